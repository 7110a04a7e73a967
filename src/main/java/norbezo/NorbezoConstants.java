/*
 * Holds mutable static defaults for app type, batch size and timeout.
 */
package norbezo;

public class NorbezoConstants {

    public static String appType = "1";

    public static int batchSize = 50;

    public static int timeoutSeconds = 60;

}
