// Stand-in for the Bukkit API interface org.bukkit.event.Listener, written for this project's calls.
package org.bukkit.event;

public interface Listener {
}
