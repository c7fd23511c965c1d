// Stand-in for Bukkit's org.bukkit.block.Sign (stubs/): a sign's four lines, written back by update().
package org.bukkit.block;

public class Sign extends BlockState {

	private final String[] lines;

	Sign(Block block) {
		super(block);
		lines = block.lines.clone();
	}

	public String getLine(int index) {
		return lines[index];
	}

	public void setLine(int index, String line) {
		lines[index] = line;
	}

	@Override
	public boolean update(boolean force) {
		System.arraycopy(lines, 0, block.lines, 0, lines.length);
		return super.update(force);
	}
}
