// Stand-in for the Bukkit API (no registry here serves it): only what LanteVia calls.
package org.bukkit.material;

public class MaterialData {
	private final byte data;

	public MaterialData(byte data) {
		this.data = data;
	}

	public byte getData() {
		return data;
	}
}
