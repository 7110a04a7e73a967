/*
 * Writes each failed step as one warning line under the tag CloudLog.
 */
package revenue.sdk.internal.framework.core.base.log;

/** The revenue SDK's record of failed purchase steps, kept in its log. */
public final class CloudLog {
    private CloudLog() {
    }

    /**
     * The text is passed with no arguments, so a % in it is written as is.
     */
    public static void log(String event, String content) {
        RevenueLog.warn("CloudLog", event + " " + content);
    }
}
