/*
 * Builds a 54-slot chest showing one target player's advancement progress to a viewer: a head item
 * in slot 4 with completion totals, playtime and login streak, the latest completion in slot 0,
 * one page of 21 advancements in the middle rows, and page arrows in slots 45 and 53. The
 * constructor reads registry, stored completions and progress data and fills the whole inventory
 * at once, so each page is a separate instance. Visibility comes from canView and locking from
 * hasUnmetParents, both checked against the target's completed set. open stores this instance's
 * page for the viewer through StatsPageTracker before showing the inventory.
 */
package symevik;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

public final class PlayerStatsGui {

    /**
     * The viewer is the player who sees the inventory and whose page is tracked in open, and may
     * differ from the target.
     */
    private final Player viewer;
    /**
     * The target is the player whose completions, progress, playtime and name fill the inventory.
     */
    private final Player target;
    private final Inventory inventory;
    /**
     * Zero-based page index, so page 0 shows visible advancements 0 to 20 and page 1 shows 21 to
     * 41.
     */
    private final int page;

    // Content slots, 21 advancements per page
    private static final int[] contentSlots = {
            10, 11, 12, 13, 14, 15, 16,
            19, 20, 21, 22, 23, 24, 25,
            28, 29, 30, 31, 32, 33, 34
    };

    public PlayerStatsGui(Player viewer, Player target) {
        this(viewer, target, 0);
    }

