/*
 * A single callback that receives a RiskContext.ReportInfo for the verification view's statistics.
 */
package com.platform.riskcontrol.sdk.core.report;

import risk.report.RiskContext;

/** The risk SDK's statistics point of a verification. */
public interface IRiskReport {
    void showVerifyViewWithInfoString(RiskContext.ReportInfo info);
}
