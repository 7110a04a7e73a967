// Stand-in for Flutter's BinaryMessenger: channels hand their handlers and outgoing calls to the
// engine's messenger (DartExecutor), which plays the Dart side. There are no bytes or codecs here.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);

    void setStreamHandler(String channel, EventChannel.StreamHandler handler);

    /** A call from a plugin to Dart. */
    void invokeMethod(String channel, String method, Object arguments);
}
