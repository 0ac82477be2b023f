/*
 * Wraps the economy provider registered with Vault in static state shared by all callers. hook
 * must succeed before the other methods reach the provider; until then deposit returns false,
 * format returns the plain number and currencyName returns "Money".
 */
package symevik;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;

public final class VaultEconomy {

    private static Economy economy = null;
    private static boolean hooked = false;

    public static boolean hook() {
        if (Bukkit.getPluginManager().getPlugin("Vault") == null) return false;
        // Vault being installed is not enough; an economy plugin must also have registered a
        // provider, or hooking fails.
        RegisteredServiceProvider<Economy> rsp = Bukkit.getServicesManager().getRegistration(Economy.class);
        if (rsp == null) return false;
        economy = rsp.getProvider();
        hooked = economy != null;
        return hooked;
    }

    public static boolean isHooked() {
        return hooked;
    }

    public static boolean deposit(Player player, double amount) {
        // Deposit failures, thrown or answered by the provider, are reported as false.
        if (!hooked || economy == null) return false;
        try { return economy.depositPlayer(player, amount).transactionSuccess(); } catch (Exception e) { return false; }
    }

    public static String format(double amount) {
        // Unhooked, 12.5 is formatted by String.valueOf as "12.5" with no currency symbol.
        if (!hooked || economy == null) return String.valueOf(amount);
        try { return economy.format(amount); } catch (Exception e) { return String.valueOf(amount); }
    }

    public static String currencyName() {
        if (!hooked || economy == null) return "Money";
        try { return economy.currencyNameSingular(); } catch (Exception e) { return "Money"; }
    }
}
