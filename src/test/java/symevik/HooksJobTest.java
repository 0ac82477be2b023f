/*
 * Exercises the Vault, PlayerPoints and LuckPerms hooks against the providers the test server
 * registers. It also checks Setting.of for a bare flag and for a typed value.
 */
package symevik;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import net.kyori.adventure.text.serializer.json.JSONOptions.HoverEventValueMode;
import net.milkbowl.vault.economy.Economy;
import org.black_ixx.playerpoints.PlayerPoints;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HooksJobTest {
    @TempDir
    File dir;

    @Test
    void hooksPayGivePointsAndGrantThroughTheStandIns() {
        try (TestServer server = TestServer.start(dir)) {
            server.run("join Alex");
            Player alex = Bukkit.getPlayerExact("Alex");
            // Reads the registered Economy back, to see the balance the hook changed.
            Economy economy = Bukkit.getServicesManager().getRegistration(Economy.class).getProvider();
            assertTrue(VaultEconomy.deposit(alex, 5));
            // A negative deposit is refused and leaves the balance at 5.0.
            assertFalse(VaultEconomy.deposit(alex, -1));
            assertEquals(5.0, economy.getBalance(alex));
            // With an economy present, formatting and the currency name differ from the Money
            // fallback.
            assertEquals("$1,234.50", VaultEconomy.format(1234.5));
            assertEquals("Dollar", VaultEconomy.currencyName());

            AdvancementsPlugin plugin = AdvancementsPlugin.getInstance();
            assertTrue(plugin.pointsHook.givePoints(alex, 7));
            // Zero points are refused, so the balance stays at the 7 given first.
            assertFalse(plugin.pointsHook.givePoints(alex, 0));
            assertEquals(7, PlayerPoints.getInstance().getAPI().look(alex.getUniqueId()));
            assertTrue(plugin.luckPermsHook.grantPermission(alex, "padv.vip"));
            assertTrue(alex.hasPermission("padv.vip"));
        }
    }

    @Test
    void settingOf() {
        // A name alone makes a Boolean setting that holds true.
        Setting<?> flag = Setting.of("toast");
        assertEquals(Boolean.class, flag.getType());
        assertEquals(Boolean.TRUE, flag.getValue());
        Setting<?> hover = Setting.of("hover", HoverEventValueMode.class, HoverEventValueMode.LEGACY_ONLY);
        assertEquals(HoverEventValueMode.class, hover.getType());
        assertEquals(HoverEventValueMode.LEGACY_ONLY, hover.getValue());
    }
}
