// Stand-in for the Bukkit API (no registry here serves it): only what LanteVia calls.
package org.bukkit.command;

public interface CommandSender {
	void sendMessage(String message);

	String getName();
}
