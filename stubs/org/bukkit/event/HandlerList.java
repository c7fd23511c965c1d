// Stand-in for Bukkit's org.bukkit.event.HandlerList (stubs/).
package org.bukkit.event;

import org.bukkit.Bukkit;

public class HandlerList {

	/** Unregisters every handler of the listener */
	public static void unregisterAll(Listener listener) {
		Bukkit.getPluginManager().unregisterEvents(listener);
	}
}
