// Stand-in for the Bukkit API class org.bukkit.event.Event, written for this project's calls.
package org.bukkit.event;

public abstract class Event {
}
