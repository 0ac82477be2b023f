// Stand-in for the Bukkit API class org.bukkit.event.inventory.InventoryClickEvent, written for this project's calls.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.InventoryView;

public class InventoryClickEvent extends Event implements Cancellable {
    private final HumanEntity who;
    private final InventoryView view;
    private final int rawSlot;
    private final boolean right;
    private final boolean shift;
    private boolean cancelled;

    /** rawSlot counts the top inventory's slots first, then the player's 36 (27 storage, 9 hotbar). */
    public InventoryClickEvent(HumanEntity who, InventoryView view, int rawSlot, boolean right, boolean shift) {
        this.who = who;
        this.view = view;
        this.rawSlot = rawSlot;
        this.right = right;
        this.shift = shift;
    }

    public HumanEntity getWhoClicked() { return who; }

    public InventoryView getView() { return view; }

    public int getRawSlot() { return rawSlot; }

    public boolean isRightClick() { return right; }

    public boolean isShiftClick() { return shift; }

    public boolean isCancelled() { return cancelled; }

    public void setCancelled(boolean cancel) { cancelled = cancel; }
}
