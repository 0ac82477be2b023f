/*
 * Checks the menu opened by padv stats: the summary head, the item for each advancement with its
 * visibility, lock and progress, the page arrows, and the playtime text. Before each test,
 * writeData fills the folder with 24 advancements and a players file for Alex, Bob and Cleo. Each
 * test then runs join, cmd, show and click actions and searches their printed output.
 */
package symevik;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StatsJobTest {
    @TempDir
    File dir;

    /**
     * Builds a name-based UUID from "OfflinePlayer:" plus the name, so the players.yml keys below
     * line up with the players that the join actions create.
     */
    static UUID id(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(UTF_8));
    }

    /**
     * Formats in the default time zone, in the form the menu's completion dates are compared
     * against.
     */
    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
    }

    @BeforeEach
    void writeData() throws Exception {
        File data = new File(dir, "plugins/PremiumAdvancements");
        data.mkdirs();
        StringBuilder advancements = new StringBuilder("""
                first: {title: First, trigger: JOIN}
                miner: {title: Miner, amount: 10, requires: [first]}
                shown: {title: Shown, requires: [miner]}
                secret: {title: Secret, requires: [miner], hidden: true}
                open: {title: Open, requires: [first], hidden: true}
                done: {title: Done, requires: [miner], hidden: true}
                streak: {title: Streak, trigger: LOGIN_STREAK, amount: 5}
                streak2: {title: Streak2, trigger: LOGIN_STREAK, amount: 5}
                """);
        // Sixteen plain JOIN entries, f0 to f15, bring the file to 24 advancements, enough to push
        // Alex's list onto a second page.
        for (int i = 0; i < 16; i++) advancements.append("f").append(i).append(": {trigger: JOIN}\n");
        Files.writeString(new File(data, "advancements.yml").toPath(), advancements);
        // Playtime is in minutes: Alex's 1500 prints as 1d 1h 0m, Bob's 90 as 1h 30m and Cleo's 45
        // as 45 min.
        Files.writeString(new File(data, "players.yml").toPath(), id("Alex") + """
                :
                  completed: {first: 1700000000000, done: 1700000600000}
                  progress: {streak: 7, streak2: 3}
                  playtime: 1500
                """ + id("Bob") + ": {playtime: 90}\n" + id("Cleo") + ": {playtime: 45}\n");
    }

    @Test
    void statsByTheCommand() {
        try (TestServer server = TestServer.start(dir)) {
            String out = server.run("join Alex", "join Bob", "cmd Alex padv stats", "show Alex");
            assertTrue(out.contains("§8Stats: Alex"));
            // Alex's total is 23, not 24. Secret is hidden and its requirement, miner, is not
            // done, so it is left out. The hidden open and done still count, because first is
            // completed and done is itself completed. 2 of 23 is 8.7%, shown as 9%.
            assertTrue(out.contains("4 PLAYER_HEAD §6Alex's Advancements | §7Completed: §a2§7/§f23 | §7Progress: §e9% |  | §e⏱ Playtime: §f1d 1h 0m | §e📅 Login Streak: §f7 days | §7  Last login: §f"));
            assertTrue(out.contains("0 STONE §6Done | §7Last completed: §f" + time(1700000600000L) + "\n"));
            // The lowercase bob still opens Bob's stats, so the name lookup ignores case.
            out = server.run("cmd Alex padv stats bob", "show Alex", "cmd Alex padv stats Nobody");
            assertTrue(out.contains("§8Stats: Bob"));
            assertTrue(out.contains("0 BARRIER §cNo advancements completed yet"));
            // Bob has completed nothing, so all three hidden entries drop out and the total falls
            // to 21.
            assertTrue(out.contains("Completed: §a0§7/§f21"));
            assertTrue(out.contains("[to Alex] §6[Advancements] §r§cPlayer §fNobody §cnot found."));
        }
    }

    @Test
    void visibilityLockAndProgress() {
        try (TestServer server = TestServer.start(dir)) {
            String out = server.run("join Alex", "cmd Alex padv stats", "show Alex");
            assertTrue(out.contains("10 STONE §aFirst | §7 |  | §7Progress: §f1§7/§f1 | §7[§a" + "■".repeat(20) + "§7] |  | §aCompleted on §f" + time(1700000000000L)));
            assertTrue(out.contains("11 STONE §eMiner | §7 |  | §7Progress: §f0§7/§f10"));
            // Shown is not hidden, so while miner is unfinished it appears as a locked barrier
            // naming its requirement, instead of disappearing as secret does.
            assertTrue(out.contains("12 BARRIER §7??? §8(locked) | §7Complete the required advancements to unlock it. |  | §7Requires: §fminer\n"));
            assertTrue(out.contains("13 STONE §eOpen"));
            assertTrue(out.contains("14 STONE §aDone"));
            assertFalse(out.contains("Secret"));
            // Streak's stored 7 exceeds its amount of 5, so it is shown capped at 5/5 and 100%,
            // yet its title stays yellow because it is not in the completed map.
            assertTrue(out.contains("15 STONE §eStreak | §7 |  | §7Progress: §f5§7/§f5 | §7[§a" + "■".repeat(20) + "§7] |  | §7Completion: §e100%"));
            // 3 of 5 is 60%, so 12 of the 20 squares are filled (20 × 3 / 5 = 12).
            assertTrue(out.contains("16 STONE §eStreak2 | §7 |  | §7Progress: §f3§7/§f5 | §7[§e" + "■".repeat(12) + "§8■".repeat(8) + "§7] |  | §7Completion: §e60%"));
        }
    }

    @Test
    void pagesAndArrows() {
        try (TestServer server = TestServer.start(dir)) {
            String out = server.run("join Alex", "join Bob", "cmd Bob padv stats", "show Bob");
            // Bob sees 21 entries, which exactly fill slots 10–16, 19–25 and 28–34. So f15 lands
            // in slot 34 and both arrow slots stay glass panes.
            assertTrue(out.contains("34 STONE §ef15"));
            assertTrue(out.contains("45 GRAY_STAINED_GLASS_PANE") && out.contains("53 GRAY_STAINED_GLASS_PANE"));
            out = server.run("cmd Bob padv stats Alex", "show Bob");
            // Alex's 23 entries need two pages of 21, so viewing Alex adds a next arrow in slot
            // 53.
            assertTrue(out.contains("53 FEATHER §eNext page → | §7Page §f1§7/§f2 |  | §eClick to go to page §f2"));
            assertTrue(out.contains("45 GRAY_STAINED_GLASS_PANE"));
            out = server.run("click Bob 53", "show Bob");
            assertTrue(out.contains("§8Stats: Alex"));
            // Page 2 holds only the two entries left over, f14 and f15.
            assertTrue(out.contains("10 STONE §ef14") && out.contains("11 STONE §ef15") && !out.contains("12 STONE"));
            assertTrue(out.contains("45 FEATHER §e← Previous page | §7Page §f2§7/§f2 |  | §eClick to go to page §f1"));
            assertTrue(out.contains("53 GRAY_STAINED_GLASS_PANE"));
            out = server.run("click Bob 45", "show Bob");
            assertTrue(out.contains("§8Stats: Alex") && out.contains("10 STONE §aFirst"));
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    void playtimeText() throws Exception {
        try (TestServer server = TestServer.start(dir)) {
            server.run("join Alex", "join Bob", "join Cleo");
            assertTrue(server.run("cmd Alex padv stats", "show Alex").contains("Playtime: §f1d 1h 0m |"));
            assertTrue(server.run("cmd Alex padv stats Bob", "show Alex").contains("Playtime: §f1h 30m |"));
            assertTrue(server.run("cmd Alex padv stats Cleo", "show Alex").contains("Playtime: §f45 min |"));
            PlaytimeTracker tracker = AdvancementsPlugin.getInstance().playtimeTracker;
            // Backdates Cleo's open session by 15 minutes through the private sessionStarts map.
            // The shown playtime includes the open session, so 45 + 15 = 60 minutes, printed as 1h
            // 0m.
            var starts = PlaytimeTracker.class.getDeclaredField("sessionStarts");
            starts.setAccessible(true);
            ((Map<UUID, Long>) starts.get(tracker)).put(id("Cleo"), System.currentTimeMillis() - 15 * 60000);
            assertTrue(server.run("cmd Alex padv stats Cleo", "show Alex").contains("Playtime: §f1h 0m |"));
            server.run("quit Cleo", "join Cleo");
            assertTrue(server.run("cmd Alex padv stats Cleo", "show Alex").contains("Playtime: §f1h 0m |"));
        }
        String players = Files.readString(new File(dir, "plugins/PremiumAdvancements/players.yml").toPath());
        // After close, players.yml holds Cleo's 60 minutes, not lost or counted twice across the
        // quit and rejoin. It also holds one last-login entry for each of the three joined
        // players.
        assertTrue(players.contains("playtime: 60"));
        assertEquals(3, players.split("last-login").length - 1);
    }
}
