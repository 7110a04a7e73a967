/*
 * Maps each PurchaseStatus ordinal to a small branch number, so a switch can choose among the four
 * failure states with one array lookup.
 */
package app.revenue.switchmap;

import com.yy.mobile.framework.revenuesdk.baseapi.PurchaseStatus;

public final class PurchaseStatusSwitchMap {
    // Branch numbers of the failure states of PurchaseStatus, indexed by ordinal.
    public static final int[] $SwitchMap$com$yy$mobile$framework$revenuesdk$baseapi$PurchaseStatus = new int[PurchaseStatus.values().length];

    static {
        // The array is sized from values().length, so any status not assigned below keeps the
        // default 0.
        $SwitchMap$com$yy$mobile$framework$revenuesdk$baseapi$PurchaseStatus[PurchaseStatus.ORDER_FAIL.ordinal()] = 1;
        $SwitchMap$com$yy$mobile$framework$revenuesdk$baseapi$PurchaseStatus[PurchaseStatus.PAY_CANCEL.ordinal()] = 2;
        $SwitchMap$com$yy$mobile$framework$revenuesdk$baseapi$PurchaseStatus[PurchaseStatus.PAY_FAIL.ordinal()] = 3;
        $SwitchMap$com$yy$mobile$framework$revenuesdk$baseapi$PurchaseStatus[PurchaseStatus.REPORT_FAIL.ordinal()] = 4;
    }
}
