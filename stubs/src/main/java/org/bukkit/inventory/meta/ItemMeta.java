// Stand-in for the Bukkit API interface org.bukkit.inventory.meta.ItemMeta, written for this project's calls.
package org.bukkit.inventory.meta;

import java.util.List;

public interface ItemMeta {
    void setDisplayName(String name);

    String getDisplayName();

    void setLore(List<String> lore);

    List<String> getLore();
}
