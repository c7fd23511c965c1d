// Stand-in for Bukkit's org.bukkit.plugin.PluginManager (stubs/): plug-ins' enabling, permissions' defaults and events.
// callEvent runs every handler whose parameter takes the event, from LOWEST to MONITOR priority.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

	private static final Logger LOGGER = Logger.getLogger("Minecraft");

	private static class Registration {
		final Listener listener;
		final Method method;
		final EventHandler handler;
		final JavaPlugin plugin;

		Registration(Listener listener, Method method, JavaPlugin plugin) {
			this.listener = listener;
			this.method = method;
			this.handler = method.getAnnotation(EventHandler.class);
			this.plugin = plugin;
		}
	}

	private final List<Registration> registrations = new ArrayList<>();
	private final Set<String> permissionsForEveryone = new HashSet<>();

	/** Gives the permission to every player, as 'default: true' in plugin.yml does */
	public void giveToEveryone(String permission) {
		permissionsForEveryone.add(permission);
	}

	public boolean isGivenToEveryone(String permission) {
		return permissionsForEveryone.contains(permission);
	}

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			// Only public methods, inherited ones included, are registered, and a disabled plug-in
			// is not refused; Bukkit also takes the class's own non-public handlers and throws for
			// a plug-in that is not enabled.
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes().length == 1) {
				registrations.add(new Registration(listener, method, plugin));
			}
		}
		registrations.sort(Comparator.comparing(registration -> registration.handler.priority()));
	}

	public void unregisterEvents(Listener listener) {
		registrations.removeIf(registration -> registration.listener == listener);
	}

	/** Runs the handlers; an exception in one is logged and the others still run */
	public void callEvent(Event event) {
		for (Registration registration : new ArrayList<>(registrations)) {
			if (!registration.method.getParameterTypes()[0].isInstance(event)
					|| registration.handler.ignoreCancelled() && event.isCancelled()) {
				continue;
			}
			try {
				registration.method.invoke(registration.listener, event);
			} catch (InvocationTargetException ex) {
				LOGGER.log(Level.SEVERE, "Could not pass event " + event.getClass().getSimpleName() + " to "
						+ registration.plugin.getName(), ex.getCause());
			} catch (IllegalAccessException ex) {
				throw new IllegalStateException(ex);
			}
		}
	}

	public void enablePlugin(JavaPlugin plugin) {
		try {
			plugin.setEnabled(true);
		} catch (Throwable ex) {
			LOGGER.log(Level.SEVERE, "Error occurred while enabling " + plugin.getName(), ex);
			disablePlugin(plugin);
		}
	}

	/** Calls onDisable and unregisters the plug-in's listeners */
	public void disablePlugin(JavaPlugin plugin) {
		if (plugin.isEnabled()) {
			try {
				plugin.setEnabled(false);
			} catch (Throwable ex) {
				LOGGER.log(Level.SEVERE, "Error occurred while disabling " + plugin.getName(), ex);
			}
			// Only the listeners are dropped; Bukkit also cancels the plug-in's scheduled tasks.
			registrations.removeIf(registration -> registration.plugin == plugin);
		}
	}
}
