// Stand-in for the Bukkit/Paper API class org.bukkit.event.player.PlayerAdvancementDoneEvent, written for this project's calls.
package org.bukkit.event.player;

import net.kyori.adventure.text.Component;
import org.bukkit.advancement.Advancement;
import org.bukkit.entity.Player;

public class PlayerAdvancementDoneEvent extends PlayerEvent {
    private final Advancement advancement;
    private Component message;

    public PlayerAdvancementDoneEvent(Player player, Advancement advancement, Component message) {
        super(player);
        this.advancement = advancement;
        this.message = message;
    }

    public Advancement getAdvancement() { return advancement; }

    public Component message() { return message; }

    /**
     * Paper sends no broadcast for a null message; this stub only stores it.
     */
    public void message(Component message) { this.message = message; }
}
