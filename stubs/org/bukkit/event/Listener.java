// Stand-in for the Bukkit API (no registry here serves it): only what LanteVia calls.
package org.bukkit.event;

public interface Listener {
}
