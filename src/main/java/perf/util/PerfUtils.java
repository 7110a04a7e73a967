/*
 * Static helpers for the performance code: null-tolerant string comparison, a cached debuggable
 * check, reading a file's first line, and integer parsing that falls back to -1. isDebuggable
 * reads AppHolder.application and caches its answer in two volatile flags. The CPU and flow
 * controllers consult it before writing debug logs.
 */
package perf.util;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import app.log.facade.LogFacade;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

public class PerfUtils {
    /***
     判断是否 debug 环境
     */
    public static volatile boolean debuggable = false;
    /**
     * Set only after a successful lookup, so calls made before AppHolder.application is assigned
     * are retried later instead of caching false.
     */
    public static volatile boolean debugChecked = false;

    public static boolean equalsSafe(String a, String b) {
        return equalsSafe(a, b, false);
    }

    /**
     * Two nulls count as equal and a single null as unequal: (null, null) is true, ("a", null) is
     * false, and ("A", "a", true) is true.
     */
    public static boolean equalsSafe(String a, String b, boolean ignoreCase) {
        if (a != null && b != null) {
            return ignoreCase ? a.equalsIgnoreCase(b) : a.equals(b);
        } else if (a == null && b == null) {
            return true;
        }

        return false;
    }

    public static boolean isDebuggable() {
        if (debugChecked) return debuggable;
        Application sApplication = AppHolder.application;
        if (sApplication == null) return false;
        try {
            // Two threads may both compute this on first use; both would write the same value.
            debuggable = (sApplication.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            debugChecked = true;
        } catch (Exception e) {
            // On failure nothing is cached, so the next call tries again.
            return false;
        }
        return debuggable;
    }

    /**
     * 读取文件的第一行
     *
     * @return 文件的第一行
     */
    public static String readFirstLine(File file) {
        String firstLine = null;

        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(
                    new FileInputStream(file)));
            String line = reader.readLine();
            if (null != line) {
                firstLine = line;
            }

            reader.close();
            return firstLine;
        } catch (FileNotFoundException e) {
            // 文件不存在时返回 null
        } catch (IOException e) {
            // 读取失败时返回已读到的内容
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    // 忽略关闭异常
                }
            }
        }
        return firstLine;
    }

    public static Integer parseIntSafe(String str) {
        // Any parse failure, including null or non-numeric text, gives -1. A result of -1
        // therefore cannot be told apart from the text "-1", and the result is never null.
        int ret = -1;
        try {
            ret = Integer.valueOf(str);
        } catch (Exception e) {
            LogFacade.error("Utils", "strToInt error", e);
        }
        return ret;
    }
}
