// Stand-in for the Bukkit API interface org.bukkit.command.CommandSender, written for this project's calls.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);

    String getName();

    boolean hasPermission(String permission);
}
