/*
 * Starts the plug-in in an order where each part finds what it needs, saves player data on
 * shutdown, and handles /padv. The language manager and registry are built after the default
 * config exists, one PlayerStorage is shared by the player data and the playtime tracker, and the
 * listener is registered near the end. reload re-reads config, language, registry and broadcasts
 * through the existing objects. /padv reload works from any sender, while create, tabs and stats
 * open GUIs and need a player.
 */
package symevik;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plug-in's start: config, language, advancements, player data, hooks, placeholders, the
 * listener and the /padv command.
 */
public final class AdvancementsPlugin extends JavaPlugin implements CommandExecutor {
    private static AdvancementsPlugin instance;

    public AdvancementRegistry registry;
    public PlayerData playerData;
    public PlaytimeTracker playtimeTracker;
    public BroadcastConfig broadcastConfig;
    public LanguageManager languageManager;
    public PlayerPointsHook pointsHook;
    public LuckPermsHook luckPermsHook;

    public static AdvancementsPlugin getInstance() {
        return instance;
    }

    @Override
    public void onEnable() {
        // Set first so getInstance works for anything built below.
        instance = this;
        // Writes the bundled config.yml only when none exists, before anything below reads the
        // config.
        saveDefaultConfig();
        languageManager = new LanguageManager(this);
        registry = new AdvancementRegistry(this);
        // One storage object backs both the player data and the playtime tracker, so they share
        // one players.yml.
        PlayerStorage storage = new PlayerStorage(new File(getDataFolder(), "players.yml"));
        playerData = new PlayerData(storage);
        playtimeTracker = new PlaytimeTracker(storage);
        broadcastConfig = new BroadcastConfig(new File(getDataFolder(), "broadcasts.yml"));
        VaultEconomy.hook();
        pointsHook = new PlayerPointsHook();
        luckPermsHook = new LuckPermsHook();
        // The expansion is registered only when PlaceholderAPI is installed.
        if (Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null) {
            new PremiumAdvancementsExpansion(this).register();
        }
        Bukkit.getPluginManager().registerEvents(new AdvancementsListener(this), this);
        // getCommand returns null unless padv is declared in the plug-in's plugin.yml.
        getCommand("padv").setExecutor(this);
    }

    @Override
    public void onDisable() {
        // Each online player's playtime session is closed as on quit, before the single save
        // below.
        for (Player player : Bukkit.getOnlinePlayers()) playtimeTracker.quit(player.getUniqueId());
        savePlayerData();
    }

    public void savePlayerData() {
        try {
            // Nothing is saved when the player data has no storage; an IO failure is logged and
            // not rethrown.
            if (playerData.storage != null) playerData.storage.save();
        } catch (IOException e) {
            getLogger().severe(Messages.error("Could not save player data: " + e.getMessage()));
        }
    }

    public LanguageManager getLanguageManager() {
        return languageManager;
    }

    public PlayerPointsHook getPointsHook() {
        return pointsHook;
    }

    public boolean isActionBarEnabled() {
        return getConfig().getBoolean("action-bar-enabled", true);
    }

    /** Reloads config.yml, the language, the registry and the broadcast file. */
    public void reload() {
        // The config is reloaded first, so the registry reads the new vanilla tab order.
        reloadConfig();
        languageManager.reload();
        registry.load();
        broadcastConfig.reload();
        // Vault may have come later.
        VaultEconomy.hook();
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        LanguageManager lm = languageManager;
        // Lower-cased so that RELOAD also works. With no arguments sub is empty and falls through
        // to the usage message.
        String sub = args.length > 0 ? args[0].toLowerCase() : "";
        if (sub.equals("reload")) {
            reload();
            sender.sendMessage(lm.getPrefix() + lm.translate("messages.reloaded"));
            return true;
        }
        // Any other word shows the usage. reload above is the only subcommand that needs no
        // player.
        if (!sub.equals("create") && !sub.equals("tabs") && !sub.equals("stats")) {
            sender.sendMessage(lm.getPrefix() + lm.translate("messages.usage"));
            return true;
        }
        if (!(sender instanceof Player player)) {
            sender.sendMessage(lm.getPrefix() + lm.translate("messages.player-only"));
            return true;
        }
        switch (sub) {
            case "create" -> {
                // An optional second argument names the parent advancement, which must already
                // exist.
                String parentId = args.length > 1 ? args[1] : null;
                if (parentId != null && registry.getAdvancement(parentId) == null) {
                    player.sendMessage(lm.getPrefix() + lm.translate("messages.advancement-not-found", "{id}", parentId));
                } else {
                    new AdvancementEditorGui(player, parentId).open();
                }
            }
            case "tabs" -> new TabSelectorGui(player).open();
            default -> {
                // With no name, senders view their own stats; a given name must match an online
                // player exactly.
                Player target = args.length > 1 ? Bukkit.getPlayerExact(args[1]) : player;
                if (target == null) {
                    player.sendMessage(lm.getPrefix() + lm.translate("messages.player-not-found", "{player}", args[1]));
                } else {
                    // The target is recorded before opening, so the click handler can match the
                    // stats title and turn pages.
                    StatsPageTracker.setTarget(player.getUniqueId(), target);
                    new PlayerStatsGui(player, target).open();
                }
            }
        }
        return true;
    }
}
