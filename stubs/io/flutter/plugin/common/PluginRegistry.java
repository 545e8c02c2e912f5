/* Stand-in for the Flutter embedding's PluginRegistry. */
package io.flutter.plugin.common;

/**
 * Empty in this stub; the real interface declares registrarFor, hasPlugin and
 * valuePublishedByPlugin.
 */
public interface PluginRegistry {
}
