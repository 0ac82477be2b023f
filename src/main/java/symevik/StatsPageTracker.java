package symevik;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;

/**
 * Remembers which player's stats each viewer has open, and on which page, for the page arrows.
 */
public final class StatsPageTracker {
    private static final Map<UUID, Integer> pages = new HashMap<>();
    private static final Map<UUID, Player> targets = new HashMap<>();

    private StatsPageTracker() {
    }

    public static void setPage(UUID viewer, int page) {
        pages.put(viewer, page);
    }

    public static int getPage(UUID viewer) {
        return pages.getOrDefault(viewer, 0);
    }

    public static void setTarget(UUID viewer, Player target) {
        targets.put(viewer, target);
    }

    public static Player getTarget(UUID viewer) {
        return targets.get(viewer);
    }
}
