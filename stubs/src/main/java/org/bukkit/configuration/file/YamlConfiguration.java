// Stand-in for the Bukkit API class org.bukkit.configuration.file.YamlConfiguration, written for this project's calls.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.error.YAMLException;

public class YamlConfiguration extends FileConfiguration {
    /** A missing, empty or unreadable file gives an empty configuration. */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            config.load(file);
        } catch (IOException e) {
            // Bukkit logs a failed load at SEVERE; this stub clears the map without logging
            // anything.
            config.map.clear();
        }
        return config;
    }

    public static YamlConfiguration loadConfiguration(Reader reader) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            config.read(reader);
        } catch (IOException e) {
            config.map.clear();
        }
        return config;
    }

    public void load(File file) throws IOException {
        try (Reader reader = Files.newBufferedReader(file.toPath())) { read(reader); }
    }

    private void read(Reader reader) throws IOException {
        Object data;
        try {
            data = new Yaml(new SafeConstructor(new LoaderOptions())).load(reader);
        } catch (YAMLException e) {
            // Bukkit reports bad YAML as an InvalidConfigurationException, but this stub throws
            // IOException, so loadConfiguration swallows it like a missing file.
            throw new IOException("Invalid YAML: " + e.getMessage(), e);
        }
        if (data != null && !(data instanceof Map)) {
            throw new IOException("The YAML document is not a map");
        }
        map.clear();
        if (data != null) { map.putAll(copy((Map<?, ?>) data)); }
    }

    public String saveToString() {
        if (map.isEmpty()) { return ""; }
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        options.setWidth(Integer.MAX_VALUE);
        return new Yaml(options).dump(plain(map));
    }

    /** Maps, lists and plain scalars as they are; anything else as its text. */
    private static Object plain(Object value) {
        if (value instanceof Map<?, ?> m) {
            Map<String, Object> copy = new LinkedHashMap<>();
            m.forEach((k, v) -> copy.put(String.valueOf(k), plain(v)));
            return copy;
        }
        if (value instanceof Collection<?> c) { return new ArrayList<>(c.stream().map(YamlConfiguration::plain).toList()); }
        return value == null || value instanceof String || value instanceof Number
                || value instanceof Boolean ? value : value.toString();
    }
}
