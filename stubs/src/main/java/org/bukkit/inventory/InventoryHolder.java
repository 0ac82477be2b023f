// Stand-in for the Bukkit API interface org.bukkit.inventory.InventoryHolder, written for this project's calls.
package org.bukkit.inventory;

public interface InventoryHolder {
}
