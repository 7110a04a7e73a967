/*
 * Holds one ranked user's uid, score value and place.
 */
package com.yy.mobile.framework.revenuesdk.gift.bean;

/** One place of a ranking. */
public class RankInfo {
    public long uid;
    public long value;
    public int rank;
}
