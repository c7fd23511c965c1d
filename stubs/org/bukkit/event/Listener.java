// Stand-in for Bukkit's org.bukkit.event.Listener (stubs/): a class whose @EventHandler methods get events.
package org.bukkit.event;

public interface Listener {
}
