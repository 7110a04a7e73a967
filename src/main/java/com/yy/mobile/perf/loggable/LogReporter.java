/*
 * Uploads a block of log text to a server as a gzip-compressed UTF-8 HTTP POST and reports how it
 * went. postLogs opens the connection, writes and closes the compressed body, then checks the
 * status. On 200 it drains the response body and calls onSuccess. Any other status calls onError
 * with the code, any exception calls onError with that exception, and each outcome is logged.
 * Failures are not rethrown: it returns the HTTP reason phrase, or null when it fails before that
 * is read.
 */
package com.yy.mobile.perf.loggable;

import app.log.facade.LogFacade;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPOutputStream;

public class LogReporter {

    public interface Callback {
        void onSuccess();

        void onError(Exception error);
    }

    /**
     * The callback may be null, in which case outcomes are only logged.
     */
    public static String postLogs(String serverPath,  String logs, Callback callback) throws IOException {
        URL url = null;
        HttpURLConnection conn = null;
        GZIPOutputStream dos = null;
        InputStream is = null;
        String result = null;

        try {
            url = new URL(serverPath);
            conn = (HttpURLConnection) url.openConnection();

            // Waits up to 30 s to connect and up to 60 s for each read.
            conn.setConnectTimeout(30*1000);
            conn.setReadTimeout(60*1000);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setInstanceFollowRedirects(true);
            conn.setRequestProperty("Accept-Charset", "text/html;charset=" + "UTF-8");
            conn.setRequestProperty("Content-Type", "text/plain");
            conn.setRequestProperty("Content-Encoding", "gzip");
            conn.connect();


            // Compresses the body as it is written, to match the gzip Content-Encoding header set
            // above.
            dos = new GZIPOutputStream(new DataOutputStream(conn.getOutputStream()));
            dos.write(logs.getBytes("UTF-8"));

            dos.flush();
            // Closing finishes the gzip stream by writing its trailer and ends the request body,
            // which has to happen before the response is requested.
            dos.close();

            result = conn.getResponseMessage();
            // Only exactly 200 counts as success; a 204, for example, goes to onError with the
            // message "204".
            if (conn.getResponseCode() == 200) {
                LogFacade.debug("LogReporter", "post url=[%s] is ok", url);
                is = conn.getInputStream();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] tmp = new byte[1024];
                int k;
                // Reads the body in 1024-byte chunks until read returns -1.
                while ((k = is.read(tmp)) != -1) {
                    baos.write(tmp, 0, k);
                }
                baos.close();
                if (callback != null) {
                    callback.onSuccess();
                }
            } else {
                if (callback != null) {
                    callback.onError(new Exception(String.valueOf(conn.getResponseCode())));
                }
                LogFacade.warn("LogReporter", "http post [%s] error! status:%d", url, conn.getResponseCode());
            }

        } catch (Exception e) {
            if (callback != null) {
                callback.onError(e);
            }
            LogFacade.error("LogReporter", "http post [%s] error: %s", url, e.getMessage());
        } finally {
            try {
                if (conn != null) {
                    conn.disconnect();
                }
                if (dos != null) {
                    dos.close();
                }
                if (is != null) {
                    is.close();
                }

            } catch (Exception ie) {
                //不处理
            }
        }

        return result;
    }

}
