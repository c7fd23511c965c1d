// Stand-in for Bukkit's org.bukkit.scheduler.BukkitTask (stubs/): a runnable the server runs from a tick on, maybe again every period.
package org.bukkit.scheduler;

public class BukkitTask {

	private final Runnable task;
	private final long period;
	private long nextRun;
	private boolean cancelled;

	public BukkitTask(Runnable task, long firstRun, long period) {
		this.task = task;
		this.nextRun = firstRun;
		this.period = period;
	}

	public void cancel() {
		cancelled = true;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	/** Runs the task when it is due at that tick; a task without period is done after one run */
	public void tick(long currentTick) {
		if (cancelled || nextRun > currentTick) {
			return;
		}
		if (period <= 0) {
			cancelled = true;
		}
		nextRun = currentTick + period;
		task.run();
	}
}
