// Stand-in for the Bukkit API (no registry here serves it): only what LanteVia calls.
// A world of blocks, each kept by its position; a position never set is AIR. Only the thread that made it may change it.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;

public class World {
	private final Map<String, Block> blocks = new HashMap<String, Block>();
	private final Thread mainThread = Thread.currentThread();

	public Block getBlockAt(int x, int y, int z) {
		String key = x + " " + y + " " + z;
		if (!blocks.containsKey(key))
			blocks.put(key, new Block(this, x, y, z));
		return blocks.get(key);
	}

	public Block getBlockAt(Location location) {
		return getBlockAt((int) Math.floor(location.getX()), (int) Math.floor(location.getY()),
				(int) Math.floor(location.getZ()));
	}

	public void checkMainThread() {
		if (Thread.currentThread() != mainThread)
			throw new IllegalStateException("a block changed off the main thread");
	}
}
