// Stand-in for the Bukkit API interface org.bukkit.scheduler.BukkitTask, written for this project's calls.
package org.bukkit.scheduler;

public interface BukkitTask {
    int getTaskId();

    void cancel();
}
