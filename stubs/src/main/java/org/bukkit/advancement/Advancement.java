// Stand-in for the Bukkit API interface org.bukkit.advancement.Advancement, written for this project's calls.
package org.bukkit.advancement;

import io.papermc.paper.advancement.AdvancementDisplay;
import org.bukkit.NamespacedKey;

public interface Advancement {
    NamespacedKey getKey();

    AdvancementDisplay getDisplay();
}
