/*
 * Checks the placeholder expansion against fixed files: three custom advancements in tab mytab,
 * and stored players with two, two and one completions, plus Dan with none. Each test starts the
 * server from these files and expands placeholders through the papi command.
 */
package symevik;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PlaceholdersJobTest {
    @TempDir
    File dir;

    private TestServer start() throws IOException {
        File data = new File(dir, "plugins/PremiumAdvancements");
        new File(data, "Advancements").mkdirs();
        Files.writeString(new File(data, "advancements.yml").toPath(),
                "a1: {title: First Steps, amount: 3}\na2: {title: Second}\na3: {title: Third, amount: 0}\n");
        Files.writeString(new File(data, "Advancements/mine.yml").toPath(),
                "namespace: mytab\nadvancements: [a1, a2, a3]\n");
        Files.writeString(new File(data, "players.yml").toPath(),
                uuid("Alex") + ": {completed: {a2: 3000, a1: 1000}, progress: {a1: 2, a3: 1}}\n"
                + uuid("Bea") + ": {completed: {'minecraft:story/root': 1, 'minecraft:story/mine_stone': 2}}\n"
                + uuid("Cal") + ": {completed: {a2: 5}}\n");
        TestServer server = TestServer.start(dir);
        server.run("join Alex", "join Bea", "join Cal", "join Dan");
        return server;
    }

    /**
     * Name-based UUIDs from OfflinePlayer:name, so the stored entries match the joined players.
     */
    private static UUID uuid(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    private static String papi(TestServer server, String name, String... params) {
        StringBuilder text = new StringBuilder();
        for (String p : params) text.append(" %premiumadvancements_").append(p).append('%');
        return server.run("papi " + name + text).strip();
    }

    @Test
    void answersThePlaceholdersFromThePlayerFileAndTheRegistry() throws IOException {
        try (TestServer server = start()) {
            // Alex has 2 of 3 completed. progress_a1 is stored progress over amount, 2/3, while a2
            // shows 0/1 even though it is completed. latest picks a2, the higher time 3000, and
            // shows its title. Unknown placeholders stay as typed.
            assertEquals("2 3 2/3 0/1 true false Second 2 3 16 %premiumadvancements_bogus% %other_x%",
                    server.run("papi Alex %premiumadvancements_completed% %premiumadvancements_total%"
                            + " %premiumadvancements_progress_a1% %premiumadvancements_progress_a2%"
                            + " %premiumadvancements_completed_a1% %premiumadvancements_completed_a3%"
                            + " %premiumadvancements_latest%"
                            + " %premiumadvancements_tab_completed_mytab% %premiumadvancements_tab_total_mytab%"
                            + " %premiumadvancements_tab_total_vanilla_story% %premiumadvancements_bogus% %other_x%").strip());
            assertEquals("2 16", papi(server, "Bea", "tab_completed_vanilla_story", "tab_total_vanilla_story"));
        }
    }

    @Test
    void roundsPercentsToTheNearestWhole() throws IOException {
        try (TestServer server = start()) {
            // Alex has 2 of 3, which is 66.7 and rounds to 67. a3 has amount 0 and gives 0.
            assertEquals("67 67 67 0", papi(server, "Alex", "percent", "percent_a1", "tab_percent_mytab", "percent_a3"));
            assertEquals("33", papi(server, "Cal", "percent"));
            // Bea has 2 of 16, which is 12.5 and rounds up to 13.
            assertEquals("13", papi(server, "Bea", "tab_percent_vanilla_story"));
        }
    }

    @Test
    void ranksTiesTogether() throws IOException {
        try (TestServer server = start()) {
            // Alex and Bea tie at 2 and both rank 1. Cal, with 1, ranks 3 rather than 2, and Dan
            // ranks 4.
            assertEquals("1 1 3 4", String.join(" ", papi(server, "Alex", "ranking"), papi(server, "Bea", "ranking"),
                    papi(server, "Cal", "ranking"), papi(server, "Dan", "ranking")));
        }
    }

    @Test
    void fallsBackForUnknownIdsTabsAndLatest() throws IOException {
        try (TestServer server = start()) {
            // An unknown id reads as 0/0, false and 0, and an unknown tab reads as 0.
            assertEquals("0/0 false 0 0 0 0", papi(server, "Alex", "progress_zz", "completed_zz", "percent_zz",
                    "tab_completed_nope", "tab_total_nope", "tab_percent_nope"));
            // A vanilla latest is given by its key: the later of Bea's two, at time 2.
            assertEquals("minecraft:story/mine_stone", papi(server, "Bea", "latest"));
            assertEquals("None", papi(server, "Dan", "latest"));
        }
    }
}
