// Stand-in for Bukkit's org.bukkit.scheduler.BukkitRunnable (stubs/): a runnable scheduled on the server's ticks.
// Asynchronous tasks run on the tick loop too, so runs repeat exactly.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {

	private BukkitTask task;

	public synchronized void cancel() {
		if (task == null) {
			throw new IllegalStateException("Not scheduled yet");
		}
		task.cancel();
	}

	public synchronized BukkitTask runTask(JavaPlugin plugin) {
		return runTaskTimer(plugin, 0, 0);
	}

	public synchronized BukkitTask runTaskLater(JavaPlugin plugin, long delay) {
		return runTaskTimer(plugin, delay, 0);
	}

	public synchronized BukkitTask runTaskLaterAsynchronously(JavaPlugin plugin, long delay) {
		return runTaskTimer(plugin, delay, 0);
	}

	public synchronized BukkitTask runTaskTimerAsynchronously(JavaPlugin plugin, long delay, long period) {
		return runTaskTimer(plugin, delay, period);
	}

	/**
	 * Period 0 runs once here; a Bukkit server repeats it every tick.
	 */
	public synchronized BukkitTask runTaskTimer(JavaPlugin plugin, long delay, long period) {
		if (task != null) {
			throw new IllegalStateException("Already scheduled");
		}
		task = Bukkit.getServer().schedule(this, delay, period);
		return task;
	}
}
