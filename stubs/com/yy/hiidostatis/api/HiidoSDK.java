// Stand-in for the Hiido statistics SDK (the maker's, which sends reports to its collector), under the
// obfuscated names its callers use. It keeps each report as a line, with the uid that the registered
// OnStatisListener gives at that moment, in reports(), and writes the line to the registered
// StatisLogWriter. Its device id is made once for the app and kept in its preferences.
package com.yy.hiidostatis.api;

import android.content.Context;

import com.yy.hiidostatis.defs.obj.Property;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import hiido.option.HiidoAppOption;

public class HiidoSDK {
    /** The SDK's options: g abroad, c the collector's test address. */
    public static class a_2 {
        public boolean g;
        public String c;
        private boolean test;

        /** Whether reports go to the test collector; null counts as false. */
        public void g(Boolean test) {
            this.test = Boolean.TRUE.equals(test);
        }

        @Override
        public String toString() {
            return "abroad=" + g + " test=" + test + (test ? " testUrl=" + c : "");
        }
    }

    public enum PageActionReportOption {
        REPORT_ON_FUTURE_RESUME
    }

    private static final HiidoSDK INSTANCE = new HiidoSDK();

    private final List<String> reports = new CopyOnWriteArrayList<>();
    private a_2 options = new a_2();
    private OnStatisListener listener;
    private StatisLogWriter logWriter;

    public static HiidoSDK j() {
        return INSTANCE;
    }

    /** Every report so far, oldest first. */
    public List<String> reports() {
        return reports;
    }

    private void report(String line) {
        line += " currentUid=" + (listener == null ? 0 : listener.getCurrentUid());
        reports.add(line);
        if (logWriter != null) {
            logWriter.write(android.util.Log.INFO, line);
        }
    }

    /** The device id. */
    public synchronized String d(Context context) {
        android.content.SharedPreferences preferences = context.getSharedPreferences("hiido_stub", Context.MODE_PRIVATE);
        String id = preferences.getString("deviceId", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString("deviceId", id).apply();
        }
        return id;
    }

    /** Sets the options. */
    public void A(a_2 options) {
        this.options = options;
    }

    /** Starts the SDK for an app. */
    public void b(Context context, HiidoAppOption option, OnStatisListener listener) {
        this.listener = listener;
        report("init " + option + " " + options);
    }

    /** Registers the log writer. */
    public void z(StatisLogWriter writer) {
        this.logWriter = writer;
    }

    /** A page is left. */
    public void k(String pageId, PageActionReportOption option) {
        report("pagePause page=" + pageId + " option=" + option);
    }

    /** A page is shown to a user. */
    public void l(long uid, String pageId) {
        report("pageResume uid=" + uid + " page=" + pageId);
    }

    public void n(int scode, String uri, String countName, long count) {
        report("count scode=" + scode + " uri=" + uri + " name=" + countName + " count=" + count);
    }

    public void o(int scode, String uri, String countName, long count, int times) {
        report("count scode=" + scode + " uri=" + uri + " name=" + countName + " count=" + count + " times=" + times);
    }

    /** A user logs in. */
    public void q(long uid) {
        report("login uid=" + uid);
    }

    /** A return code and how long it took. */
    public void t(int scode, String uri, long consumption, String ret, Map moreInfo) {
        report("returnCode scode=" + scode + " uri=" + uri + " time=" + consumption + " ret=" + ret + " moreInfo=" + moreInfo);
    }

    /** Statistic content, kept only for a while. */
    public void w(String act, StatisContent content) {
        report("contentTemporary act=" + act + " content=" + content);
    }

    public void v(String act, StatisContent content) {
        report("content act=" + act + " content=" + content);
    }

    /** An event with properties. */
    public void y(long uid, String eventId, String label, Property property) {
        report("event uid=" + uid + " eid=" + eventId + " label=" + label + " property=" + property);
    }
}
