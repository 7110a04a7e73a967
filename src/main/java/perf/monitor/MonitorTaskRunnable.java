/*
 * Declares an empty class with no fields, methods or behavior.
 */
package perf.monitor;

public class MonitorTaskRunnable {
}
