/*
 * Routes player events to the plug-in's GUIs and stored settings. Clicks are told apart by the
 * open view's title, and every branch that recognises a GUI cancels the click. Chat is captured
 * only while a player has a pending input, and that input is then handled on the server thread.
 * Quitting clears each per-player session. menuTabs and menuPages remember the page menu a player
 * last opened, so a click or a typed broadcast can reopen that same page.
 */
package symevik;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerAdvancementDoneEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Hands what players do to the GUIs: clicks (told apart by the open inventory's title), chat
 * taken as input, join and quit, and the custom broadcast of a completed advancement.
 */
public final class AdvancementsListener implements Listener {
    private final AdvancementsPlugin plugin;
    /** The tab and page of the page menu each player has open. */
    private final Map<UUID, String> menuTabs = new HashMap<>();
    private final Map<UUID, Integer> menuPages = new HashMap<>();

    public AdvancementsListener(AdvancementsPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        plugin.playtimeTracker.join(event.getPlayer().getUniqueId());
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        UUID uuid = event.getPlayer().getUniqueId();
        // Playtime is closed and player data saved first, then each kind of pending input is
        // dropped so a later join starts with none.
        plugin.playtimeTracker.quit(uuid);
        plugin.savePlayerData();
        AdvancementEditorGui.endSession(uuid);
        TabSettingsGui.clearSession(uuid);
        // Called only to remove the pending broadcast; the returned key is not used.
        AdvancementPageMenu.takePendingBroadcast(uuid);
        PendingWorldSelections.selections.remove(uuid);
    }

    @EventHandler
    public void onClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player player)) return;
        Inventory top = event.getView().getTopInventory();
        String title = event.getView().getTitle();
        int slot = event.getRawSlot();
        boolean right = event.isRightClick();
        UUID uuid = player.getUniqueId();
        LanguageManager lm = plugin.languageManager;
        // Null unless this player opened a stats page; the stats branch below needs it to build
        // the expected title.
        Player statsTarget = StatsPageTracker.getTarget(uuid);

        // Compared with the translated title, so this match follows the current language file.
        if (title.equals(lm.translate("gui.create-title"))) {
            event.setCancelled(true);
            // Raw slots below the top inventory's size are in the GUI. Clicks in the player's own
            // inventory are still cancelled but not handled.
            if (slot < top.getSize()) AdvancementEditorGui.handleClick(player, slot, right, event.isShiftClick());
        } else if (title.equals("§8Select Tab")) {
            event.setCancelled(true);
            // Null when the slot holds no tab.
            String namespace = TabSelectorGui.tabIdAt(slot);
            if (namespace == null) return;
            // Right click opens the tab's settings; left click opens the tab's first page, page 0.
            if (right) {
                new TabSettingsGui(player, plugin.registry.getTab(namespace)).open();
            } else {
                openPageMenu(player, namespace, 0);
            }
        } else if (title.startsWith("§8Tab Settings: ")) {
            event.setCancelled(true);
            TabSettingsGui.handleClick(player, slot, right);
        } else if (title.startsWith("§8Vanilla: ")) {
            event.setCancelled(true);
            String tab = menuTabs.get(uuid);
            int page = menuPages.getOrDefault(uuid, 0);
            // A non-null key means the slot holds an advancement. Right click clears its custom
            // broadcast and reopens the same page so the change shows.
            String key = AdvancementPageMenu.getKeyAtSlot(uuid, slot);
            if (key != null && right) {
                plugin.broadcastConfig.reset(key);
                saveBroadcasts();
                player.sendMessage(lm.getPrefix() + lm.translate("messages.broadcast-reset", "{key}", key));
                openPageMenu(player, tab, page);
            } else if (key != null) {
                // Left click arms a pending broadcast and closes the menu, so the player's next
                // chat message becomes the text; onChat takes it.
                AdvancementPageMenu.setPendingBroadcast(uuid, key);
                player.closeInventory();
                player.sendMessage(lm.getPrefix() + lm.translate("messages.broadcast-prompt", "{key}", key));
            } else if ((slot == 45 || slot == 53) && isItem(top, slot, Material.ARROW)) {
                openPageMenu(player, tab, slot == 45 ? page - 1 : page + 1);
            } else if (slot == 49) {
                new TabSelectorGui(player).open();
            }
        } else if (statsTarget != null && title.equals(lm.translate("gui.stats-title", "{player}", statsTarget.getName()))) {
            event.setCancelled(true);
            // Feathers mark the page buttons here; the target stays the same and the page moves by
            // one.
            if ((slot == 45 || slot == 53) && isItem(top, slot, Material.FEATHER)) {
                int page = StatsPageTracker.getPage(uuid);
                new PlayerStatsGui(player, statsTarget, slot == 45 ? page - 1 : page + 1).open();
            }
        }
    }

    @EventHandler
    public void onChat(AsyncPlayerChatEvent event) {
        Player player = event.getPlayer();
        UUID uuid = player.getUniqueId();
        String message = event.getMessage();
        Runnable task;
        // The checks run in a fixed order, so a player waiting for editor input has their chat go
        // there even if another input is also pending.
        if (AdvancementEditorGui.getInputMode(uuid) != null) {
            task = () -> AdvancementEditorGui.handleChatInput(player, message);
        } else if (TabSettingsGui.isAwaitingInput(uuid)) {
            task = () -> TabSettingsGui.handleChatInput(player, message);
        } else if (AdvancementPageMenu.hasPendingBroadcast(uuid)) {
            // The key is taken right away, before the task is scheduled, so only this one message
            // sets the broadcast.
            String key = AdvancementPageMenu.takePendingBroadcast(uuid);
            task = () -> {
                plugin.broadcastConfig.set(key, message);
                saveBroadcasts();
                LanguageManager lm = plugin.languageManager;
                player.sendMessage(lm.getPrefix() + lm.translate("messages.broadcast-set", "{key}", key));
                // Reopens the tab recorded when the menu was last opened, at the recorded page or
                // page 0 if none was recorded.
                openPageMenu(player, menuTabs.get(uuid), menuPages.getOrDefault(uuid, 0));
            };
        } else if (PendingWorldSelections.selections.containsKey(uuid)) {
            task = () -> selectWorld(player, message.trim());
        } else {
            // Ordinary chat passes through untouched.
            return;
        }
        // Cancelled so the typed input does not appear in public chat.
        event.setCancelled(true);
        // Chat arrives off the server thread; GUI work runs on it.
        Bukkit.getScheduler().runTask(plugin, task);
    }

    /** Adds or removes the typed world of the draft; "done" ends the selection. */
    private void selectWorld(Player player, String world) {
        LanguageManager lm = plugin.languageManager;
        CustomAdvancement draft = PendingWorldSelections.selections.get(player.getUniqueId());
        // "done" in any case ends the selection and returns to the editor; any other text must be
        // the name of a loaded world.
        if (world.equalsIgnoreCase("done")) {
            PendingWorldSelections.selections.remove(player.getUniqueId());
            player.sendMessage(lm.getPrefix() + lm.translate("messages.worlds-done"));
            new AdvancementEditorGui(player).open();
        } else if (Bukkit.getWorld(world) == null) {
            player.sendMessage(lm.getPrefix() + lm.translate("messages.world-not-found", "{world}", world));
        } else if (draft.worlds.remove(world)) {
            player.sendMessage(lm.getPrefix() + lm.translate("messages.world-removed", "{world}", world));
        } else {
            draft.worlds.add(world);
            player.sendMessage(lm.getPrefix() + lm.translate("messages.world-added", "{world}", world));
        }
    }

    /** A custom broadcast, where one is enabled for that key, replaces the default one. */
    @EventHandler
    public void onAdvancementDone(PlayerAdvancementDoneEvent event) {
        String key = event.getAdvancement().getKey().toString();
        ConfigurationSection section = plugin.broadcastConfig.config.getConfigurationSection(key);
        // A missing section, an enabled flag that is false or absent, or an empty message all keep
        // the server's default broadcast.
        if (section == null || !section.getBoolean("enabled", false)) return;
        String message = section.getString("message", "");
        if (message.isEmpty()) return;
        // A null message stops the default announcement, and the custom one is then sent to
        // everyone.
        event.message(null);
        // {player} is filled in before colour codes are converted, so "&e{player} did it" for
        // PlayerOne becomes "§ePlayerOne did it".
        Bukkit.broadcastMessage(AdvancementRegistry.formatText(message.replace("{player}", event.getPlayer().getName())));
    }

    private void openPageMenu(Player player, String tab, int page) {
        // Recorded before opening so later clicks and chat know which tab and page to return to.
        menuTabs.put(player.getUniqueId(), tab);
        menuPages.put(player.getUniqueId(), page);
        new AdvancementPageMenu(player, tab, page).open();
    }

    private void saveBroadcasts() {
        try {
            // Writes the whole broadcasts file. A failure is only logged, and the change stays in
            // memory.
            plugin.broadcastConfig.save();
        } catch (IOException e) {
            plugin.getLogger().severe(Messages.error("Could not save broadcasts.yml: " + e.getMessage()));
        }
    }

    private static boolean isItem(Inventory inventory, int slot, Material material) {
        ItemStack item = inventory.getItem(slot);
        // An empty slot gives null or air, and neither matches the wanted material.
        return item != null && item.getType() == material;
    }
}
