package symevik;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * players.yml in the data folder: per player UUID, the completed ids with their epoch-millisecond
 * times, the progress per id, the playtime in minutes and the last login.
 */
public final class PlayerStorage {
    private final File file;
    private final YamlConfiguration data;

    public PlayerStorage(File file) {
        this.file = file;
        this.data = YamlConfiguration.loadConfiguration(file);
    }

    /** Completed advancement ids with their completion times. */
    public Map<String, Long> getCompletions(UUID uuid) {
        Map<String, Long> completions = new LinkedHashMap<>();
        ConfigurationSection section = data.getConfigurationSection(uuid + ".completed");
        if (section != null) {
            for (String id : section.getKeys(false)) completions.put(id, section.getLong(id));
        }
        return completions;
    }

    /** The id completed last, or null when none. */
    public String getLatestCompleted(UUID uuid) {
        String latest = null;
        long latestTime = Long.MIN_VALUE;
        for (Map.Entry<String, Long> entry : getCompletions(uuid).entrySet()) {
            if (entry.getValue() > latestTime) {
                latestTime = entry.getValue();
                latest = entry.getKey();
            }
        }
        return latest;
    }

    /** The completion count of every stored player. */
    public Map<UUID, Integer> getCompletedCounts() {
        Map<UUID, Integer> counts = new LinkedHashMap<>();
        for (String key : data.getKeys(false)) {
            try {
                UUID uuid = UUID.fromString(key);
                counts.put(uuid, getCompletions(uuid).size());
            } catch (IllegalArgumentException ignored) {
            }
        }
        return counts;
    }

    public int getProgress(UUID uuid, String id) {
        return data.getInt(uuid + ".progress." + id, 0);
    }

    public long getPlaytime(UUID uuid) {
        return data.getLong(uuid + ".playtime", 0);
    }

    public void setPlaytime(UUID uuid, long minutes) {
        data.set(uuid + ".playtime", minutes);
    }

    /** Epoch milliseconds of the last login, 0 when never seen. */
    public long getLastLogin(UUID uuid) {
        return data.getLong(uuid + ".last-login", 0);
    }

    public void setLastLogin(UUID uuid, long time) {
        data.set(uuid + ".last-login", time);
    }

    public void save() throws IOException {
        data.save(file);
    }
}
