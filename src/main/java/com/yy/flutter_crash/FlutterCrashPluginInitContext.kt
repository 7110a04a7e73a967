/*
 * Implements a mutable property reference to CrashContextHolder.context by hand. Its owner, name
 * and JVM signature describe that property, while get and set read and write the receiver's field.
 */
package com.yy.flutter_crash

import android.content.Context
import app.plugin.crash.CrashContextHolder
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

class FlutterCrashPluginInitContext(receiver: CrashContextHolder) : MutablePropertyReference0(receiver) {
    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(CrashContextHolder::class.java)

    override val name: String
        get() = "context"

    override fun getSignature(): String = "getContext()Landroid/content/Context;"

    override fun get(): Any? = (receiver as CrashContextHolder).context

    /**
     * Casts the value to Context?, so a value that is not a Context throws ClassCastException.
     */
    override fun set(value: Any?) {
        (receiver as CrashContextHolder).context = value as Context?
    }
}
