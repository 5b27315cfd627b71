// Stand-in for the Bukkit API (no registry here serves it): only what LanteVia calls.
// A player stands at the world's origin and prints what it is shown.
package org.bukkit.entity;

import java.io.PrintStream;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
	private final String name;
	private final World world;
	private final PrintStream out;

	public Player(String name, World world, PrintStream out) {
		this.name = name;
		this.world = world;
		this.out = out;
	}

	public String getName() {
		return name;
	}

	public World getWorld() {
		return world;
	}

	public Location getLocation() {
		return new Location(world, 0, 0, 0);
	}

	public void sendMessage(String message) {
		out.println(name + " is told: " + message);
	}

	public void playEffect(Location location, Effect effect, int data) {
		out.println(name + " sees effect " + effect + " " + data);
	}
}
