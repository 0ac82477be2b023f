/*
 * Checks that the plug-in starts and answers its padv commands on a test server, once with all
 * optional plug-ins present and once with PlaceholderAPI, Vault, PlayerPoints, LuckPerms and
 * WorldGuard left out. Each test feeds actions to TestServer.run and searches the text they
 * printed.
 */
package symevik;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PluginStartTest {
    @TempDir
    File dir;

    @Test
    void enablesWithTheOptionalPlugins() {
        try (TestServer server = TestServer.start(dir)) {
            String out = server.run("join Alex", "cmd Alex padv create", "show Alex",
                    "cmd Alex padv tabs", "show Alex", "console padv reload", "cmd Alex padv nothing");
            assertTrue(out.contains("§8Select Tab"));
            assertTrue(out.contains("§8Create Advancement"));
            assertTrue(out.contains("vanilla_story"));
            assertTrue(out.contains("reloaded"));
            assertTrue(out.contains("/padv <create"));
            assertFalse(out.contains("Missing"));
        }
    }

    @Test
    void enablesWithoutThem() {
        // The names after the folder are plug-ins that TestServer.start keeps off the server.
        // Menus must still open and the language files must still be written.
        try (TestServer server = TestServer.start(dir, "PlaceholderAPI", "Vault", "PlayerPoints", "LuckPerms", "WorldGuard")) {
            String out = server.run("join Alex", "cmd Alex padv create", "show Alex", "console padv tabs");
            assertTrue(out.contains("§8Create Advancement"));
            assertTrue(out.contains("needs a player"));
            assertTrue(new File(dir, "plugins/PremiumAdvancements/languages/fr.yml").exists());
        }
    }
}
