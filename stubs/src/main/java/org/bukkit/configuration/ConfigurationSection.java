// Stand-in for the Bukkit API interface org.bukkit.configuration.ConfigurationSection, written for this project's calls.
package org.bukkit.configuration;

import java.util.List;
import java.util.Set;

/** Paths are dotted: "a.b.c" addresses key c of section b of section a. */
public interface ConfigurationSection {
    Object get(String path);

    Object get(String path, Object def);

    void set(String path, Object value);

    boolean contains(String path);

    String getString(String path);

    String getString(String path, String def);

    boolean getBoolean(String path);

    boolean getBoolean(String path, boolean def);

    int getInt(String path);

    int getInt(String path, int def);

    long getLong(String path);

    long getLong(String path, long def);

    double getDouble(String path);

    double getDouble(String path, double def);

    List<String> getStringList(String path);

    List<?> getList(String path);

    ConfigurationSection getConfigurationSection(String path);

    ConfigurationSection createSection(String path);

    Set<String> getKeys(boolean deep);
}
