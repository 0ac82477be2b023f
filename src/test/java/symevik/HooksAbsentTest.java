/*
 * Checks that the economy, points and permission hooks fail softly when Vault, PlayerPoints and
 * LuckPerms are named at start.
 */
package symevik;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HooksAbsentTest {
    @TempDir
    File dir;

    @Test
    void hooksAreDisabledWithoutThePlugins() {
        try (TestServer server = TestServer.start(dir, "Vault", "PlayerPoints", "LuckPerms")) {
            server.run("join Alex");
            Player alex = Bukkit.getPlayerExact("Alex");
            assertFalse(VaultEconomy.deposit(alex, 5));
            // With no economy, format gives the plain number and currencyName gives Money.
            assertEquals("5.0", VaultEconomy.format(5));
            assertEquals("Money", VaultEconomy.currencyName());

            AdvancementsPlugin plugin = AdvancementsPlugin.getInstance();
            assertFalse(plugin.pointsHook.givePoints(alex, 7));
            assertFalse(plugin.luckPermsHook.grantPermission(alex, "padv.vip"));
            // The refused grant leaves the player without the node.
            assertFalse(alex.hasPermission("padv.vip"));
        }
    }
}
