/*
 * Stand-in for Flutter's old plugin API (PluginRegistry.Registrar, removed in Flutter 3.29).
 */
package io.flutter.plugin.common;

import android.content.Context;

public interface PluginRegistry {
    interface Registrar {
        Context context();

        BinaryMessenger messenger();
    }
}
