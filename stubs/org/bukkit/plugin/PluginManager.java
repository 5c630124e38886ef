// Stand-in for the Bukkit API's PluginManager: the installed plug-ins by name, and the @EventHandler methods
// of registered listeners, called by event type in order of priority.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

/**
 * Unlike Bukkit, which logs an exception thrown by a handler and goes on to the next handler,
 * callEvent here rethrows it and stops, and isPluginEnabled checks only that a plug-in is
 * installed.
 */
public class PluginManager {
	private final Map<String, Plugin> plugins = new HashMap<String, Plugin>();
	private final List<Object[]> handlers = new ArrayList<Object[]>();

	public void install(String name, Plugin plugin) {
		plugins.put(name, plugin);
	}

	public Plugin getPlugin(String name) {
		return plugins.get(name);
	}

	public boolean isPluginEnabled(String name) {
		return plugins.containsKey(name);
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes().length == 1) {
				handlers.add(new Object[] { listener, method });
			}
		}
		Collections.sort(handlers, new Comparator<Object[]>() {
			public int compare(Object[] a, Object[] b) {
				return priority(a).compareTo(priority(b));
			}
		});
	}

	private static EventPriority priority(Object[] handler) {
		return ((Method) handler[1]).getAnnotation(EventHandler.class).priority();
	}

	public void callEvent(Object event) {
		for (Object[] handler : handlers) {
			Method method = (Method) handler[1];
			if (method.getParameterTypes()[0].isInstance(event)) {
				try {
					method.invoke(handler[0], event);
				} catch (InvocationTargetException e) {
					throw new RuntimeException(e.getCause());
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
			}
		}
	}
}
