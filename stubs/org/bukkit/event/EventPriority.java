// Stand-in for Bukkit's org.bukkit.event.EventPriority (stubs/): handlers run from LOWEST to MONITOR.
package org.bukkit.event;

public enum EventPriority {
	LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR
}
