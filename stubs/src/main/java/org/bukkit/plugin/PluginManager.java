// Stand-in for Bukkit's PluginManager: registers @EventHandler methods and calls them by priority.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {
    private final Map<Method, Listener> handlers = new LinkedHashMap<>();

    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods are scanned and the plugin is ignored, where Bukkit also registers
        // private handlers and refuses a disabled plugin.
        for (Method m : listener.getClass().getMethods()) {
            if (m.isAnnotationPresent(EventHandler.class) && m.getParameterCount() == 1) {
                m.setAccessible(true);
                handlers.put(m, listener);
            }
        }
    }

    /** Host: hands the event to every handler taking it, lowest priority first; a failing one is logged. */
    public void callEvent(Object event) {
        handlers.keySet().stream()
                .filter(m -> m.getParameterTypes()[0].isInstance(event))
                .sorted(Comparator.comparing(m -> m.getAnnotation(EventHandler.class).priority()))
                .forEach(m -> {
                    try {
                        m.invoke(handlers.get(m), event);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        Throwable cause = e.getCause() != null ? e.getCause() : e;
                        Logger.getLogger("Minecraft").severe("Could not pass " + event.getClass().getSimpleName()
                                + " to " + m.getName() + ": " + cause);
                    }
                });
    }
}
