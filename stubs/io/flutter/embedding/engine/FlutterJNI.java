// Stand-in for Flutter's native bridge: there is no native engine here.
package io.flutter.embedding.engine;

public class FlutterJNI {
    public FlutterJNI() {
    }
}
