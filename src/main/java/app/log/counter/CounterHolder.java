/*
 * Holds a public string-to-integer map, also returned raw-typed by a static getter.
 */
package app.log.counter;

import java.util.HashMap;
import java.util.Map;

public class CounterHolder {
    public Map<String, Integer> counts = new HashMap<>();

    public static Map getCounts(CounterHolder ch) {
        return ch.counts;
    }
}
