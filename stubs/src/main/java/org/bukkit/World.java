// Stand-in for the Bukkit API interface org.bukkit.World, written for this project's calls.
package org.bukkit;

public interface World {
    String getName();
}
