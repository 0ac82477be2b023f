// Stand-in for the Bukkit API class org.bukkit.plugin.PluginDescriptionFile, written for this project's calls.
package org.bukkit.plugin;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class PluginDescriptionFile {
    private final String name;
    private final String version;
    private final String main;
    private final List<String> softDepend = new ArrayList<>();
    private final Set<String> commands = new LinkedHashSet<>();

    public PluginDescriptionFile(Map<?, ?> yaml) {
        name = Objects.requireNonNull(yaml.get("name"), "plugin.yml has no name").toString();
        main = Objects.requireNonNull(yaml.get("main"), "plugin.yml has no main").toString();
        // Bukkit rejects a plugin.yml that has no version, but this stub accepts it and stores the
        // text "null".
        version = String.valueOf(yaml.get("version"));
        if (yaml.get("softdepend") instanceof List<?> list) {
            list.forEach(d -> softDepend.add(String.valueOf(d)));
        }
        if (yaml.get("commands") instanceof Map<?, ?> map) {
            map.keySet().forEach(c -> commands.add(String.valueOf(c).toLowerCase(Locale.ROOT)));
        }
    }

    public String getName() { return name; }

    public String getVersion() { return version; }

    public String getMain() { return main; }

    public List<String> getSoftDepend() { return softDepend; }

    public Set<String> getCommands() { return commands; }
}
