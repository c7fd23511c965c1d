// Stand-in for Bukkit's org.bukkit.scoreboard.DisplaySlot (stubs/).
package org.bukkit.scoreboard;

public enum DisplaySlot {
	SIDEBAR
}
