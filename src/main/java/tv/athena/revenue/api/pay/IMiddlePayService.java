/*
 * Defines the pay operations the app calls: a purchase built from MutablePayParams, a query for
 * purchases left hanging, and a retry of reports that the local cache still holds as failed.
 * Results come back through IResult callbacks rather than return values. The two enums tag a
 * charge by its kind and by where it began.
 */
package tv.athena.revenue.api.pay;

import android.app.Activity;
import android.content.Context;

import com.yy.mobile.framework.revenuesdk.baseapi.IResult;
import com.yy.mobile.framework.revenuesdk.payapi.PayType;
import com.yy.mobile.framework.revenuesdk.payapi.bean.PurchaseInfo;
import com.yy.mobile.framework.revenuesdk.payapi.bean.PurchaseStatusInfo;
import com.yy.mobile.framework.revenuesdk.payapi.request.ReportPurchaseReqParams;

import java.util.List;

import app.pay.params.MutablePayParams;
import kotlin.Pair;

/** The app-facing pay service: purchases as the app describes them, and their recovery. */
public interface IMiddlePayService {
    /** A one-off charge, or a subscription. */
    enum SubscriptType {
        NORMAL_CHARGE, SUBSCRIPT_CHARGE
    }

    /** Where a charge was started. */
    enum ChargeSource {
        WALLET_CHARGE, GIFT_CHARGE
    }

    void payWithProductInfo(MutablePayParams params);

    /**
     * Answers, through result, the purchases still pending for that pay type.
     */
    void hasHangSubscribeJobs(Activity activity, PayType payType, IResult<List<PurchaseInfo>> result);

    /**
     * Reports again the purchases of the params' uid that the local cache holds as paid but not
     * reported, and answers the ones reported and the ones that failed.
     */
    void doReportAllFailedPurchaseByLocalCache(Context context, ReportPurchaseReqParams params, PayType payType,
                                               IResult<Pair<List<PurchaseStatusInfo>, List<PurchaseStatusInfo>>> result);
}
