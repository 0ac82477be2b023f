/*
 * Fixed material sets that trigger checks test blocks against.
 */
package symevik;

import java.util.EnumSet;
import java.util.Set;

import org.bukkit.Material;

/**
 * The blocks that the HARVEST, SNIFF and CHOP_TREE triggers accept.
 */
public final class BlockTagSets {

    /**
     * Includes the grown MELON and PUMPKIN blocks, not their stems.
     */
    public static final Set<Material> crops = EnumSet.of(Material.WHEAT, Material.CARROTS, Material.POTATOES,
            Material.BEETROOTS, Material.NETHER_WART, Material.COCOA, Material.SWEET_BERRY_BUSH, Material.MELON,
            Material.PUMPKIN, Material.TORCHFLOWER_CROP, Material.PITCHER_CROP);

    /** Blocks a sniffer digs in. */
    public static final Set<Material> sniffable = EnumSet.of(Material.DIRT, Material.GRASS_BLOCK, Material.PODZOL,
            Material.COARSE_DIRT, Material.ROOTED_DIRT, Material.MOSS_BLOCK, Material.MUD, Material.MUDDY_MANGROVE_ROOTS);

    /**
     * Only the plain log and stem blocks; stripped variants and wood blocks are not in the set.
     */
    public static final Set<Material> logs = EnumSet.of(Material.OAK_LOG, Material.SPRUCE_LOG, Material.BIRCH_LOG,
            Material.JUNGLE_LOG, Material.ACACIA_LOG, Material.DARK_OAK_LOG, Material.MANGROVE_LOG, Material.CHERRY_LOG,
            Material.CRIMSON_STEM, Material.WARPED_STEM);

    private BlockTagSets() {
    }
}
