// Stand-in for Bukkit's org.bukkit.entity.EntityType (stubs/): the entity types the plug-in uses.
package org.bukkit.entity;

public enum EntityType {
	PLAYER, SLIME, BAT, ARROW, FALLING_BLOCK
}
