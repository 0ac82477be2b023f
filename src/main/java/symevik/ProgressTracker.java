package symevik;

import org.bukkit.entity.Player;

/**
 * Reads the players' stored progress on custom advancements.
 */
public final class ProgressTracker {

    /** The stored progress of that player on that advancement, 0 when none. */
    public int getProgress(Player player, String id) {
        PlayerStorage storage = AdvancementsPlugin.getInstance().playerData.storage;
        return storage != null ? storage.getProgress(player.getUniqueId(), id) : 0;
    }
}
