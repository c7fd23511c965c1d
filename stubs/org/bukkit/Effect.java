// Stand-in for Bukkit's org.bukkit.Effect (stubs/): the effects the plug-in plays.
package org.bukkit;

public enum Effect {
	ENDER_SIGNAL
}
