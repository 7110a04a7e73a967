/*
 * Sends one protobuf message as an HTTP POST body to the configured server and passes the outcome
 * to an INetResListener on the calling thread. The call blocks until a response arrives or a
 * 10-second connect or read timeout expires. Status 200 delivers the full body to onSuccess, while
 * any other status or exception calls onFailed.
 */
package app.report;

import norbezo.NorbezoSdk;

import com.google.protobuf.GeneratedMessageV3;
import com.rosetta.norbezo.service.listener.INetResListener;

import norbezo.util.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetService {
    public static final NetService INSTANCE = new NetService();
    public static String baseUrl;

    public static NetService getInstance () {
        // Rereads the server URL from the SDK options on every call, so each post uses the base
        // URL read by the latest getInstance call.
        baseUrl = NorbezoSdk.getInstance().getOptions().getServerUrl();
        return INSTANCE;
    }

    public <T extends GeneratedMessageV3>
    void post(String path, T proto, INetResListener listener) {
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(baseUrl + path);
            urlConnection = (HttpURLConnection) url.openConnection();
            // 设置header
            urlConnection.setRequestProperty(
                    "content-type", "application/x-protobuf");
            // Indicates that the application intends to write data to the URL connection.
            urlConnection.setDoOutput(true);
            // post请求
            urlConnection.setRequestMethod("POST");

            urlConnection.setConnectTimeout(10000);
            urlConnection.setReadTimeout(10000);
            urlConnection.setUseCaches(false);
            // 自动重定向
            urlConnection.setInstanceFollowRedirects(true);

            final OutputStream out = urlConnection.getOutputStream();
            // Protobuf writes its binary encoding straight to the stream, and closing the stream
            // completes the request body before the status is read.
            proto.writeTo(out);
            out.flush();
            out.close();

            final int responseCode = urlConnection.getResponseCode();
            Logger.debug("NorbeZoNetService", "[post] onResponse code : " + responseCode);
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream reader = urlConnection.getInputStream();
                ByteArrayOutputStream result = new ByteArrayOutputStream();
                // Reads the body in 4096-byte chunks until the stream ends, so a response of any
                // length is collected whole.
                byte[] tmp = new byte[4096];
                int count;
                while ((count = reader.read(tmp)) != -1) {
                    result.write(tmp, 0, count);
                }


                // The body's bytes are handed on as they arrived: it is binary protobuf, not text.
                byte[] resultBytes = result.toByteArray();

                if (null != listener) {
                    // An exception thrown by onSuccess is caught below, so onFailed can then also
                    // be called for the same request.
                    listener.onSuccess(resultBytes);
                }
            }else {
                if (null != listener) {
                    listener.onFailed();
                }
            }

        } catch (Exception e) {
            if (null != listener) {
                listener.onFailed();
            }
            Logger.exception(e);
        } finally {
            // disconnect runs whether or not the request succeeded, and a failure inside it is
            // only logged.
            if (null != urlConnection) {
                try {
                    urlConnection.disconnect();
                } catch (Exception e) {
                    Logger.error("NorbeZoNetService", "[post] fail e : " + e);
                }
            }
        }
    }
}
