// Stand-in for the Bukkit API class org.bukkit.event.player.PlayerQuitEvent, written for this project's calls.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerQuitEvent extends PlayerEvent {
    public PlayerQuitEvent(Player player) { super(player); }
}
