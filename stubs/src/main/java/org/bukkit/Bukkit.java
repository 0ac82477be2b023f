// Stand-in for the Bukkit API class org.bukkit.Bukkit, written for this project's calls.
package org.bukkit;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import org.bukkit.advancement.Advancement;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;
import standin.StandInServer;

/** Static facade over the running stand-in server. */
public final class Bukkit {
    private static StandInServer server;

    private Bukkit() { }

    /**
     * Replaces any earlier server silently; Bukkit's setServer throws
     * UnsupportedOperationException once a server is set.
     */
    public static void setServer(StandInServer server) { Bukkit.server = server; }

    public static PluginManager getPluginManager() { return server.pluginManager; }

    public static ServicesManager getServicesManager() { return server.servicesManager; }

    public static BukkitScheduler getScheduler() { return server.scheduler; }

    public static ConsoleCommandSender getConsoleSender() { return server.console; }

    public static boolean dispatchCommand(CommandSender sender, String commandLine) {
        return server.dispatchCommand(sender, commandLine);
    }

    public static Inventory createInventory(InventoryHolder holder, int size, String title) {
        return server.createInventory(holder, size, title);
    }

    public static List<World> getWorlds() { return server.worlds; }

    /**
     * Compares names exactly, case included; Bukkit's server lowercases the name before its
     * lookup.
     */
    public static World getWorld(String name) {
        return server.worlds.stream().filter(w -> w.getName().equals(name)).findFirst().orElse(null);
    }

    public static Player getPlayerExact(String name) { return server.getPlayerExact(name); }

    public static Collection<? extends Player> getOnlinePlayers() { return server.getOnlinePlayers(); }

    public static int broadcastMessage(String message) { return server.broadcastMessage(message); }

    public static Iterator<Advancement> advancementIterator() { return server.advancementIterator(); }

    public static Advancement getAdvancement(NamespacedKey key) { return server.getAdvancement(key); }
}
