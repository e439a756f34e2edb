// Stand-in for the Bukkit API: runs tasks by the server's ticks.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
	private final List<Task> tasks = new ArrayList<Task>();
	private final List<Thread> threads = new ArrayList<Thread>();
	private long currentTick;
	private int lastId;

	public BukkitTask runTaskLater(Plugin plugin, Runnable runnable, long delay) {
		return schedule(runnable, delay, 0, false);
	}

	public BukkitTask runTaskTimer(Plugin plugin, Runnable runnable, long delay, long period) {
		return schedule(runnable, delay, Math.max(1, period), false);
	}

	/**
	 * Runs the task on a thread of its own when it is due.
	 */
	public BukkitTask runTaskLaterAsynchronously(Plugin plugin, Runnable runnable, long delay) {
		return schedule(runnable, delay, 0, true);
	}

	public int scheduleSyncDelayedTask(Plugin plugin, Runnable runnable, long delay) {
		return runTaskLater(plugin, runnable, delay).getTaskId();
	}

	private BukkitTask schedule(Runnable runnable, long delay, long period, boolean async) {
		Task task = new Task(++lastId, runnable, currentTick + Math.max(1, delay), period, async);
		tasks.add(task);
		return task;
	}

	/**
	 * Runs each task that is due in this tick; a task that throws is reported and stays
	 * scheduled.
	 */
	public void tick() {
		currentTick++;
		for (Task task : new ArrayList<Task>(tasks)) {
			if (task.cancelled || task.next > currentTick) {
				continue;
			}
			if (task.period > 0) {
				task.next += task.period;
			} else {
				task.cancelled = true;
			}
			if (task.async) {
				Thread thread = new Thread(task.runnable);
				threads.add(thread);
				thread.start();
				continue;
			}
			try {
				task.runnable.run();
			} catch (RuntimeException e) {
				Bukkit.getServer().print("Task #" + task.id + " generated an exception: " + e);
			}
		}
		tasks.removeIf(task -> task.cancelled);
	}

	/**
	 * Waits for the tasks that run on threads of their own.
	 */
	public void awaitAsync() {
		try {
			for (Thread thread : threads) {
				thread.join();
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	private static final class Task implements BukkitTask {
		private final int id;
		private final Runnable runnable;
		private final long period;
		private final boolean async;
		private long next;
		private boolean cancelled;

		private Task(int id, Runnable runnable, long next, long period, boolean async) {
			this.id = id;
			this.runnable = runnable;
			this.next = next;
			this.period = period;
			this.async = async;
		}

		@Override
		public int getTaskId() {
			return id;
		}

		@Override
		public void cancel() {
			cancelled = true;
		}
	}
}
