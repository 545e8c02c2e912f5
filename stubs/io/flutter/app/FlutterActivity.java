/* Stand-in for the Flutter embedding's FlutterActivity (the engine is a host, not rebuilt). */
package io.flutter.app;

import android.app.Activity;

import io.flutter.plugin.common.PluginRegistry;
import io.flutter.view.FlutterView;

public class FlutterActivity extends Activity implements PluginRegistry {

    private final FlutterView flutterView = new FlutterView();

    public FlutterView getFlutterView() {
        return flutterView;
    }
}
