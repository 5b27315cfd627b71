// Stand-in for the Bukkit API (no registry here serves it): only what LanteVia calls.
package org.bukkit;

public enum Material {
	AIR, IRON_DOOR_BLOCK, WALL_SIGN
}
