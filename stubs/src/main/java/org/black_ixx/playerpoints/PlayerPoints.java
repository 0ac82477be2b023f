// Stand-in for the PlayerPoints plug-in class org.black_ixx.playerpoints.PlayerPoints, written for this project's calls.
package org.black_ixx.playerpoints;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public final class PlayerPoints extends JavaPlugin {
    private final PlayerPointsAPI api = new PlayerPointsAPI();

    public static PlayerPoints getInstance() {
        return Bukkit.getPluginManager().getPlugin("PlayerPoints") instanceof PlayerPoints p ? p : null;
    }

    public PlayerPointsAPI getAPI() { return api; }
}
