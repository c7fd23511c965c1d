// Stand-in for Bukkit's org.bukkit.event.block.Action (stubs/).
package org.bukkit.event.block;

public enum Action {
	LEFT_CLICK_BLOCK, RIGHT_CLICK_BLOCK
}
