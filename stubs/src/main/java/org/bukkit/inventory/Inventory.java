// Stand-in for the Bukkit API interface org.bukkit.inventory.Inventory, written for this project's calls.
package org.bukkit.inventory;

public interface Inventory {
    ItemStack getItem(int slot);

    void setItem(int slot, ItemStack item);

    int getSize();
}