    /**
     * All contents are computed here rather than in open, so they are a snapshot taken at
     * construction. A page index past the last page gives a start beyond end, which leaves the
     * content slots empty and shows only a back arrow.
     */
    public PlayerStatsGui(Player viewer, Player target, int page) {
        this.viewer   = viewer;
        this.target   = target;
        this.page     = page;
        LanguageManager messages = AdvancementsPlugin.getInstance().languageManager;
        this.inventory = Bukkit.createInventory(null, 54,
                messages.translate("gui.stats-title", "{player}", target.getName()));

        // ─── Data gathering ────────────────────────────────────────
        final AdvancementRegistry registry = AdvancementsPlugin.getInstance().registry;
        final PlayerData playerData = AdvancementsPlugin.getInstance().playerData;
        final ProgressTracker progressTracker = registry.progressTracker;
        final Map<String, CustomAdvancement> advancements = registry.advancements;
        final UUID targetId = target.getUniqueId();

        // ─── Targeted player data
        Map<String, Long> completions = playerData.storage != null
                ? playerData.storage.getCompletions(targetId) : Map.of();

        // Count visible advancements (not hidden/locked from target)
        List<CustomAdvancement> visibleAdvancements = new ArrayList<>();
        // The list keeps the registry map's iteration order, which decides each entry's page and
        // slot below.
        for (CustomAdvancement advancement : advancements.values()) {
            if (canView(target, advancement)) visibleAdvancements.add(advancement);
        }
        final int total = visibleAdvancements.size();

        // Only ids still present in the registry and viewable by the target are counted, so
        // completions of removed advancements are left out.
        int completed = 0;
        for (String id : completions.keySet()) {
            if (advancements.get(id) != null && canView(target, advancements.get(id))) completed++;
        }

        // ─── Header: Player head with stats ───────────────────────
        final ItemStack headItem = new ItemStack(Material.PLAYER_HEAD);
        final SkullMeta headMeta = (SkullMeta) headItem.getItemMeta();
        if (headMeta != null) {
            headMeta.setDisplayName(messages.translate("stats.title", "{player}", target.getName()));
            headMeta.setOwningPlayer(target);

            final List<String> headLore = new ArrayList<>();
            headLore.add(messages.translate(
                    "stats.completed", "{count}", String.valueOf(completed), "{total}", String.valueOf(total)));

            // Rounded percentage: 7 of 20 gives 35. With nothing visible it stays 0 instead of
            // dividing by zero.
            int pct = total > 0 ? (int) Math.round((double) completed * 100 / total) : 0;
            headLore.add(messages.translate("stats.percent", "{percent}", String.valueOf(pct)));

            // Playtime is in minutes: 45 shows "45 min", 90 shows "1h 30m", and 1500 shows "1d 1h
            // 0m".
            final long playtimeMin = AdvancementsPlugin.getInstance().playtimeTracker.getPlaytime(target.getUniqueId());
            final long hours = playtimeMin / 60;
            final long mins  = playtimeMin % 60;
            String playtime;
            if (playtimeMin < 60) playtime = playtimeMin + " min";
            else if (hours < 24) playtime = hours + "h " + mins + "m";
            else playtime = (hours/24) + "d " + (hours%24) + "h " + mins + "m";
            headLore.add("");
            headLore.add("§e⏱ Playtime: §f" + playtime);

            final String lastLogin = AdvancementsPlugin.getInstance().playtimeTracker.getLastLogin(target.getUniqueId());
            int loginStreak = 0;
            // With no LOGIN_STREAK advancements registered the loop adds nothing and the lore
            // shows 0 days.
            if (registry != null) {
                // Login streak is the highest progress on any LOGIN_STREAK advancement
                for (CustomAdvancement adv : registry.getAdvancementsByTrigger("LOGIN_STREAK")) {
                    int prog = registry.progressTracker.getProgress(target, adv.id);
                    if (prog > loginStreak) loginStreak = prog;
                }
            }
            // The singular form is used only for exactly one day, so 0 and 2 both read "days".
            headLore.add("§e📅 Login Streak: §f" + loginStreak + " day" + (loginStreak==1?"":"s"));
            if (lastLogin != null) headLore.add("§7  Last login: §f" + lastLogin);

            headMeta.setLore(headLore);
            headItem.setItemMeta(headMeta);
        }
        // The head is placed even when its meta could not be read, just without the custom name
        // and lore.
        inventory.setItem(4, headItem);

        // ─── Most recently completed advancement (slot 0 hint) ────
        if (!completions.isEmpty()) {
            final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            // Find most recent completion
            CustomAdvancement recent = null;
            // Starting at 0 means any positive timestamp wins. On equal timestamps the first entry
            // met in map order is kept.
            long   recentTs = 0;
            for (var entry : completions.entrySet()) {
                final CustomAdvancement candidate = registry.getAdvancement(entry.getKey());
                if (candidate != null && canView(target, candidate)) {
                    if (entry.getValue() > recentTs) {
                        recentTs = entry.getValue();
                        recent = candidate;
                    }
                }
            }
            // recent stays null when every completed id is unknown or not viewable. Slot 0 then
            // gets neither item nor barrier, and it stays empty because the filler loop below
            // treats slot 0 as reserved.
            if (recent != null) {
                final String time = sdf.format(new Date(recentTs));
                final List<String> recentLore = new ArrayList<>();
                recentLore.add(messages.translate("stats.recent-time", "{time}", time));
                if (recent.amount > 1) {
                    recentLore.add(messages.translate(
                            "stats.recent-progress", "{progress}",
                            String.valueOf(recent.amount), "{required}", String.valueOf(recent.amount)));
                }
                final var recentItem = new ItemStack(recent.icon);
                final var recentMeta = recentItem.getItemMeta();
                if (recentMeta != null) {
                    recentMeta.setDisplayName("§6" + AdvancementRegistry.formatText(recent.title));
                    recentMeta.setLore(recentLore);
                    recentItem.setItemMeta(recentMeta);
                }
                inventory.setItem(0, recentItem);
            }
        } else {
            inventory.setItem(0, GuiItems.create(
                    Material.BARRIER,
                    messages.translate("stats.no-completions"),
                    messages.translate("stats.no-completions-lore")
            ));
        }

        // ─── Pagination (21 slots per page) ──────────────────────
        int totalPages = (int) Math.ceil(visibleAdvancements.size() / (double) contentSlots.length);
        final int start = page * contentSlots.length;
        final int end = Math.min(start + contentSlots.length, visibleAdvancements.size());

        int slotIndex = 0;
        for (int i = start; i < end; i++) {
            final CustomAdvancement advancement = visibleAdvancements.get(i);
            final int slot = contentSlots[slotIndex];
            // Completion is read from the storage map, while parent checks go through PlayerData.
            // A completed entry is never drawn as locked.
            final boolean isCompleted = completions.containsKey(advancement.id);
            // Every entry here passed canView, so one with an unmet parent is always a non-hidden
            // one. It is drawn as a barrier listing its parent ids instead of its title.
            final var locked = !isCompleted &&
                    hasUnmetParents(target, advancement);
            final int rawProgress = progressTracker.getProgress(target, advancement.id);
            final int required = advancement.amount;
            // Progress is capped at the required amount, so 12 of 10 shows as 10 of 10 and 100
            // percent. A required amount of 0 or less gives 0 percent.
            final int progress = Math.min(rawProgress, required);
            final int percent = required > 0
                    ? (int) Math.round((double) progress * 100 / required) : 0;

            if (locked) {
                final var lockedItem = new ItemStack(Material.BARRIER);
                final var lockedMeta = lockedItem.getItemMeta();
                if (lockedMeta != null) {
                    lockedMeta.setDisplayName(messages.translate("stats.locked-title", "{title}", "???"));
                    final List<String> lockedLore = new ArrayList<>();
                    lockedLore.add(messages.translate("stats.locked-description"));
                    lockedLore.add("");
                    lockedLore.add(messages.translate(
                            "gui.advancement-lore.requires", "{requires}", String.join(", ", advancement.requires)));
                    lockedMeta.setLore(lockedLore);
                    lockedItem.setItemMeta(lockedMeta);
                }
                inventory.setItem(slot, lockedItem);
            } else {
                final var item = new ItemStack(advancement.icon);
                final var meta = item.getItemMeta();
                if (meta != null) {
                    meta.setDisplayName((isCompleted ? "§a" : "§e") + AdvancementRegistry.formatText(advancement.title));
                    final List<String> lore = new ArrayList<>();
                    lore.add("§7" + AdvancementRegistry.formatText(advancement.description));
                    lore.add("");
                    lore.add(messages.translate(
                            "stats.adv-progress",
                            "{current}", String.valueOf(isCompleted ? required : progress),
                            "{required}", String.valueOf(required)
                    ));
                    // Completed entries draw a full bar whatever the tracked progress is.
                    final int filled = isCompleted ? required : progress;
                    final String bar;
                    if (required <= 0) { bar = "§7[" + "§8-".repeat(20) + "§7]"; }
                    else {
                        // The bar has 20 cells. For 3 of 7, round(60 / 7) = 9 filled cells and 11
                        // dark ones. The clamp keeps repeat from getting a negative count. Filled
                        // cells turn green once filled reaches required and are yellow before
                        // that.
                        int bars = (int) Math.round((double)(filled * 20) / required);
                        if (bars > 20) bars = 20; if (bars < 0) bars = 0;
                        bar = "§7[" + (filled >= required ? "§a" : "§e") + "■".repeat(bars) + "§8■".repeat(20-bars) + "§7]";
                    }
                    lore.add(bar);
                    lore.add("");
                    if (isCompleted) {
                        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        lore.add(messages.translate(
                                "stats.completed-at",
                                "{time}", sdf.format(new Date(completions.get(advancement.id)))
                        ));
                    } else {
                        lore.add(messages.translate("stats.progress-percent", "{percent}", String.valueOf(percent)));
                    }
                    meta.setLore(lore);
                    item.setItemMeta(meta);
                }
                inventory.setItem(slot, item);
            }
            slotIndex++;
        }

        // ─── Pagination bottom bar ────────────────────────────────
        final boolean hasPrev = page > 0;
        final boolean hasNext = page < totalPages - 1;

        if (hasPrev) {
            inventory.setItem(45, GuiItems.create(
                    Material.FEATHER,
                    messages.translate("gui.previous-page"),
                    messages.translate(
                            "gui.current-page", "{current}", String.valueOf(page + 1), "{total}", String.valueOf(totalPages)),
                    "",
                    messages.translate("gui.goto-page", "{page}", String.valueOf(page))
            ));
        }
        if (hasNext) {
            inventory.setItem(53, GuiItems.create(
                    Material.FEATHER,
                    messages.translate("gui.next-page"),
                    messages.translate(
                            "gui.current-page", "{current}", String.valueOf(page + 1), "{total}", String.valueOf(totalPages)),
                    "",
                    messages.translate("gui.goto-page", "{page}", String.valueOf(page + 2))
            ));
        }

        // ─── Fill remaining with glass panes ─────────────────────
        final var filler = GuiItems.create(Material.GRAY_STAINED_GLASS_PANE, " ");
        // Reserved slots are skipped even when empty. Slot 0, the head slot and all content slots
        // stay empty on a short last page. Slots 45 and 53 get a pane only when no arrow is there.
        for (int i = 0; i < 54; i++) {
            final int slot = i;
            final boolean used = (i == 4) || (i == 0) ||
                    (Arrays.stream(contentSlots).anyMatch(s -> s == slot)) ||
                    (i == 45 && hasPrev) || (i == 53 && hasNext);
            if (!used && inventory.getItem(i) == null) {
                inventory.setItem(i, filler);
            }
        }
    }

