// Stand-in for the Bukkit API interface org.bukkit.command.CommandExecutor, written for this project's calls.
package org.bukkit.command;

public interface CommandExecutor {
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
