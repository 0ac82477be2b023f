package symevik;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Counts each player's playtime from join to quit, and records the last login, in the storage.
 */
public final class PlaytimeTracker {
    private final PlayerStorage storage;
    private final Map<UUID, Long> sessionStarts = new HashMap<>();

    public PlaytimeTracker(PlayerStorage storage) {
        this.storage = storage;
    }

    public void join(UUID uuid) {
        long now = System.currentTimeMillis();
        sessionStarts.put(uuid, now);
        if (storage != null) storage.setLastLogin(uuid, now);
    }

    public void quit(UUID uuid) {
        long minutes = getPlaytime(uuid);
        sessionStarts.remove(uuid);
        if (storage != null) storage.setPlaytime(uuid, minutes);
    }

    /** Playtime in minutes, the current session included. */
    public long getPlaytime(UUID uuid) {
        long stored = storage != null ? storage.getPlaytime(uuid) : 0;
        Long start = sessionStarts.get(uuid);
        return start != null ? stored + (System.currentTimeMillis() - start) / 60000 : stored;
    }

    /** The last login as "yyyy-MM-dd HH:mm", or null when never seen. */
    public String getLastLogin(UUID uuid) {
        long time = storage != null ? storage.getLastLogin(uuid) : 0;
        return time > 0 ? new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time)) : null;
    }
}
