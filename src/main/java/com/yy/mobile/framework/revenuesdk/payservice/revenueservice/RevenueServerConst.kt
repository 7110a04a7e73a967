/*
 * Groups a Command annotation, kept only in source and invisible to reflection, under one class.
 */
package com.yy.mobile.framework.revenuesdk.payservice.revenueservice

class RevenueServerConst {

    @Retention(AnnotationRetention.SOURCE)
    annotation class Command

    companion object
}
