// Stand-in for the Paper API interface io.papermc.paper.advancement.AdvancementDisplay, written for this project's calls.
package io.papermc.paper.advancement;

import net.kyori.adventure.text.Component;
import org.bukkit.inventory.ItemStack;

public interface AdvancementDisplay {
    ItemStack icon();

    Component title();

    Component description();
}
