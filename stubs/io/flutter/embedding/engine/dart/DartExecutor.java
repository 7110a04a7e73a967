// Stand-in for Flutter's DartExecutor, the engine's messenger. No Dart runs here: a caller plays the
// Dart side. It sends method calls to the plugins' handlers and gets their replies, listens on event
// channels, and sees what plugins send to Dart. Values crossing it are checked and converted as
// Flutter's standard codec does.
package io.flutter.embedding.engine.dart;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class DartExecutor implements BinaryMessenger {
    /** Something that reached the Dart side: a reply, an event, or a call a plugin made. */
    public static final class Message {
        /** "success", "error", "notImplemented", "event", "eventError", "endOfStream" or "invoke". */
        public final String kind;
        public final String channel;
        /** The method called, for replies and invokes. */
        public final String method;
        /** The value, the event, the invoke's arguments, or an error as {code, message, details}. */
        public final Object value;

        Message(String kind, String channel, String method, Object value) {
            this.kind = kind;
            this.channel = channel;
            this.method = method;
            this.value = value;
        }

        @Override
        public String toString() {
            return channel + " " + kind + (method != null ? " " + method : "") + " " + value;
        }
    }

    public interface Listener {
        void onMessage(Message message);
    }

    /** The reply to one method call; it stays pending until the plugin answers. */
    public final class Reply implements MethodChannel.Result {
        private final String channel;
        private final String method;
        private volatile Message message;

        Reply(String channel, String method) {
            this.channel = channel;
            this.method = method;
        }

        public boolean isDone() {
            return message != null;
        }

        /** "success", "error" or "notImplemented"; null while pending. */
        public String kind() {
            return message == null ? null : message.kind;
        }

        public Object value() {
            return message == null ? null : message.value;
        }

        @Override
        public void success(Object result) {
            submit("success", codec(result));
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            submit("error", DartExecutor.error(errorCode, errorMessage, errorDetails));
        }

        @Override
        public void notImplemented() {
            submit("notImplemented", null);
        }

        @Override
        public String toString() {
            return channel + " " + method;
        }

        private synchronized void submit(String kind, Object value) {
            if (message != null) {
                throw new IllegalStateException("Reply already submitted");
            }
            message = new Message(kind, channel, method, value);
            deliver(message);
        }
    }

    private final Map<String, MethodChannel.MethodCallHandler> methodHandlers = new ConcurrentHashMap<>();
    private final Map<String, EventChannel.StreamHandler> streamHandlers = new ConcurrentHashMap<>();
    private final List<Message> received = new CopyOnWriteArrayList<>();
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            methodHandlers.remove(channel);
        } else {
            methodHandlers.put(channel, handler);
        }
    }

    @Override
    public void setStreamHandler(String channel, EventChannel.StreamHandler handler) {
        if (handler == null) {
            streamHandlers.remove(channel);
        } else {
            streamHandlers.put(channel, handler);
        }
    }

    @Override
    public void invokeMethod(String channel, String method, Object arguments) {
        deliver(new Message("invoke", channel, method, codec(arguments)));
    }

    /**
     * Dart's side of MethodChannel.invokeMethod. A channel with no handler answers not implemented,
     * and a handler that throws answers the error "error", as Flutter's channel does.
     */
    public Reply send(String channel, String method, Object arguments) {
        Reply reply = new Reply(channel, method);
        MethodChannel.MethodCallHandler handler = methodHandlers.get(channel);
        if (handler == null) {
            reply.notImplemented();
            return reply;
        }
        try {
            // Flutter runs the handler on the platform's main thread; here it runs on the caller's
            // thread, and the reply may still be pending when send returns.
            handler.onMethodCall(new MethodCall(method, codec(arguments)), reply);
        } catch (RuntimeException e) {
            reply.error("error", e.getMessage(), android.util.Log.getStackTraceString(e));
        }
        return reply;
    }

    /** Dart's side of EventChannel.receiveBroadcastStream: false when no plugin serves the channel. */
    public boolean listen(String channel, Object arguments) {
        EventChannel.StreamHandler handler = streamHandlers.get(channel);
        if (handler == null) {
            return false;
        }
        // Flutter cancels an active stream before a new listen, calls onCancel when Dart cancels,
        // and answers Dart with an error when onListen throws; here onCancel is never called, each
        // listen adds a sink, and a throw reaches the caller.
        handler.onListen(arguments, new EventChannel.EventSink() {
            @Override
            public void success(Object event) {
                // Flutter drops events sent after endOfStream or after the stream is cancelled;
                // this sink delivers them all.
                deliver(new Message("event", channel, null, codec(event)));
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                deliver(new Message("eventError", channel, null, DartExecutor.error(errorCode, errorMessage, errorDetails)));
            }

            @Override
            public void endOfStream() {
                deliver(new Message("endOfStream", channel, null, null));
            }
        });
        return true;
    }

    /** The event channels that plugins serve. */
    public List<String> eventChannels() {
        return new ArrayList<>(streamHandlers.keySet());
    }

    public boolean hasHandler(String channel) {
        return methodHandlers.containsKey(channel) || streamHandlers.containsKey(channel);
    }

    /** Every reply, event and invoke that reached the Dart side, in order. */
    public List<Message> received() {
        return new ArrayList<>(received);
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    private void deliver(Message message) {
        received.add(message);
        for (Listener listener : listeners) {
            listener.onMessage(message);
        }
    }

    private static Map<String, Object> error(String code, String message, Object details) {
        Map<String, Object> error = new HashMap<>();
        error.put("code", code);
        error.put("message", message);
        error.put("details", codec(details));
        return error;
    }

    /** The value as Dart gets it from Flutter's standard codec, which refuses other types. */
    static Object codec(Object value) {
        if (value == null || value instanceof Boolean || value instanceof Integer || value instanceof Long
                || value instanceof Double || value instanceof String || value instanceof byte[]
                || value instanceof int[] || value instanceof long[] || value instanceof double[]) {
            return value;
        }
        if (value instanceof Short || value instanceof Byte) {
            return ((Number) value).intValue();
        }
        if (value instanceof Float) {
            return ((Float) value).doubleValue();
        }
        if (value instanceof CharSequence) {
            return value.toString();
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<?>) value) {
                list.add(codec(item));
            }
            return list;
        }
        if (value instanceof Map) {
            Map<Object, Object> map = new HashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                map.put(codec(entry.getKey()), codec(entry.getValue()));
            }
            return map;
        }
        // Flutter's standard codec also writes a BigInteger, as a hex string; here one throws.
        throw new IllegalArgumentException("Unsupported value: '" + value + "' of type '" + value.getClass() + "'");
    }
}
