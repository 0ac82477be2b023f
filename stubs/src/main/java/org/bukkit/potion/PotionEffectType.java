// Stand-in for the Bukkit API class org.bukkit.potion.PotionEffectType, written for this project's calls.
package org.bukkit.potion;

import java.util.HashMap;
import java.util.Map;
import org.bukkit.NamespacedKey;

public final class PotionEffectType {
    private static final Map<NamespacedKey, PotionEffectType> BY_KEY = new HashMap<>();

    static {
        // Only these effects exist in this stub, so getByKey gives null for any other key, unlike
        // Bukkit, which knows every vanilla effect.
        for (String name : ("speed slowness haste mining_fatigue strength instant_health jump_boost"
                + " regeneration resistance fire_resistance water_breathing invisibility night_vision"
                + " poison wither levitation luck").split(" ")) {
            NamespacedKey key = NamespacedKey.minecraft(name);
            BY_KEY.put(key, new PotionEffectType(key));
        }
    }

    private final NamespacedKey key;

    private PotionEffectType(NamespacedKey key) { this.key = key; }

    public static PotionEffectType getByKey(NamespacedKey key) { return BY_KEY.get(key); }

    public NamespacedKey getKey() { return key; }
}
