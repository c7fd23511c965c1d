// Stand-in for Bukkit's org.bukkit.block.BlockState (stubs/): the state of a block, written back by update().
package org.bukkit.block;

import org.bukkit.material.MaterialData;

public class BlockState {

	final Block block;
	private MaterialData data;

	BlockState(Block block) {
		this.block = block;
		data = block.data;
	}

	public MaterialData getData() {
		return data;
	}

	public void setData(MaterialData data) {
		this.data = data;
	}

	public boolean update() {
		return update(false);
	}

	public boolean update(boolean force) {
		// Always writes and returns true, unlike Bukkit, which refuses unforced when the block's
		// type changed.
		block.data = data;
		return true;
	}
}
