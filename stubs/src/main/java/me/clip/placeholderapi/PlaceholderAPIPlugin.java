// Stand-in for the PlaceholderAPI plug-in class me.clip.placeholderapi.PlaceholderAPIPlugin, written for this project's calls.
package me.clip.placeholderapi;

import java.util.HashMap;
import java.util.Map;
import me.clip.placeholderapi.expansion.PlaceholderExpansion;
import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public final class PlaceholderAPIPlugin extends JavaPlugin {
    private final Map<String, PlaceholderExpansion> expansions = new HashMap<>();

    /** Expansions by lower-case identifier; null while PlaceholderAPI is not enabled. */
    public static Map<String, PlaceholderExpansion> registry() {
        return Bukkit.getPluginManager().getPlugin("PlaceholderAPI") instanceof PlaceholderAPIPlugin p
                ? p.expansions : null;
    }
}
