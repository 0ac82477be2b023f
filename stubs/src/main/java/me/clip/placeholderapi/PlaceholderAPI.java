// Stand-in for the PlaceholderAPI class me.clip.placeholderapi.PlaceholderAPI, written for this project's calls.
package me.clip.placeholderapi;

import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import me.clip.placeholderapi.expansion.PlaceholderExpansion;
import org.bukkit.entity.Player;

public final class PlaceholderAPI {
    private static final Pattern PLACEHOLDER = Pattern.compile("%([^%_\\s]+)_([^%]*)%");

    private PlaceholderAPI() { }

    /** Replaces each %identifier_params% that a registered expansion answers; leaves the rest. */
    public static String setPlaceholders(Player player, String text) {
        Map<String, PlaceholderExpansion> registry = PlaceholderAPIPlugin.registry();
        if (text == null || registry == null) { return text; }
        Matcher m = PLACEHOLDER.matcher(text);
        StringBuilder out = new StringBuilder();
        while (m.find()) {
            PlaceholderExpansion expansion = registry.get(m.group(1).toLowerCase(Locale.ROOT));
            String value = expansion == null ? null : expansion.onPlaceholderRequest(player, m.group(2));
            m.appendReplacement(out, Matcher.quoteReplacement(value == null ? m.group() : value));
        }
        return m.appendTail(out).toString();
    }
}
