/*
 * Drives the service plugin's channel as Dart would, then checks what comes back as method replies
 * and as broadcast events on its event channel. StubServiceServer is the other end: it registers
 * request handlers and pushes kick-offs, broadcasts and unicasts. The field seen is a shared
 * cursor into dart.received(), so event only returns events later than the last one it returned.
 * Tests therefore ask for events in the order the plugin sends them.
 */
package com.ellarex.flutterservice.flutter_service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quabelix.AppTest;
import com.yy.platform.baseservice.StubServiceServer;

import org.junit.Before;
import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import app.core.service.model.BindResponse;
import app.service.ServiceRegistryHolder;
import io.flutter.embedding.engine.dart.DartExecutor;
import tv.athena.service.api.ConnectStatus;
import tv.athena.service.api.IBindCallback;
import tv.athena.service.api.IUnbindCallback;
import tv.athena.service.api.ServiceFailResult;

public class FlutterServicePluginTest extends AppTest {
    private static final String SERVICE = "flutter_service";
    /**
     * Index of the first received message that event has not yet scanned. It only grows, and
     * non-matching events it passes over are never scanned again, so asking for a later event
     * first makes an earlier one unreachable.
     */
    private int seen;

    @Before
    public void initService() throws Exception {
        // Listens before init, so the status broadcasts that init sends are among the received
        // messages.
        dart.listen("flutter_service_event", null);
        // Init answers 1 synchronously. The version "2.0" given here comes back later as the
        // "version" request header.
        assertEquals(1, call(SERVICE, "initServiceWithParameters", map("appId", 1001, "version", "2.0")).value());
        // The two statuses must be taken in this order, because event consumes them through seen.
        // Status 3 is the starting status the other tests rely on.
        assertEquals(1, event("flutter_service_broad_status"));
        assertEquals(3, event("flutter_service_broad_status"));
    }

    @Test
    public void statusAndKickOffReachDart() throws Exception {
        // getStatus reads the last status broadcast, which is the 3 seen in initService.
        assertEquals(3, call(SERVICE, "getStatus", null).value());
        StubServiceServer.kickOut(7, 5, "signed in elsewhere");
        // The uid comes back as 7L, a Long, so a map holding an Integer 7 would not be equal.
        assertEquals(map("uid", 7L, "code", 5, "desc", "signed in elsewhere"), event("flutter_service_broad_kickoff"));
    }

    @Test
    public void requestGoesToTheHandlerOfItsServerAndFunction() throws Exception {
        // The handler joins the request text, the "version" header and the client header "k", then
        // upper-cases them. So "hi" + "2.0" + "v" gives the expected "HI2.0V", which proves both
        // kinds of header reach the server.
        StubServiceServer.register("echo", "upper", (request, headers) ->
                (new String(request, StandardCharsets.UTF_8) + headers.get("version") + headers.get("k")).toUpperCase().getBytes(StandardCharsets.UTF_8));
        // reply waits for the answer, because the plugin may answer from another thread after call
        // has idled.
        Map<?, ?> reply = (Map<?, ?>) reply(call(SERVICE, "sendRequestWithParameters", map("mServerName", "echo", "mFunctionName", "upper",
                "mRequestData", "hi".getBytes(StandardCharsets.UTF_8), "mTimeOuts", 3000, "mTranceid", "trace-1", "mClientHeaders", map("k", "v"))));
        assertArrayEquals("HI2.0V".getBytes(StandardCharsets.UTF_8), (byte[]) reply.get("mResponseData"));
        assertEquals(200, reply.get("mResCode"));
        // The trace id sent under the key mTranceid comes back under mTraceId.
        assertEquals("trace-1", reply.get("mTraceId"));
        assertEquals("protobuf", reply.get("mProtoType"));

        // No handler is registered for nobody.f, yet reply still sees a "success" reply: the
        // failure is carried as error fields, not as a channel error.
        reply = (Map<?, ?>) reply(call(SERVICE, "sendRequestWithParameters", map("mServerName", "nobody", "mFunctionName", "f",
                "mRequestData", new byte[0], "mTimeOuts", 3000, "mRetry", Arrays.asList(1000))));
        assertEquals("no route to nobody.f", reply.get("error"));
        assertEquals(1, reply.get("sdkResCode"));
        assertEquals(404, reply.get("srvResCode"));
    }

    @Test
    public void broadcastReachesDartOnlyWhileItsGroupIsSubscribed() throws Exception {
        // A single group given as type 1, id 2L; subscribe and unsubscribe below send the same
        // list.
        List<?> groups = Arrays.asList(map("mGrpType", 1, "mGrpId", 2L));
        assertEquals(map("reqId", 0, "mBusinessContext", "", "mResCode", 0),
                reply(call(SERVICE, "subscribeBroadcastWithParameters", map("mUserGrps", groups))));
        StubServiceServer.pushBroadcast(1, 2, "s", "f", "one".getBytes(StandardCharsets.UTF_8));
        Map<?, ?> push = (Map<?, ?>) event("flutter_service_broad_pushdata");
        // Type and id come back as longs, although pushBroadcast was given ints.
        assertEquals(Arrays.asList(1L, 2L, "s", "f"), Arrays.asList(push.get("groupType"), push.get("groupId"), push.get("server"), push.get("function")));
        assertArrayEquals("one".getBytes(StandardCharsets.UTF_8), (byte[]) push.get("data"));

        assertEquals(0, ((Map<?, ?>) reply(call(SERVICE, "unsubscribeBroadcastWithParameters", map("mUserGrps", groups)))).get("mResCode"));
        // The push after unsubscribing is followed by a kick-off. Once that kick-off's event has
        // arrived, the earlier push would have arrived too if it had been delivered, so scanning
        // for its text proves it was dropped.
        StubServiceServer.pushBroadcast(1, 2, "s", "after unsubscribe", new byte[0]);
        StubServiceServer.kickOut(1, 1, "marks the end");
        event("flutter_service_broad_kickoff");
        // Scans every received message, not only those after seen, so nothing anywhere may mention
        // the dropped push.
        for (DartExecutor.Message message : dart.received()) {
            assertFalse(String.valueOf(message.value).contains("after unsubscribe"));
        }
    }

