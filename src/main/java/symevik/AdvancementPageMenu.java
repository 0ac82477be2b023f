/*
 * Builds a 54-slot chest view of one page of a tab's advancements, showing each with its icon,
 * text and custom-broadcast status, plus navigation arrows, a back barrier and glass filler. The
 * constructor does all the work, and open() only shows the finished inventory. Two static maps
 * keyed by player UUID are shared across instances. One holds the slot-to-key layout of the menu
 * built most recently for each player, which getKeyAtSlot reads. The other holds one pending
 * advancement key per player, recorded by setPendingBroadcast and consumed by
 * takePendingBroadcast.
 */
package symevik;

import io.papermc.paper.advancement.AdvancementDisplay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.advancement.Advancement;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public final class AdvancementPageMenu {
    private final Player player;
    private final String tab;
    private final int page;
    private final Inventory inventory;
    /**
     * The 21 inner slots of rows two to four, columns two to eight, leaving the border free for
     * filler and controls.
     */
    private static final int[] slots = new int[]{
            10, 11, 12, 13, 14, 15, 16,
            19, 20, 21, 22, 23, 24, 25,
            28, 29, 30, 31, 32, 33, 34
    };
    private static final int slotsPerPage = slots.length; // 21
    /**
     * Each construction replaces the player's entry, and nothing here removes entries.
     */
    private static final Map<UUID, Map<Integer, String>> slotKeysByPlayer = new HashMap<>(); // keyed by player UUID
    /**
     * Holds at most one key per player, so a second set overwrites the first.
     */
    private static final Map<UUID, String> pendingBroadcasts = new HashMap<>(); // keyed by player UUID

    public AdvancementPageMenu(Player player, String tab, int page) {
        this.player = player;
        this.tab = tab;
        this.page = page;
        
        AdvancementData entry = AdvancementsPlugin.getInstance().registry.getTab(tab);
        // Falls back to the raw tab id when the tab is unknown or has no title.
        String tabDisplay = entry != null && entry.title != null ? entry.title : tab;
        this.inventory = Bukkit.createInventory(null, 54, "§8Vanilla: " + tabDisplay);
        
        // Each player has their own map, which describes only the menu built most recently for
        // them; getKeyAtSlot answers for that menu alone.
        Map<Integer, String> slotKeys = new HashMap<>();
        slotKeysByPlayer.put(player.getUniqueId(), slotKeys);
        
        AdvancementRegistry registry = AdvancementsPlugin.getInstance().registry;
        BroadcastConfig broadcastConfig = AdvancementsPlugin.getInstance().broadcastConfig;
        
        AdvancementData data = registry.getTab(tab);
        List<String> keys = new ArrayList<>();
        if (data != null) {
            // Sorting fixes the order, so the same key lands on the same page and slot each time
            // the menu is rebuilt.
            keys = data.advancementIds.stream().sorted().collect(Collectors.toList());
        }
        
        // For example, 45 keys give ceil(45/21) = 3 pages, and page 2 starts at index 42 and fills
        // only three slots.
        int start = page * slotsPerPage;
        int totalPages = (int) Math.ceil(keys.size() / (double) slotsPerPage);
        
        Map<String, Map<String, String>> texts = registry.texts;
        // Stops after 21 entries or at the end of the list, whichever comes first.
        for (int i = 0; i < slotsPerPage && start + i < keys.size(); i++) {
            String key = keys.get(start + i);
            int slot = slots[i];
            
            Advancement adv = Bukkit.getAdvancement(NamespacedKey.fromString(key));
            // Keys with no matching server advancement get neither an item nor a slotKeys entry,
            // so their slot is later filled with glass.
            if (adv != null) {
                Material icon = Material.PAPER;
                // If reading the display fails in any way, the icon stays paper.
                try {
                    AdvancementDisplay disp = adv.getDisplay();
                    if (disp != null) {
                        icon = disp.icon().getType();
                    }
                } catch (Throwable ignored) {}
                
                Map<String, String> textMap = texts.get(key);
                // Without a text entry the title is the key and the description is empty, and a
                // null title is replaced by the key again below.
                String title = textMap != null ? textMap.get("title") : key;
                String desc = textMap != null ? textMap.get("description") : "";
                
                ItemStack item = new ItemStack(icon);
                ItemMeta meta = item.getItemMeta();
                if (meta != null) {
                    boolean hasCustomMessage = false;
                    if (broadcastConfig.config != null) {
                        ConfigurationSection section = broadcastConfig.config.getConfigurationSection(key);
                        if (section != null) {
                            // The tick appears only when a section exists and its enabled flag is
                            // true; a missing section or flag counts as not set.
                            hasCustomMessage = section.getBoolean("enabled", false);
                        }
                    }
                    
                    String prefix = hasCustomMessage ? "§a✔ " : "§c✘ ";
                    meta.setDisplayName(prefix + "§f" + (title != null ? title : key));
                    
                    List<String> lore = new ArrayList<>();
                    lore.add("§7" + (desc != null ? desc : ""));
                    lore.add("");
                    lore.add("§7Key: §e" + key);
                    lore.add("");
                    
                    String currentMsg = null;
                    if (broadcastConfig.config != null) {
                        ConfigurationSection section = broadcastConfig.config.getConfigurationSection(key);
                        // A disabled section shows "No custom broadcast set" even if it still
                        // contains a message.
                        if (section != null && section.getBoolean("enabled", false)) {
                            currentMsg = section.getString("message", null);
                        }
                    }
                    
                    if (currentMsg != null && !currentMsg.isEmpty()) {
                        lore.add("§aCurrent broadcast:");
                        lore.add("§f" + AdvancementRegistry.formatText(currentMsg));
                    } else {
                        lore.add("§7No custom broadcast set");
                    }
                    
                    lore.add("");
                    lore.add("§eLeft-click §7to set custom broadcast");
                    lore.add("§cRight-click §7to reset to default");
                    
                    meta.setLore(lore);
                    item.setItemMeta(meta);
                }
                
                // Only slots that received an advancement are recorded, so getKeyAtSlot returns
                // null for arrows, the barrier and filler.
                slotKeys.put(slot, key);
                this.inventory.setItem(slot, item);
            }
        }
        
        if (this.page > 0) {
            this.inventory.setItem(45, GuiItems.create(Material.ARROW, "§e← Previous page"));
        }
        // With 3 pages, page 2 gets no next arrow because 3 < 3 is false, and an empty tab (0
        // pages) gets none at all.
        if (this.page + 1 < totalPages) {
            this.inventory.setItem(53, GuiItems.create(Material.ARROW, "§eNext page →"));
        }
        this.inventory.setItem(49, GuiItems.create(Material.BARRIER, "§cBack to tabs", "§7Return to tab selector"));
        
        ItemStack filler = GuiItems.create(Material.GRAY_STAINED_GLASS_PANE, " ");
        for (int i = 0; i < 54; i++) {
            // The getItem null check keeps the arrows already placed in slots 45 and 53, and also
            // fills the slots left by skipped advancements.
            if (!slotKeys.containsKey(i) && i != 49 && this.inventory.getItem(i) == null) {
                this.inventory.setItem(i, filler);
            }
        }
    }
    
    public final void open() {
        player.openInventory(inventory);
    }
    
    public static String getKeyAtSlot(UUID player, int slot) {
        // Returns null both for a player with no menu built and for a slot without an advancement.
        return slotKeysByPlayer.getOrDefault(player, Map.of()).get(slot);
    }
    
    public static void setPendingBroadcast(UUID player, String advancementKey) {
        pendingBroadcasts.put(player, advancementKey);
    }
    
    public static String takePendingBroadcast(UUID player) {
        // Removing the key means each pending key is returned once; later calls return null until
        // it is set again.
        return pendingBroadcasts.remove(player);
    }
    
    public static boolean hasPendingBroadcast(UUID player) {
        return pendingBroadcasts.containsKey(player);
    }
}
