/*
 * Process-wide static values: platform starts at 0 and both strings at "" until assigned.
 */
package risk.control.sdk.core.internal.report;

/** What every risk report carries. */
public class ReportConfig {
    public static class Global {
        public static int platform;
        public static String osVersion = "";
        public static String appKey = "";
    }
}
