// Stand-in for the risk SDK's verification page (a web page of the maker's risk server, not here).
// It shows nothing and gives its result at once through the RECEIVER it was given: the user closes
// it (code -1) unless a test's own call of setPasses(true) has it pass (code 0), with a verify code
// made from the challenge's key.
package com.platform.riskcontrol.sdk.core.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.ResultReceiver;

import risk.control.sdk.core.internal.util.constants.RiskBundleKeys;

public class H5Activity extends Activity {
    private static volatile boolean passes;

    public static void setPasses(boolean pass) {
        passes = pass;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        ResultReceiver receiver = extras.getParcelable(RiskBundleKeys.Extra.RECEIVER);
        String key = extras.getString(RiskBundleKeys.Extra.RISK_KEY);
        Bundle result = new Bundle();
        result.putInt(RiskBundleKeys.Extra.RESPONSE_CODE, passes ? 0 : -1);
        result.putString(RiskBundleKeys.Extra.MESSAGE, passes ? "" : "closed");
        result.putString(RiskBundleKeys.Extra.VERIFY_CODE, passes ? "verified:" + key : "");
        result.putString(RiskBundleKeys.Extra.RISK_KEY, key);
        receiver.send(passes ? 0 : -1, result);
        finish();
    }
}
