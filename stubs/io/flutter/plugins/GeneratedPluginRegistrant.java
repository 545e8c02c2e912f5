/* Stand-in for the Flutter tool's generated registrant: the native side registers no plugins. */
package io.flutter.plugins;

import io.flutter.plugin.common.PluginRegistry;

public final class GeneratedPluginRegistrant {

    public static void registerWith(PluginRegistry registry) {
    }
}
