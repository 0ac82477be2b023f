// Stand-in for the Paper server's online player (org.bukkit.entity.Player), written for this project's calls.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

final class StandInPlayer implements Player {
    private final StandInServer server;
    private final String name;
    private final UUID uuid;
    private InventoryView view;

    StandInPlayer(StandInServer server, String name) {
        this.server = server;
        this.name = name;
        // This is the UUID an offline-mode server derives from the name, whereas Paper in online
        // mode uses the account's UUID.
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public String getName() { return name; }

    public UUID getUniqueId() { return uuid; }

    public void sendMessage(String message) { server.print("[to " + name + "] " + message); }

    public boolean hasPermission(String permission) { return server.hasPermission(name, permission); }

    public World getWorld() { return server.worlds.get(0); }

    public InventoryView openInventory(Inventory inventory) {
        String title = inventory instanceof StandInServer.Gui gui ? gui.title : "Chest";
        view = new StandInServer.View(inventory, title);
        return view;
    }

    public void closeInventory() { view = null; }

    /** With no GUI open, a view of the player's empty crafting grid. */
    public InventoryView getOpenInventory() {
        return view != null ? view : new StandInServer.View(new StandInServer.Gui(5, "Crafting"), "Crafting");
    }

    InventoryView gui() { return view; }
}
