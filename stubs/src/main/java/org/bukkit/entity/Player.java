// Stand-in for the Bukkit API interface org.bukkit.entity.Player, written for this project's calls.
package org.bukkit.entity;

import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public interface Player extends HumanEntity, OfflinePlayer, CommandSender {
    World getWorld();
}
