// Stand-in for the norbezo event collector (the server at the reporter's serverUrl): a loopback HTTP
// server. It decodes each login (/event/v1/login) and report (/event/v1/report) request, prints it,
// keeps the logins and events, and answers as the reporter expects: a PLoginEventRsp with
// RESULT_SUCCESS to a login, 200 to a report; 400 to a request it cannot decode.
package com.rosetta.norbezo.collector;

import com.rosetta.norbezo.pb.UserBehaviorC2S;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventCollector {
    public final List<UserBehaviorC2S.BehaviorLoginData> logins = new CopyOnWriteArrayList<>();
    public final List<UserBehaviorC2S.BehaviorEvent> events = new CopyOnWriteArrayList<>();
    private HttpServer server;

    /** Starts listening on a free loopback port and returns the server's URL. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/event/v1/login", exchange -> answer(exchange, true));
        server.createContext("/event/v1/report", exchange -> answer(exchange, false));
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange, boolean login) throws IOException {
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            if (login) {
                UserBehaviorC2S.BehaviorLoginData data = UserBehaviorC2S.BehaviorLoginData.parseFrom(
                        Base64.getDecoder().decode(UserBehaviorC2S.PLoginEventReq.parseFrom(in).getD()));
                logins.add(data);
                print("login " + data);
                body = UserBehaviorC2S.PLoginEventRsp.newBuilder()
                        .setNResult(UserBehaviorC2S.EnumBehaviorRspResult.RESULT_SUCCESS).build().toByteArray();
            } else {
                UserBehaviorC2S.BehaviorReport report = UserBehaviorC2S.BehaviorReport.parseFrom(
                        Base64.getDecoder().decode(UserBehaviorC2S.PReportEventReq.parseFrom(in).getD()));
                if (report.hasFailRetry()) {
                    logins.add(report.getFailRetry());
                    print("login (in a report) " + report.getFailRetry());
                }
                for (UserBehaviorC2S.BehaviorEvent event : report.getEventsList()) {
                    events.add(event);
                    print("event " + event);
                }
                body = new byte[0];
            }
            exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
        } catch (IOException | IllegalArgumentException e) {
            print("bad request " + exchange.getRequestURI() + ": " + e);
            body = new byte[0];
            exchange.sendResponseHeaders(400, -1);
        }
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void print(String line) {
        System.out.println("collector " + line.replaceAll("\\s*\\n\\s*", " ").trim());
    }
}
