// Stand-in for Flutter's io.flutter.app.FlutterApplication: the Flutter engine is not rebuilt here.
package io.flutter.app;

import android.app.Application;

/**
 * Flutter's FlutterApplication starts Flutter's initialization in onCreate; this stub adds nothing
 * to Application.
 */
public class FlutterApplication extends Application {
}
