// Stand-in for the Bukkit API class org.bukkit.command.Command, written for this project's calls.
package org.bukkit.command;

public abstract class Command {
    private final String name;

    protected Command(String name) { this.name = name; }

    public String getName() { return name; }
}
