/*
 * Grants permissions through LuckPerms by running its console command rather than calling an API,
 * after checking once at construction that the plugin is installed.
 */
package symevik;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public final class LuckPermsHook {
    public boolean enabled;

    public LuckPermsHook() {
        this.enabled = Bukkit.getPluginManager().getPlugin("LuckPerms") != null;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final boolean grantPermission(Player player, String permission) {
        if (!this.enabled) return false;
        try {
            String command = "lp user " + player.getName() + " permission set " + permission + " true";
            // A true result means the command was dispatched as console, not that LuckPerms
            // accepted it.
            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
