/*
 * Shows a 27-slot settings chest for one tab and handles its clicks and the chat input that
 * follows. open records, per player, the tab being edited and an edit mode. handleClick then
 * either changes the tab object at once, starts a chat prompt by setting a mode and closing the
 * view, goes back to the selector, or saves. handleChatInput parses the typed number into the same
 * tab object, resets the mode and reopens the settings. Changes live on the in-memory
 * AdvancementData until slot 26 writes them, and clearSession drops both map entries for a player.
 */
package symevik;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public final class TabSettingsGui {

    // ─── State tracking ───────────────────────────────────────────
    private static final Map<UUID, AdvancementData> editedTabs   = new HashMap<>();
    /**
     * Keyed by player id, like editedTabs. NONE means no chat input is awaited; the other values
     * name the field that the player's next chat message sets.
     */
    private static final Map<UUID, EditMode>        pendingEdits = new HashMap<>();

    public enum EditMode { NONE, TAB_ORDER, ROOT_ICON_CUSTOM_MODEL_DATA }

    // ─── Instance ─────────────────────────────────────────────────
    private final Player viewer;
    private final AdvancementData tab;
    private final Inventory inventory;

    public TabSettingsGui(final Player viewer, final AdvancementData tab) {
        this.viewer = viewer;
        this.tab = tab;
        String title = "§8Tab Settings: " + AdvancementRegistry.formatText(
                tab.title != null ? tab.title : tab.namespace);
        // The 32-character limit counts the color-code characters and the "Tab Settings: " prefix
        // too, so a long tab title is cut shorter than 32 visible letters.
        if (title.length() > 32) title = title.substring(0, 32);
        this.inventory = Bukkit.createInventory(null, 27, title);

        // ─── Slot 11: Tab Order ────────────────────────────────
        this.inventory.setItem(11, GuiItems.create(
                Material.COMPARATOR,
                "§eTab Position",
                "§7Current: §f" + tab.getOrder(),
                "",
                "§eLeft-click §7to change",
                "§eRight-click §7to reset to default (999)",
                "",
                "§7Lower numbers appear first",
                "§7in the tab selector GUI"
        ));

        // ─── Slot 13: Root Icon Custom Model Data ─────────────
        final Material cmdMaterial = tab.hasCustomModelData() ? Material.NAME_TAG : Material.PAPER;
        // hasCustomModelData decides both the icon material and whether the number or "None" is
        // shown.
        final String cmdValue = tab.hasCustomModelData()
                ? String.valueOf(tab.customModelData) : "None";
        this.inventory.setItem(13, GuiItems.create(
                cmdMaterial,
                "§eRoot Icon Custom Model Data",
                "§7Current: §f" + cmdValue,
                "",
                "§eLeft-click §7to change",
                "§eRight-click §7to clear",
                "",
                "§7For ItemsAdder / Oraxen textures",
                "§7Set -1 to disable"
        ));

        // ─── Slot 15: Root Icon Material ──────────────────────
        final Material rootIcon = tab.icon != null ? tab.icon : Material.NETHER_STAR;
        this.inventory.setItem(15, GuiItems.create(
                rootIcon,
                "§eRoot Icon",
                "§7Current: §f" + (tab.icon != null ? tab.icon.name() : "NETHER_STAR"),
                "",
                "§8\u26a0 Change via web editor or YAML",
                "§8Root icon material cannot be changed",
                "§8from the in-game GUI yet."
        ));

        // ─── Back button ──────────────────────────────────────
        this.inventory.setItem(22, GuiItems.create(
                Material.BARRIER, "§cBack"
        ));

        // ─── Save button ──────────────────────────────────────
        this.inventory.setItem(26, GuiItems.create(
                Material.GREEN_WOOL,
                "§aSave & Close",
                "",
                "§7Click to save and close.",
                "§7Run §e/padv reload §7to apply."
        ));

        // ─── Filler ────────────────────────────────────────────
        final ItemStack filler = GuiItems.create(Material.GRAY_STAINED_GLASS_PANE, " ");
        // Every slot other than 11, 13, 15, 22 and 26 gets a pane.
        for (int i = 0; i < 27; i++) {
            if (this.inventory.getItem(i) == null) {
                this.inventory.setItem(i, filler);
            }
        }
    }

    public void open() {
        // Remember which tab this player is editing
        editedTabs.put(viewer.getUniqueId(), tab);
        // putIfAbsent keeps a mode that is already set, so reopening does not drop a pending chat
        // prompt. handleChatInput resets the mode to NONE itself before it reopens the view.
        pendingEdits.putIfAbsent(viewer.getUniqueId(), EditMode.NONE);
        viewer.openInventory(inventory);
    }

    // ─── Static click handler ─────────────────────────────────────
    public static void handleClick(final Player player, final int slot, final boolean rightClick) {
        final UUID uuid = player.getUniqueId();
        final AdvancementData editing = editedTabs.get(uuid);
        // Clicks from players with no session, including after clearSession, are ignored.
        if (editing == null) return;

        switch (slot) {
            case 11: {
                // Tab order
                if (rightClick) {
                    // A right-click changes the in-memory tab at once and rebuilds the view.
                    // Nothing is written to disk until Save.
                    editing.order = 999;
                    player.sendMessage("§aTab order reset to default (999).");
                    new TabSettingsGui(player, editing).open();
                } else {
                    // Closing the inventory hands the next step to chat. handleChatInput reads the
                    // player's next message while this mode is set.
                    pendingEdits.put(uuid, EditMode.TAB_ORDER);
                    player.closeInventory();
                    player.sendMessage("§eEnter the new tab order §7(lower = appears first)§e:");
                    player.sendMessage("§7Current: §f" + editing.getOrder() + "§7 | Type §f999§7 for default");
                }
                break;
            }
            case 13: {
                // Custom model data
                if (rightClick) {
                    editing.customModelData = -1;
                    player.sendMessage("§aRoot icon custom model data cleared.");
                    new TabSettingsGui(player, editing).open();
                } else {
                    pendingEdits.put(uuid, EditMode.ROOT_ICON_CUSTOM_MODEL_DATA);
                    player.closeInventory();
                    player.sendMessage("§eEnter new custom model data §7(-1 to disable)§e:");
                    player.sendMessage("§7Current: §f" + (editing.hasCustomModelData() ? String.valueOf(editing.customModelData) : "None"));
                }
                break;
            }
            case 22:
                // Back ends the session without saving and returns to the tab selector.
                clearSession(uuid);
                new TabSelectorGui(player).open();
                break;
            case 26: {
                // Save tab settings to disk
                final AdvancementRegistry registry = AdvancementsPlugin.getInstance().registry;
                if (editing.vanilla) {
                    // Vanilla tabs can't be saved as YAML; order stored in config
                    final String key = editing.namespace.replace("vanilla_", "");
                    AdvancementsPlugin.getInstance().getConfig()
                            .set("vanilla-tab-order." + key, editing.getOrder());
                    AdvancementsPlugin.getInstance().saveConfig();
                    player.sendMessage("§aVanilla tab order saved to config.yml!");
                } else {
                    // Custom tabs are written through the registry, and the message names the file
                    // after the tab's fileName.
                    registry.saveTab(editing);
                    player.sendMessage("§aTab settings saved to §f" + editing.fileName + ".yml§a!");
                }
                player.sendMessage("§eRun §f/padv reload§e to apply changes.");
                clearSession(uuid);
                player.closeInventory();
                break;
            }
            default: break;
        }
    }

    // ─── Chat input handler ───────────────────────────────────────
    public static void handleChatInput(final Player player, final String input) {
        final UUID uuid = player.getUniqueId();
        final AdvancementData editing = editedTabs.get(uuid);
        final EditMode mode = pendingEdits.get(uuid);
        // Input is ignored unless a session exists and a mode other than NONE is waiting.
        if (editing == null || mode == null || mode == EditMode.NONE) return;

        switch (mode) {
            case TAB_ORDER: {
                try {
                    int value = Integer.parseInt(input.trim());
                    // Negative orders are raised to 0, so "-5" sets 0. Surrounding spaces are
                    // trimmed before parsing.
                    if (value < 0) value = 0;
                    editing.order = value;
                    player.sendMessage("§aTab order set to §f" + value);
                } catch (final NumberFormatException ex) {
                    player.sendMessage("§cInvalid number. Please enter a positive integer.");
                    // This break leaves only the switch, so an invalid entry still reaches the
                    // reset below: the mode returns to NONE and the settings reopen unchanged.
                    break;
                }
                break;
            }
            case ROOT_ICON_CUSTOM_MODEL_DATA: {
                try {
                    int value = Integer.parseInt(input.trim());
                    // Any integer is stored. A negative one disables the custom model data, the
                    // same state a right-click sets with -1.
                    editing.customModelData = value;
                    if (value < 0) {
                        player.sendMessage("§aRoot icon custom model data disabled.");
                    } else {
                        player.sendMessage("§aRoot icon custom model data set to §f" + value);
                    }
                } catch (final NumberFormatException ex) {
                    player.sendMessage("§cInvalid number. Enter a valid integer (-1 to disable).");
                    break;
                }
                break;
            }
            default: break;
        }

        // Reset mode and reopen settings GUI
        pendingEdits.put(uuid, EditMode.NONE);
        new TabSettingsGui(player, editing).open();
    }

    // ─── Helpers ─────────────────────────────────────────────────
    public static boolean isAwaitingInput(final UUID uuid) {
        // Both a tab entry and a waiting mode are required, the same test handleChatInput applies
        // before parsing.
        final EditMode mode = pendingEdits.get(uuid);
        return editedTabs.containsKey(uuid) && mode != null && mode != EditMode.NONE;
    }

    /**
     * Removes the player's entries from both maps. handleClick and handleChatInput then do nothing
     * for this player until open is called again.
     */
    public static void clearSession(final UUID uuid) {
        editedTabs.remove(uuid);
        pendingEdits.remove(uuid);
    }
}
