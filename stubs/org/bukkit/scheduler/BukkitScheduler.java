// Stand-in for the Bukkit API (no registry here serves it): only what LanteVia calls.
// A task handed to runTask waits for the server's main thread, which runs it after the action it came in.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
	private final List<Runnable> tasks = new ArrayList<Runnable>();

	public synchronized void runTask(JavaPlugin plugin, Runnable task) {
		tasks.add(task);
	}

	/** Runs the tasks handed in so far; the server calls it on its main thread. */
	public void runTasks() {
		List<Runnable> due;
		synchronized (this) {
			due = new ArrayList<Runnable>(tasks);
			tasks.clear();
		}
		for (Runnable task : due)
			task.run();
	}
}
