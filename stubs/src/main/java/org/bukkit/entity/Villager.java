// Stand-in for the Bukkit API interface org.bukkit.entity.Villager, written for this project's calls.
package org.bukkit.entity;

public interface Villager {
    enum Profession {
        NONE, ARMORER, BUTCHER, CARTOGRAPHER, CLERIC, FARMER, FISHERMAN, FLETCHER,
        LEATHERWORKER, LIBRARIAN, MASON, NITWIT, SHEPHERD, TOOLSMITH, WEAPONSMITH
    }
}
