/*
 * The shared base of the three pushed props messages; being abstract, it cannot be instantiated
 * itself.
 */
package com.yy.mobile.framework.revenuesdk.gift.bean;

/** A pushed change of some of the user's props: whose, which, and how many. */
public abstract class PropsCountMessage {
    public long uid;
    public int propsId;
    public int count;
}
