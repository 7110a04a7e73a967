// Stand-in for the Hiido statistics SDK's content of a statistic report: key-value pairs, put under
// the obfuscated names its callers use (h text, e double, f int, g long).
package com.yy.hiidostatis.api;

import java.util.LinkedHashMap;
import java.util.Map;

public class StatisContent {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void h(String key, String value) {
        values.put(key, value);
    }

    public void e(String key, double value) {
        values.put(key, value);
    }

    public void f(String key, int value) {
        values.put(key, value);
    }

    public void g(String key, long value) {
        values.put(key, value);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
