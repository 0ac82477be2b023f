// Stand-in for the PlayerPoints API class org.black_ixx.playerpoints.PlayerPointsAPI, written for this project's calls.
package org.black_ixx.playerpoints;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class PlayerPointsAPI {
    private final Map<UUID, Integer> points = new HashMap<>();

    PlayerPointsAPI() { }

    public boolean give(UUID player, int amount) {
        if (amount <= 0) { return false; }
        points.merge(player, amount, Integer::sum);
        return true;
    }

    public int look(UUID player) { return points.getOrDefault(player, 0); }
}
