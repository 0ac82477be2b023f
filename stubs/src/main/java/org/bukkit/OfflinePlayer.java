// Stand-in for the Bukkit API interface org.bukkit.OfflinePlayer, written for this project's calls.
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {
    UUID getUniqueId();

    String getName();
}
