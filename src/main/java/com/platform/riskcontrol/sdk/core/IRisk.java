/*
 * Declares the risk SDK entry points: initialise with a config, read default ext data and the
 * config, and request a verification view.
 */
package com.platform.riskcontrol.sdk.core;

import risk.control.sdk.core.internal.RiskConfig;

import java.util.Map;

public interface IRisk {
    void init(RiskConfig riskConfig);

    Map<String, String> getDefaultExt();

    RiskConfig getRiskConfig();

    void showVerifyViewWithInfoString(String infoString, IVerifyResult<String> verifyResultCallback);
}
