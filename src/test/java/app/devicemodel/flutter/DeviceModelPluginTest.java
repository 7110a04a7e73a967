/*
 * Queries the flutterdevicemodel channel and expects values from the device and the manifest: the
 * model from Build.MODEL, version name 1.0.0, build 1 and the package name.
 */
package app.devicemodel.flutter;

import static org.junit.Assert.assertEquals;

import android.os.Build;

import com.quabelix.AppTest;

import org.junit.Test;

import io.flutter.embedding.engine.dart.DartExecutor;

public class DeviceModelPluginTest extends AppTest {
    @Test
    public void answersFromTheDeviceAndTheManifest() {
        assertEquals(Build.MODEL, call("flutterdevicemodel", "getModelName", null).value());
        assertEquals("1.0.0", call("flutterdevicemodel", "getAppVersion", null).value());
        assertEquals("1", call("flutterdevicemodel", "getAppBuild", null).value());
        assertEquals("com.quabelix", call("flutterdevicemodel", "getAppBundleId", null).value());
        // The device's network carries no type name: its name comes from its type.
        assertEquals("MOBILE", call("flutterdevicemodel", "getNetworkState", null).value());
        // A method the plugin does not handle gets a notImplemented reply rather than an error.
        DartExecutor.Reply unknown = call("flutterdevicemodel", "noSuchMethod", null);
        assertEquals("notImplemented", unknown.kind());
    }
}
