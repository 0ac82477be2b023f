/*
 * Builds a 54-slot chest listing vanilla and custom tabs sorted by order, one per content slot,
 * with an info book in slot 49 and glass panes elsewhere. Each construction clears and refills the
 * static slotToTab map, which tabIdAt reads to turn a clicked slot back into a tab namespace. That
 * map is shared by all viewers, so it reflects whichever selector was constructed last.
 */
package symevik;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public final class TabSelectorGui {

    private final Player viewer;
    private final Inventory inventory;

    // All tab slots available in the selector GUI
    private static final int[] contentSlots = {
            10, 11, 12, 13, 14, 15, 16,
            19, 20, 21, 22, 23, 24, 25,
            28, 29, 30, 31, 32, 33, 34
    };

    // Mapping: slot → tab namespace ID, used for click detection
    private static final Map<Integer, String> slotToTab = new HashMap<>();

    public TabSelectorGui(final Player viewer) {
        this.viewer    = viewer;
        this.inventory = Bukkit.createInventory(null, 54, "§8Select Tab");

        // Clearing before filling drops the slots left over from an earlier build that had more
        // tabs.
        slotToTab.clear();

        final AdvancementRegistry registry = AdvancementsPlugin.getInstance().registry;

        // Collect all tabs: vanilla + custom, merged
        final Map<String, AdvancementData> tabs = new LinkedHashMap<>();
        // Custom tabs are added second, so a custom tab with the same key as a vanilla one
        // replaces it.
        tabs.putAll(registry.vanillaTabs);
        tabs.putAll(registry.customTabs);
        // Sort by order value (stable)
        List<AdvancementData> sorted = new ArrayList<>(tabs.values());
        sorted.sort(Comparator.comparingInt(AdvancementData::getOrder));

        int index = 0;
        for (final AdvancementData tab : sorted) {
            // Only the first 21 tabs in sort order get a slot. Later tabs are not shown and have
            // no slotToTab entry.
            if (index >= contentSlots.length) break;

            final int slot = contentSlots[index];

            final var item = new ItemStack(
                    tab.icon != null ? tab.icon : Material.NETHER_STAR);
            final var meta = item.getItemMeta();
            if (meta != null) {
                final String displayName = tab.title != null
                        ? tab.title : tab.namespace;
                // Vanilla tabs get a gray name and custom tabs a gold one. A missing title falls
                // back to the namespace.
                meta.setDisplayName((tab.vanilla ? "§7" : "§6") +
                        AdvancementRegistry.formatText(displayName));

                final List<String> lore = new ArrayList<>();
                lore.add("§7" + AdvancementRegistry.formatText(tab.description != null ? tab.description : ""));
                lore.add("");
                lore.add("§7Namespace: §e" + tab.namespace);
                lore.add("§7Advancements: §f" + tab.getAdvancementCount());

                if (tab.vanilla) {
                    lore.add("");
                    lore.add("§8Vanilla tab");
                    lore.add("§eLeft-click §7to view & set broadcasts");
                    lore.add("§eRight-click §7to change tab order");
                } else {
                    // Show extra info for custom tabs
                    lore.add("§7Background: §7" + (tab.background != null
                            ? tab.background : "textures/block/stone.png"));
                    lore.add("");
                    lore.add("§eLeft-click to open");
                    lore.add("§eRight-click for tab settings");
                }

                meta.setLore(lore);
                item.setItemMeta(meta);
            }

            // Recording the slot here is what lets tabIdAt resolve clicks on this tab.
            slotToTab.put(slot, tab.namespace);
            inventory.setItem(slot, item);
            index++;
        }

        // ─── Info tip at bottom ────────────────────────────────────
        inventory.setItem(49, GuiItems.create(
                Material.BOOK,
                "§e\u2139 How to manage tabs",
                "§7To create, edit or delete tabs:",
                "§8» §bUse the web editor: §f/padv editor",
                "§8» §bEdit files directly in:",
                "§f  plugins/PremiumAdvancements/Advancements/",
                "",
                "§7For full documentation:",
                "§e/padv wiki",
                "",
                "§eRight-click a tab §7to edit tab settings"
        ));

        // ─── Filler ────────────────────────────────────────────────
        final var filler = GuiItems.create(
                Material.GRAY_STAINED_GLASS_PANE, " ");
        for (int i = 0; i < 54; i++) {
            if (!slotToTab.containsKey(i) && i != 49
                    && inventory.getItem(i) == null) {
                inventory.setItem(i, filler);
            }
        }
    }

    public void open() {
        viewer.openInventory(inventory);
    }

    /** Returns the tab namespace for the given slot, or null if not a tab slot. */
    public static String tabIdAt(final int slot) {
        return slotToTab.get(slot);
    }
}
