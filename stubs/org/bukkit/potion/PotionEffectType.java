// Stand-in for Bukkit's org.bukkit.potion.PotionEffectType (stubs/): the effect types the plug-in gives.
package org.bukkit.potion;

public enum PotionEffectType {
	SPEED, SLOW
}
