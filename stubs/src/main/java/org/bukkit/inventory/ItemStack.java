// Stand-in for the Bukkit API class org.bukkit.inventory.ItemStack, written for this project's calls.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class ItemStack {
    private final Material type;
    private ItemMeta meta;

    public ItemStack(Material type) { this.type = type; }

    public Material getType() { return type; }

    /** A copy of the item's meta: a SkullMeta for player heads. */
    public ItemMeta getItemMeta() {
        // Bukkit gives null meta for air, but this stub builds a meta for every material, air
        // included.
        Meta copy = type == Material.PLAYER_HEAD ? new Skull() : new Meta();
        if (meta != null) {
            copy.setDisplayName(meta.getDisplayName());
            copy.setLore(meta.getLore());
            if (copy instanceof Skull skull && meta instanceof SkullMeta from) {
                skull.owner = from.getOwningPlayer();
            }
        }
        return copy;
    }

    public boolean setItemMeta(ItemMeta meta) {
        this.meta = meta; // getItemMeta() then copies it, so the stack keeps its own copy
        this.meta = meta == null ? null : getItemMeta();
        return true;
    }

    private static class Meta implements ItemMeta {
        private String name;
        private List<String> lore;

        public void setDisplayName(String name) { this.name = name; }

        public String getDisplayName() { return name; }

        public void setLore(List<String> lore) { this.lore = lore == null ? null : new ArrayList<>(lore); }

        public List<String> getLore() { return lore == null ? null : new ArrayList<>(lore); }
    }

    private static final class Skull extends Meta implements SkullMeta {
        private OfflinePlayer owner;

        public boolean setOwningPlayer(OfflinePlayer owner) {
            this.owner = owner;
            return true;
        }

        public OfflinePlayer getOwningPlayer() { return owner; }
    }
}