    /**
     * True if the player completed it, it has no parents, or every parent is completed; with an
     * unmet parent it is shown only when hidden is off.
     */
    private static boolean canView(final Player viewer, final CustomAdvancement advancement) {
        final PlayerData playerData = AdvancementsPlugin.getInstance().playerData;
        if (playerData.hasCompleted(viewer.getUniqueId(), advancement.id)) return true;
        // An advancement with requirements switched off has no parents to check, so it is always
        // viewable.
        if (!advancement.isRequiresEnabled()) return true;
        for (final String p : advancement.requires) {
            if (!playerData.hasCompleted(viewer.getUniqueId(), p)) {
                return !advancement.hidden;
            }
        }
        return true;
    }

    /**
     * Unlike canView, this ignores whether the advancement itself is completed or hidden. It
     * reports only whether any listed parent is still missing for the player, and returns false
     * when requirements are off or the list is empty.
     */
    private static boolean hasUnmetParents(final Player viewer, final CustomAdvancement advancement) {
        if (!advancement.isRequiresEnabled()) return false;
        final PlayerData playerData = AdvancementsPlugin.getInstance().playerData;
        for (final String p : advancement.requires) {
            if (!playerData.hasCompleted(viewer.getUniqueId(), p)) return true;
        }
        return false;
    }

    /**
     * The tracker is set from this instance's page, so open must be called on the instance built
     * for the page being shown.
     */
    public void open() {
        StatsPageTracker.setPage(viewer.getUniqueId(), page);
        viewer.openInventory(inventory);
    }
}
