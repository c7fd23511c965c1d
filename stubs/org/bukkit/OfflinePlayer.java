// Stand-in for Bukkit's org.bukkit.OfflinePlayer (stubs/): a player known to the server, online or not.
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {

	String getName();

	UUID getUniqueId();
}
