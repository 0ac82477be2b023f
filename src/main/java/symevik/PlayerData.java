package symevik;

import java.util.UUID;

/**
 * The players' completions, read from the storage file.
 */
public final class PlayerData {
    /** Null only where the data file can't be used. */
    public final PlayerStorage storage;

    public PlayerData(PlayerStorage storage) {
        this.storage = storage;
    }

    public int getCompletedCount(UUID uuid) {
        return storage != null ? storage.getCompletions(uuid).size() : 0;
    }

    public boolean hasCompleted(UUID uuid, String id) {
        return storage != null && storage.getCompletions(uuid).containsKey(id);
    }
}
