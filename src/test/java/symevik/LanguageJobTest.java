/*
 * Covers switching language by config and reload, and keeping admin-edited language files while
 * their gaps are filled from the bundled ones. It also covers the fallbacks for an unknown
 * language, a missing key and unpaired placeholder arguments. Files are written into the test
 * server's data folder and checked through command output.
 */
package symevik;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LanguageJobTest {
    @TempDir
    File dir;

    Path data(String name) {
        return dir.toPath().resolve("plugins/PremiumAdvancements/" + name);
    }

    void write(String name, String text) throws IOException {
        // Parent folders such as Advancements and languages may not exist yet.
        Files.createDirectories(data(name).getParent());
        Files.writeString(data(name), text);
    }

    @Test
    void switchesToFrenchByConfigAndReload() throws IOException {
        try (TestServer server = TestServer.start(dir)) {
            server.run("join Alex", "console padv nothing");
            // These files are written while the server runs, so only the reload can pick them up.
            write("config.yml", "language: fr\n");
            write("Advancements/mine.yml", "namespace: mytab\ntitle: My Tab\n");
            write("broadcasts.yml", "\"minecraft:story/mine_stone\":\n  enabled: true\n  message: '{player} dug!'\n");
            String out = server.run("console padv reload");
            assertTrue(out.contains("Current Language: \u001B[36mFR"));
            assertTrue(out.contains("§6[Progrès] §r§aConfiguration, langue, progrès et annonces rechargés."));
            assertTrue(out.contains("1 custom tabs"));
            // After the switch, the GUI title, the not-found reply, the broadcast with {player}
            // filled in and the player's reload reply all follow the new files.
            out = server.run("cmd Alex padv create", "show Alex", "cmd Alex padv stats Bob",
                    "advance Alex story/mine_stone", "cmd Alex padv tabs", "show Alex", "cmd Alex padv reload");
            assertTrue(out.contains("§8Créer un progrès"));
            assertTrue(out.contains("§cJoueur §fBob §cintrouvable."));
            assertTrue(out.contains("[broadcast] Alex dug!"));
            assertTrue(out.contains("mytab"));
            assertTrue(out.contains("[to Alex] §6[Progrès] §r§aConfiguration, langue"));
            assertFalse(out.contains("Missing"));
        }
    }

    @Test
    void editedFilesAreKeptAndFilledFromTheBundledOnesAtRestart() throws IOException {
        // One start and stop writes the bundled fr.yml into the data folder so it can be edited.
        TestServer.start(dir).close();
        String fr = Files.readString(data("languages/fr.yml"))
                .replaceFirst("prefix: .*", "prefix: \"&5[Mine] &r\"")
                .replaceFirst("  reloaded: .*\n", "");
        write("languages/fr.yml", fr);
        write("config.yml", "language: fr\n");
        try (TestServer server = TestServer.start(dir)) {
            String out = server.run("console padv reload");
            // The edited prefix is used with & turned into §, and the dropped reloaded text comes
            // back from the bundled file.
            assertTrue(out.contains("§5[Mine] §r§aConfiguration, langue, progrès et annonces rechargés."));
        }
        // The gap is filled only in memory: the edited file on disk stays exactly as written.
        assertEquals(fr, Files.readString(data("languages/fr.yml")));
    }

    @Test
    void unknownLanguageMissingKeyAndPlaceholderPairs() throws IOException {
        try (TestServer server = TestServer.start(dir)) {
            write("config.yml", "language: xx\n");
            String out = server.run("console padv reload");
            assertTrue(out.contains("Language file 'xx.yml' not found! Falling back to English."));
            assertTrue(out.contains("§6[Advancements] §r§aConfiguration, language, advancements and broadcasts reloaded."));

            LanguageManager lm = AdvancementsPlugin.getInstance().languageManager;
            assertEquals("en", lm.language);
            String raw = lm.translate("messages.player-not-found");
            // A placeholder with no value after it is ignored, and only a name-value pair replaces
            // text.
            assertEquals(raw, lm.translate("messages.player-not-found", "{player}"));
            assertEquals("§cPlayer §fBob §cnot found.", lm.translate("messages.player-not-found", "{player}", "Bob"));

            // A language of the admin's own has no bundled file to fill its missing keys.
            write("languages/de.yml", "prefix: '[DE] '\n");
            write("config.yml", "language: de\n");
            server.run("console padv reload");
            out = server.run("console padv nothing");
            assertTrue(out.contains("[DE] §c[Missing: messages.usage]"));
            // The first use of the missing key also warns on the console.
            assertTrue(out.contains("Missing translation key: messages.usage"));
            out = server.run("console padv nothing");
            assertTrue(out.contains("[DE] §c[Missing: messages.usage]"));
            // Later uses still show the marker but log no second warning.
            assertFalse(out.contains("Missing translation key"));
        }
    }
}