    @Test
    public void anEmptyGroupListIsAnsweredAsARequestThatWasNotSent() throws Exception {
        for (String method : List.of("subscribeBroadcastWithParameters", "unsubscribeBroadcastWithParameters")) {
            Map<?, ?> reply = (Map<?, ?>) reply(call(SERVICE, method, map("mUserGrps", List.of())));
            // The method name is the assertion message, so a failure names the call. The codes go
            // through Number.longValue so an Integer or Long reply both compare equal.
            assertEquals(method, Arrays.asList("no groups", 10001L, 0L), Arrays.asList(reply.get("error"),
                    ((Number) reply.get("sdkResCode")).longValue(), ((Number) reply.get("srvResCode")).longValue()));
        }
    }

    @Test
    public void holderBindsWithTheTokenAndTheBoundUserGetsUnicasts() throws Exception {
        CompletableFuture<Object> refused = new CompletableFuture<>();
        // The token function returns "", and this bind is refused with sdk result 1 and server
        // result 401.
        ServiceRegistryHolder.bind(42L, 1, uid -> "", bindCallback(refused));
        // bindCallback completes normally on failure too, so get returns the ServiceFailResult
        // instead of throwing.
        ServiceFailResult fail = (ServiceFailResult) refused.get(5, TimeUnit.SECONDS);
        assertEquals(Arrays.asList(1, 401), Arrays.asList(fail.getSdkResult(), fail.getSvrResult()));

        CompletableFuture<Object> bound = new CompletableFuture<>();
        // Here the token is "token-42", and bindService succeeds with a BindResponse.
        ServiceRegistryHolder.bindService(42L, 1, uid -> "token-" + uid, bindCallback(bound));
        assertTrue(bound.get(5, TimeUnit.SECONDS) instanceof BindResponse);
        // A successful bind broadcasts status 6, and getConnectStatus reports BINDED.
        assertEquals(6, event("flutter_service_broad_status"));
        assertEquals(ConnectStatus.BINDED, ServiceRegistryHolder.getConnectStatus());

        StubServiceServer.pushUnicast(42, "s", "u", "two".getBytes(StandardCharsets.UTF_8));
        Map<?, ?> push = (Map<?, ?>) event("flutter_service_broad_pushdata");
        // A unicast to the bound uid 42 arrives as pushdata with the uid and function and without
        // a groupId key, unlike a group broadcast.
        assertEquals(Arrays.asList(42L, "u", false), Arrays.asList(push.get("uid"), push.get("function"), push.containsKey("groupId")));

        CompletableFuture<String> unbound = new CompletableFuture<>();
        // Success completes with the extra text. Failure completes exceptionally, so get throws
        // and the test fails.
        ServiceRegistryHolder.unbindService(new IUnbindCallback() {
            @Override
            public void onBindSuccess(String context, int code, String extra) {
                unbound.complete(extra);
            }

            @Override
            public void onBindFail(ServiceFailResult failResult, Exception e) {
                unbound.completeExceptionally(e);
            }
        });
        assertEquals("unbound uid 42", unbound.get(5, TimeUnit.SECONDS));
        // After unbinding, the status falls back to 3, as after init.
        assertEquals(3, event("flutter_service_broad_status"));
    }

    /**
     * Both outcomes complete the future normally, so callers tell them apart by type: BindResponse
     * or ServiceFailResult. Kick-offs are ignored here.
     */
    private static IBindCallback bindCallback(CompletableFuture<Object> result) {
        return new IBindCallback() {
            @Override
            public void onBindSuccess(BindResponse response) {
                result.complete(response);
            }

            @Override
            public void onBindFail(ServiceFailResult failResult, Exception e) {
                result.complete(failResult);
            }

            @Override
            public void onKickOut(long uid, int code, String reason) {
            }
        };
    }

    /** The reply's value, once the plugin has answered. */
    private static Object reply(DartExecutor.Reply reply) throws InterruptedException {
        // answered waits up to about 5 s, 500 rounds of 10 ms. An error or not-implemented reply
        // fails this assertion instead of returning a value.
        assertEquals("success", answered(reply).kind());
        return reply.value();
    }

    /** The data of the next service event of that name, after those already seen. */
    private Object event(String name) throws InterruptedException {
        // Up to 500 rounds: idle runs posted main-looper work, new messages are scanned, then the
        // thread sleeps 10 ms. That gives about 5 s before the AssertionError, which lists
        // everything received.
        for (int i = 0; i < 500; i++) {
            idle();
            List<DartExecutor.Message> received = dart.received();
            for (; seen < received.size(); seen++) {
                DartExecutor.Message message = received.get(seen);
                // Every event value is cast to a Map, so an event whose value is not a map throws
                // ClassCastException here.
                if (message.kind.equals("event") && name.equals(((Map<?, ?>) message.value).get("broadcastName"))) {
                    // The return skips the for loop's own increment, so seen is advanced here.
                    // Without it, the next call would return the same event again.
                    seen++;
                    return ((Map<?, ?>) message.value).get("broadcastData");
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no " + name + " in " + dart.received());
    }
}
