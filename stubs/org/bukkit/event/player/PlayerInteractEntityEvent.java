// Stand-in for Bukkit's org.bukkit.event.player.PlayerInteractEntityEvent (stubs/): a right click on an entity.
package org.bukkit.event.player;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public class PlayerInteractEntityEvent extends PlayerEvent {

	private final Entity clicked;

	public PlayerInteractEntityEvent(Player who, Entity clicked) {
		super(who);
		this.clicked = clicked;
	}

	public Entity getRightClicked() {
		return clicked;
	}
}
