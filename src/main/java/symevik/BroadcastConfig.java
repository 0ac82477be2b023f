package symevik;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * broadcasts.yml in the data folder: a section per advancement key with enabled and message, the
 * custom broadcast shown in place of the server's default one.
 */
public final class BroadcastConfig {
    private final File file;
    public FileConfiguration config;

    public BroadcastConfig(File file) {
        this.file = file;
        reload();
    }

    public void reload() {
        this.config = YamlConfiguration.loadConfiguration(file);
    }

    public void set(String key, String message) {
        config.set(key + ".enabled", true);
        config.set(key + ".message", message);
    }

    /** Back to the default broadcast. */
    public void reset(String key) {
        config.set(key, null);
    }

    public void save() throws IOException {
        config.save(file);
    }
}
