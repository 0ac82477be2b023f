// Stand-in for the PlaceholderAPI class me.clip.placeholderapi.expansion.PlaceholderExpansion, written for this project's calls.
package me.clip.placeholderapi.expansion;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import me.clip.placeholderapi.PlaceholderAPIPlugin;
import org.bukkit.entity.Player;

public abstract class PlaceholderExpansion {
    public abstract String getIdentifier();

    public abstract String getAuthor();

    public abstract String getVersion();

    public boolean persist() { return false; }

    public List<String> getPlaceholders() { return List.of(); }

    public String onPlaceholderRequest(Player player, String params) { return null; }

    /** Adds this expansion to PlaceholderAPI's registry; false when PlaceholderAPI is not enabled. */
    public boolean register() {
        Map<String, PlaceholderExpansion> registry = PlaceholderAPIPlugin.registry();
        if (registry == null) { return false; }
        registry.put(getIdentifier().toLowerCase(Locale.ROOT), this);
        return true;
    }
}
