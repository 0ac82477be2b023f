/*
 * Drives the advancement editor on a scripted test server: a player opens a draft with padv
 * create, clicks GUI slots and answers in chat. The tests check what reaches the registry,
 * advancements.yml, a reload and a restart. They also check what a draft refuses and how ids are
 * derived from titles.
 */
package symevik;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.Material;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EditorJobTest {
    @TempDir
    File dir;

    /**
     * Reads from the live plugin's registry, so it reflects the latest save or reload.
     */
    private static CustomAdvancement saved(String id) {
        return AdvancementsPlugin.getInstance().registry.getAdvancement(id);
    }

    /**
     * Lists every field the first scripted session sets. It is reused after save, reload and
     * restart to show that nothing is lost through the file.
     */
    private static void assertDiamond(CustomAdvancement a) {
        assertEquals("My First Diamond!", a.title);
        assertEquals("BREAK_BLOCK", a.trigger);
        assertEquals(Material.DIAMOND, a.icon);
        assertEquals(List.of(Material.DIAMOND_ORE), List.copyOf(a.blockFilter));
        assertEquals(12, a.amount);
        assertEquals(12.5, a.moneyAmount);
        assertTrue(a.moneyEnabled);
        assertEquals(List.of("world_nether"), a.worlds);
        assertEquals("padv.vip", a.permission);
        assertEquals("GOAL", a.frame);
    }

    @Test
    void createsSavesAndReloadsAnAdvancement() throws Exception {
        File tabs = new File(dir, "plugins/PremiumAdvancements/Advancements");
        tabs.mkdirs();
        // This tab file already lists my_first_diamond before it exists, so the saved advancement
        // has a tab to join.
        Files.writeString(new File(tabs, "mine.yml").toPath(), "namespace: mine\nadvancements: [my_first_diamond]\n");
        try (TestServer server = TestServer.start(dir)) {
            String first = server.run("join Alex", "cmd Alex padv create", "show Alex");
            assertTrue(first.contains("21 COMPASS") && first.contains("39 IRON_INGOT") && first.contains("44 LEVER"));
            // Each click opens a field and the next chat line answers it. Slot 10 takes the title,
            // 12 the icon, 19 the trigger, 28 the block filter and 42 world names until done; slot
            // 49 saves.
            server.run("click Alex 10", "chat Alex My First Diamond!", "click Alex 12", "chat Alex diamond",
                    "click Alex 19", "chat Alex break_block", "click Alex 28", "chat Alex diamond_ore",
                    "click Alex 29 right", "click Alex 29", "click Alex 23", "click Alex 39 right", "chat Alex 12.5",
                    "click Alex 39", "click Alex 42", "chat Alex world_nether", "chat Alex done",
                    "click Alex 43", "chat Alex padv.vip", "click Alex 49");
            assertDiamond(saved("my_first_diamond"));
            assertTrue(Files.readString(new File(dir, "plugins/PremiumAdvancements/advancements.yml").toPath())
                    .contains("my_first_diamond:"));
            server.run("console padv reload");
            assertDiamond(saved("my_first_diamond"));

            assertTrue(server.run("cmd Alex padv create nope").contains("not found"));
            // The title My First Diamond maps to the taken id my_first_diamond, so the child gets
            // my_first_diamond_1 and follows its parent in the tab.
            server.run("cmd Alex padv create my_first_diamond", "click Alex 10", "chat Alex My First Diamond",
                    "click Alex 49");
            assertEquals("my_first_diamond", saved("my_first_diamond_1").parent);
            assertEquals(List.of("my_first_diamond", "my_first_diamond_1"),
                    AdvancementsPlugin.getInstance().registry.getTab("mine").advancementIds);

            // Slot 53 leaves without saving, so the Dropped draft never reaches the registry.
            server.run("cmd Alex padv create", "click Alex 10", "chat Alex Dropped", "click Alex 53");
            assertEquals(2, AdvancementsPlugin.getInstance().registry.advancements.size());
        }
        // A fresh server on the same folder shows that both entries and the tab order were written
        // to disk.
        try (TestServer server = TestServer.start(dir)) {
            assertDiamond(saved("my_first_diamond"));
            assertEquals(List.of("my_first_diamond", "my_first_diamond_1"),
                    AdvancementsPlugin.getInstance().registry.getTab("mine").advancementIds);
        }
    }

    @Test
    void refusesWhatTheDraftsTriggerDoesNotTake() {
        try (TestServer server = TestServer.start(dir, "WorldGuard")) {
            server.run("join Alex", "cmd Alex padv create");
            // Invalid input changes nothing: flying leaves the trigger at JOIN, and shiny leaves
            // the icon at STONE.
            String out = server.run("click Alex 19", "chat Alex flying", "click Alex 12", "chat Alex shiny", "show Alex");
            assertTrue(out.contains("§aJOIN") && out.contains("12 STONE"));
            assertTrue(server.run("click Alex 19", "chat Alex region_enter", "show Alex").contains("WorldGuard is not installed"));
            assertTrue(server.run("show Alex").contains("§aJOIN"));

            // Each row holds a trigger, a filter value it can't take and part of the refusal text.
            String[][] refused = {{"harvest", "stone", "not a crop"}, {"sniff", "stone", "sniff"},
                    {"chop_tree", "stone", "not a log"}, {"break_block", "diamond", "not a block"},
                    {"shear", "cow", "sheared"}, {"milk", "sheep", "milked"}};
            for (String[] c : refused) {
                out = server.run("click Alex 19", "chat Alex " + c[0], "click Alex 28", "chat Alex " + c[1], "show Alex");
                assertTrue(out.contains(c[2]), c[0]);
                assertTrue(out.contains("28 BARRIER"), c[0]);
            }
            out = server.run("click Alex 19", "chat Alex chop_tree", "click Alex 28", "chat Alex oak_log", "show Alex");
            assertTrue(out.contains("28 OAK_LOG"));
            // After quit and rejoin, create shows JOIN again instead of the chop_tree draft.
            assertTrue(server.run("quit Alex", "join Alex", "cmd Alex padv create", "show Alex").contains("§aJOIN"));
        }
    }

    @Test
    void derivesUniqueIdsFromTitles() {
        try (TestServer server = TestServer.start(dir)) {
            server.run("join Alex");
            // The first title reduces to my_first_diamond. The second maps to the same id and gets
            // _1. The third has no letter or digit and becomes adv_ plus digits.
            for (String title : new String[] {"  My -- First   Diamond! ", "My First Diamond", "§$%"}) {
                server.run("cmd Alex padv create", "click Alex 10", "chat Alex " + title, "click Alex 49");
            }
            List<String> ids = List.copyOf(AdvancementsPlugin.getInstance().registry.advancements.keySet());
            assertEquals(List.of("my_first_diamond", "my_first_diamond_1"), ids.subList(0, 2));
            assertTrue(ids.get(2).matches("adv_\\d+"), ids.get(2));
        }
    }
}
