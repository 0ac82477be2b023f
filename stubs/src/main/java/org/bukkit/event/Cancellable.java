// Stand-in for the Bukkit API interface org.bukkit.event.Cancellable, written for this project's calls.
package org.bukkit.event;

public interface Cancellable {
    boolean isCancelled();

    void setCancelled(boolean cancel);
}
