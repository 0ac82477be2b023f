// Stand-in for the Bukkit API class org.bukkit.configuration.MemorySection, written for this project's calls.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/** Sections are views over nested LinkedHashMaps; values missing here come from the defaults. */
public class MemorySection implements ConfigurationSection {
    protected final Map<String, Object> map;
    protected ConfigurationSection defaults;

    protected MemorySection() { this(new LinkedHashMap<>(), null); }

    private MemorySection(Map<String, Object> map, ConfigurationSection defaults) {
        this.map = map;
        this.defaults = defaults;
    }

    public Object get(String path) { return get(path, null); }

    @SuppressWarnings("unchecked")
    public Object get(String path, Object def) {
        Object value = find(path);
        if (value instanceof Map) {
            ConfigurationSection sub = defaults == null ? null : defaults.getConfigurationSection(path);
            return new MemorySection((Map<String, Object>) value, sub);
        }
        if (value == null && defaults != null) { return defaults.get(path, def); }
        return value == null ? def : value;
    }

    private Object find(String path) {
        Object value = map;
        for (String key : path.split("\\.")) { value = value instanceof Map<?, ?> m ? m.get(key) : null; }
        return value;
    }

    /** A null value removes the path; a Map or section is copied in as a nested section. */
    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        String[] keys = path.split("\\.");
        Map<String, Object> target = map;
        for (int i = 0; i < keys.length - 1; i++) {
            Object next = target.get(keys[i]);
            if (!(next instanceof Map)) {
                if (value == null) { return; }
                next = new LinkedHashMap<String, Object>();
                target.put(keys[i], next);
            }
            target = (Map<String, Object>) next;
        }
        String last = keys[keys.length - 1];
        if (value == null) {
            target.remove(last);
        } else {
            target.put(last, value instanceof MemorySection s ? copy(s.map)
                    : value instanceof Map<?, ?> m ? copy(m) : value);
        }
    }

    /** A deep copy of the nested maps, with every key made a String. */
    protected static Map<String, Object> copy(Map<?, ?> source) {
        Map<String, Object> copy = new LinkedHashMap<>();
        source.forEach((k, v) -> copy.put(String.valueOf(k), v instanceof Map<?, ?> m ? copy(m) : v));
        return copy;
    }

    /**
     * Looks only in this section's own map, so a path set only in the defaults gives false;
     * Bukkit's contains(path) counts a default value as present.
     */
    public boolean contains(String path) { return find(path) != null; }

    public String getString(String path) { return getString(path, null); }

    /**
     * Lists, sections and other objects give def here; Bukkit's getString returns toString() of
     * any non-null value.
     */
    public String getString(String path, String def) {
        Object value = get(path);
        return value instanceof String || value instanceof Number || value instanceof Boolean
                ? value.toString() : def;
    }

    public boolean getBoolean(String path) { return getBoolean(path, false); }

    public boolean getBoolean(String path, boolean def) { return get(path) instanceof Boolean b ? b : def; }

    public int getInt(String path) { return getInt(path, 0); }

    public int getInt(String path, int def) { return get(path) instanceof Number n ? n.intValue() : def; }

    public long getLong(String path) { return getLong(path, 0); }

    public long getLong(String path, long def) { return get(path) instanceof Number n ? n.longValue() : def; }

    public double getDouble(String path) { return getDouble(path, 0); }

    public double getDouble(String path, double def) {
        return get(path) instanceof Number n ? n.doubleValue() : def;
    }

    /**
     * Turns every non-null element into a string here, lists and maps included; Bukkit's
     * getStringList keeps only strings and boxed primitives.
     */
    public List<String> getStringList(String path) {
        List<String> strings = new ArrayList<>();
        if (get(path) instanceof List<?> list) {
            list.stream().filter(Objects::nonNull).forEach(v -> strings.add(v.toString()));
        }
        return strings;
    }

    public List<?> getList(String path) { return get(path) instanceof List<?> list ? list : null; }

    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof ConfigurationSection s ? s : null;
    }

    public ConfigurationSection createSection(String path) {
        set(path, new LinkedHashMap<>());
        return getConfigurationSection(path);
    }

    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        collect(map, "", deep, keys);
        return keys;
    }

    private static void collect(Map<?, ?> map, String prefix, boolean deep, Set<String> keys) {
        map.forEach((k, v) -> {
            keys.add(prefix + k);
            if (deep && v instanceof Map<?, ?> m) { collect(m, prefix + k + ".", true, keys); }
        });
    }
}
