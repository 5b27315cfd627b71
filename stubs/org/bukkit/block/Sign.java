// Stand-in for the Bukkit API (no registry here serves it): only what LanteVia calls.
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

	/** Writes the snapshot's lines back to the block. */
	public boolean update() {
		block.world.checkMainThread();
		block.lines = lines.clone();
		return true;
	}
}
