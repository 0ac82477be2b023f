// Stand-in for the Bukkit API interface org.bukkit.plugin.Plugin, written for this project's calls.
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.util.logging.Logger;
import org.bukkit.configuration.file.FileConfiguration;

public interface Plugin {
    String getName();

    File getDataFolder();

    InputStream getResource(String name);

    Logger getLogger();

    FileConfiguration getConfig();

    void saveConfig();

    PluginDescriptionFile getDescription();

    boolean isEnabled();
}
