// Stand-in for the Bukkit API (no registry here serves it): only what LanteVia calls.
package org.bukkit.block;

import org.bukkit.material.MaterialData;

public class BlockState {
	final Block block;
	private final MaterialData data;

	BlockState(Block block) {
		this.block = block;
		this.data = new MaterialData(block.getData());
	}

	public MaterialData getData() {
		return data;
	}
}
