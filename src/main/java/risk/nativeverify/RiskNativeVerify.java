/*
 * Supplies one shared INativeVerify, created on the first getInstance call with double-checked
 * locking. The volatile field lets the unlocked check see a fully built object, and locking on the
 * INativeVerify class keeps concurrent first callers from creating two.
 */
package risk.nativeverify;

import android.content.Context;

import risk.model.VerifyRequest;
import risk.model.VerifyResult;

import com.platform.riskcontrol.sdk.core.common.IResult;
import com.platform.riskcontrol.sdk.core.ui.INativeVerify;

public class RiskNativeVerify implements INativeVerify {
    public volatile static RiskNativeVerify instance;

    /**
     * Every call returns the same object whatever context is passed.
     */
    public static INativeVerify getInstance(Context context){
        if (instance == null) {
            synchronized (INativeVerify.class) {
                if(instance == null) {
                    instance = new RiskNativeVerify();
                }
            }
        }
        return instance;
    }

    @Override
    public void getMobileNumber(VerifyRequest request, String region, IResult<VerifyResult> callback) {

    }

    @Override
    public void sendSms(VerifyRequest request, String mobile, IResult<VerifyResult> callback) {

    }

    @Override
    public void verifySms(VerifyRequest request, String mobile, String smsCode, IResult<VerifyResult> callback) {

    }
}
