package io.flutter.embedding.engine.plugins;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for Flutter's plugin registry: attaches each added plugin to the engine. */
public class PluginRegistry {
    private final Map<Class<?>, FlutterPlugin> plugins = new LinkedHashMap<>();
    private final FlutterPlugin.FlutterPluginBinding binding;

    public PluginRegistry(FlutterPlugin.FlutterPluginBinding binding) {
        this.binding = binding;
    }

    public void add(FlutterPlugin plugin) {
        // Adding the same class again replaces the first plugin without detaching it, whereas
        // Flutter ignores the second one.
        plugins.put(plugin.getClass(), plugin);
        plugin.onAttachedToEngine(binding);
    }

    @Override
    public String toString() {
        return plugins.keySet().toString();
    }

    public void removeAll() {
        for (FlutterPlugin plugin : plugins.values()) {
            plugin.onDetachedFromEngine(binding);
        }
        plugins.clear();
    }
}
