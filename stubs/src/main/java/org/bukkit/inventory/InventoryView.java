// Stand-in for the Bukkit API interface org.bukkit.inventory.InventoryView, written for this project's calls.
package org.bukkit.inventory;

public interface InventoryView {
    Inventory getTopInventory();

    String getTitle();
}
