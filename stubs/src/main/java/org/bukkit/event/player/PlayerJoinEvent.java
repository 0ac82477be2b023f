// Stand-in for the Bukkit API class org.bukkit.event.player.PlayerJoinEvent, written for this project's calls.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerJoinEvent extends PlayerEvent {
    public PlayerJoinEvent(Player player) { super(player); }
}
