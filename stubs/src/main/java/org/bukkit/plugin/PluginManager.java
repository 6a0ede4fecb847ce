// Stand-in for Bukkit's PluginManager: the registered permission nodes, and the listeners that events go to.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    private final Map<String, Permission> permissions = new HashMap<>();
    private final List<Listener> listeners = new ArrayList<>();

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        // The plugin argument is ignored in this stub.
        listeners.add(listener);
    }

    /** Hands the event to each @EventHandler method that takes its type. */
    public void callEvent(Object event) {
        for (Listener listener : listeners) {
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(listener, event);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }

    public void addPermission(Permission permission) {
        // A node added twice is replaced silently here, whereas Bukkit's addPermission throws
        // IllegalArgumentException for a name already defined.
        permissions.put(permission.getName().toLowerCase(), permission);
    }

    public Permission getPermission(String name) {
        return permissions.get(name.toLowerCase());
    }

    public void removePermission(String name) {
        permissions.remove(name.toLowerCase());
    }
}
