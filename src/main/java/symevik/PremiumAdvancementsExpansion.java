/*
 * Answers PlaceholderAPI requests under the premiumadvancements identifier by reading advancement
 * definitions and tabs from the plugin registry, per-player progress from its tracker, and
 * completion records from player data. onPlaceholderRequest matches the parameter text against
 * exact names and prefixes in turn, and each branch returns a number, a fraction, true or false,
 * or a title as a string. getPlaceholders only lists these forms for display and does not drive
 * the matching.
 */
package symevik;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.entity.Player;

public final class PremiumAdvancementsExpansion extends PlaceholderExpansion {

    private final AdvancementsPlugin plugin;

    public PremiumAdvancementsExpansion(AdvancementsPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public String getIdentifier() {
        return "premiumadvancements";
    }

    @Override
    public String getAuthor() {
        return "ExampleDev";
    }

    @Override
    public String getVersion() {
        return plugin.getDescription().getVersion();
    }

    @Override
    public boolean persist() {
        // Returning true keeps the expansion registered when PlaceholderAPI reloads its
        // expansions.
        return true;
    }

    @Override
    public List<String> getPlaceholders() {
        return Arrays.asList(
            "%premiumadvancements_completed%",
            "%premiumadvancements_total%",
            "%premiumadvancements_progress_<id>%",
            "%premiumadvancements_completed_<id>%",
            "%premiumadvancements_percent%",
            "%premiumadvancements_percent_<id>%",
            "%premiumadvancements_latest%",
            "%premiumadvancements_ranking%",
            "%premiumadvancements_tab_completed_<namespace>%",
            "%premiumadvancements_tab_total_<namespace>%",
            "%premiumadvancements_tab_percent_<namespace>%"
        );
    }

    @Override
    public String onPlaceholderRequest(Player player, String params) {
        // Without a player object every placeholder resolves to an empty string.
        if (player == null) return "";

        AdvancementRegistry registry = plugin.registry;
        ProgressTracker tracker = registry.progressTracker;
        PlayerData playerData = plugin.playerData;

        UUID uuid = player.getUniqueId();

        if (params.equals("completed")) {
            return String.valueOf(playerData.getCompletedCount(uuid));
        }

        if (params.equals("total")) {
            return String.valueOf(registry.advancements.size());
        }

        // For example progress_mine_100 looks up id mine_100 and returns current over required,
        // such as 3/10; an unknown id gives 0/0.
        if (params.startsWith("progress_")) {
            String id = params.substring("progress_".length());
            CustomAdvancement def = registry.getAdvancement(id);
            if (def == null) return "0/0";

            int current = tracker.getProgress(player, id);
            int max = def.amount;
            return current + "/" + max;
        }

        if (params.startsWith("completed_")) {
            String id = params.substring("completed_".length());
            // The id is not checked against the registry before the completion lookup.
            boolean completed = playerData.hasCompleted(uuid, id);
            return completed ? "true" : "false";
        }

        if (params.equals("percent")) {
            int total = registry.advancements.size();
            if (total == 0) return "0";
            int completed = playerData.getCompletedCount(uuid);
            // Rounded to the nearest whole percent: 7 of 9 gives 700/9 = 77.8, shown as 78.
            int percent = (int) Math.round((completed * 100.0) / total);
            return String.valueOf(percent);
        }

        if (params.startsWith("percent_")) {
            String id = params.substring("percent_".length());
            CustomAdvancement def = registry.getAdvancement(id);
            if (def == null) return "0";

            int max = def.amount;

            // A required amount of zero returns 0 here instead of dividing by zero.
            if (max == 0) return "0";
            int current = tracker.getProgress(player, id);
            int percent = (int) Math.round((current * 100.0) / max);
            return String.valueOf(percent);
        }

        if (params.equals("latest")) {
            // Without a storage backend this reports None; a stored id with no current definition
            // is shown as the raw id instead of a title.
            String lastId = playerData.storage != null ? playerData.storage.getLatestCompleted(uuid) : null;
            if (lastId == null) return "None";
            CustomAdvancement def = registry.getAdvancement(lastId);
            return def != null ? def.title : lastId;
        }

        if (params.equals("ranking")) {
            int myCount = playerData.getCompletedCount(uuid);
            Map<UUID, Integer> allTop = playerData.storage != null ? playerData.storage.getCompletedCounts() : Map.of();
            // Rank is one plus the number of stored players with strictly more completions, so
            // ties share a rank: counts 10, 8, 8 give a player with 8 rank 2.
            int rank = 1;
            for (Map.Entry<UUID, Integer> entry : allTop.entrySet()) {
                if (entry.getValue() > myCount) rank++;
            }
            return String.valueOf(rank);
        }

        if (params.startsWith("tab_completed_")) {
            String namespace = params.substring("tab_completed_".length());
            AdvancementData tab = registry.getTab(namespace);
            if (tab == null) return "0";
            int count = 0;
            for (String id : tab.advancementIds) {
                if (playerData.hasCompleted(uuid, id)) count++;
            }
            return String.valueOf(count);
        }

        if (params.startsWith("tab_total_")) {
            String namespace = params.substring("tab_total_".length());
            AdvancementData tab = registry.getTab(namespace);
            if (tab == null) return "0";
            return String.valueOf(tab.getAdvancementCount());
        }

        if (params.startsWith("tab_percent_")) {
            String namespace = params.substring("tab_percent_".length());
            AdvancementData tab = registry.getTab(namespace);
            if (tab == null) return "0";

            // The denominator is getAdvancementCount while the numerator walks advancementIds, so
            // both come from the same tab object.
            int total = tab.getAdvancementCount();
            if (total == 0) return "0";

            int count = 0;
            for (String id : tab.advancementIds) {
                if (playerData.hasCompleted(uuid, id)) count++;
            }

            int percent = (int) Math.round((count * 100.0) / total);
            return String.valueOf(percent);
        }

        // Null tells PlaceholderAPI the parameter is not recognized, as opposed to the empty
        // string returned for a missing player.
        return null;
    }
}
