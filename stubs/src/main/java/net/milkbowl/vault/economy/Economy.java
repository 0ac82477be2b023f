// Stand-in for the Vault API interface net.milkbowl.vault.economy.Economy, written for this project's calls.
package net.milkbowl.vault.economy;

import org.bukkit.OfflinePlayer;

public interface Economy {
    EconomyResponse depositPlayer(OfflinePlayer player, double amount);

    double getBalance(OfflinePlayer player);

    String format(double amount);

    String currencyNameSingular();
}
