/*
 * Connects to the PlayerPoints plugin once at construction and gives points to players through its
 * API. If the plugin is absent or obtaining the API throws, enabled stays false and givePoints
 * always returns false.
 */
package symevik;

import org.black_ixx.playerpoints.PlayerPoints;
import org.black_ixx.playerpoints.PlayerPointsAPI;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public final class PlayerPointsHook {
    private PlayerPointsAPI api;
    public boolean enabled;

    public PlayerPointsHook() {
        if (Bukkit.getPluginManager().getPlugin("PlayerPoints") == null) {
            this.enabled = false;
            return;
        }

        try {
            // The API handle comes from the plugin's singleton; any exception here leaves the hook
            // disabled rather than failing construction.
            this.api = PlayerPoints.getInstance().getAPI();
            this.enabled = true;
        } catch (Exception e) {
            this.enabled = false;
        }
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Returns false instead of throwing when the hook is disabled or the give call fails or is
     * refused.
     */
    public final boolean givePoints(Player player, int amount) {
        if (!this.enabled || this.api == null) return false;

        try {
            return api.give(player.getUniqueId(), amount);
        } catch (Exception e) {
            return false;
        }
    }
}
