/*
 * Holds the hit count of a combo, its interval, and whether it has finished.
 */
package com.yy.mobile.framework.revenuesdk.gift.bean;

/** A combo of repeated sends of one gift. */
public class GiftComboInfo {
    public long comboHits;
    public boolean isFinishCombo;
    public long intervalTime;
}
