// Stand-in for the Bukkit API class org.bukkit.scheduler.BukkitScheduler, written for this project's calls.
package org.bukkit.scheduler;

import java.util.Comparator;
import java.util.PriorityQueue;
import java.util.logging.Level;
import org.bukkit.plugin.Plugin;

/** Tasks wait until the server runs them: by due tick, then in the order queued. */
public final class BukkitScheduler {
    private final PriorityQueue<Task> queue =
            new PriorityQueue<>(Comparator.comparingLong(Task::due).thenComparingInt(Task::getTaskId));
    private long tick;
    private int lastId;

    private final class Task implements BukkitTask {
        private final int id = ++lastId;
        private final Plugin plugin;
        private final Runnable runnable;
        private final long due;

        Task(Plugin plugin, Runnable runnable, long delay) {
            this.plugin = plugin;
            this.runnable = runnable;
            this.due = tick + Math.max(0, delay);
        }

        long due() { return due; }

        public int getTaskId() { return id; }

        public void cancel() { queue.remove(this); }
    }

    public BukkitTask runTask(Plugin plugin, Runnable runnable) { return runTaskLater(plugin, runnable, 0); }

    public BukkitTask runTaskLater(Plugin plugin, Runnable runnable, long delayTicks) {
        Task task = new Task(plugin, runnable, delayTicks);
        queue.add(task);
        return task;
    }

    /** Runs the queued tasks and those they queue, moving the clock to each; false if cut off at 10,000. */
    public boolean runPending() {
        for (int ran = 0; ran < 10_000 && !queue.isEmpty(); ran++) {
            Task task = queue.poll();
            tick = task.due;
            try {
                if (task.plugin.isEnabled()) { task.runnable.run(); }
            } catch (RuntimeException e) {
                task.plugin.getLogger().log(Level.SEVERE, "Task #" + task.id + " failed", e);
            }
        }
        return queue.isEmpty();
    }
}
