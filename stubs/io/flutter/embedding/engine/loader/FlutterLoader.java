// Stand-in for Flutter's asset and library loader: there is nothing to load here.
package io.flutter.embedding.engine.loader;

public class FlutterLoader {
    private static final FlutterLoader INSTANCE = new FlutterLoader();

    public static FlutterLoader getInstance() {
        return INSTANCE;
    }
}
