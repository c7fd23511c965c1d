// Stand-in for Bukkit's org.bukkit.event.player.PlayerTeleportEvent (stubs/): only its causes are used.
package org.bukkit.event.player;

public class PlayerTeleportEvent {

	public enum TeleportCause {
		PLUGIN
	}
}
