// Stand-in for Flutter's shell arguments: no engine flags are given here.
package io.flutter.embedding.engine;

public class FlutterShellArgs {
    public String[] toArray() {
        // Always empty here; Flutter's returns the arguments it was built with.
        return new String[0];
    }
}
