/*
 * Checks the tab selector reached by padv tabs: custom broadcasts for vanilla advancements, the
 * order in which tabs are listed, paging past 21 entries, and the tab settings menu that takes
 * values by chat and saves them. Tabs are written as YAML files before or during a run. Results
 * are read from the printed show output and from the saved files.
 */
package symevik;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TabsJobTest {
    @TempDir
    File dir;

    /**
     * The file name is free; the tab's namespace comes from the text, as myend holding vanilla_end
     * shows.
     */
    private void writeTab(String file, String text) throws Exception {
        File tabs = new File(dir, "plugins/PremiumAdvancements/Advancements");
        tabs.mkdirs();
        Files.writeString(new File(tabs, file + ".yml").toPath(), text);
    }

    private String read(String file) throws Exception {
        return Files.readString(new File(dir, "plugins/PremiumAdvancements/" + file).toPath());
    }

    /**
     * Pulls the namespace from every selector line that shows one, in printed slot order, so the
     * list gives the tabs' sort order.
     */
    private static List<String> namespaces(String show) {
        return show.lines().filter(l -> l.contains("Namespace: §e"))
                .map(l -> l.replaceAll(".*Namespace: §e(\\S+) .*", "$1")).toList();
    }

    @Test
    void setsACustomBroadcastFromTheTabs() {
        try (TestServer server = TestServer.start(dir)) {
            String tabs = server.run("join Alex", "join Bob", "cmd Alex padv tabs", "show Alex");
            assertTrue(tabs.contains("10 GRASS_BLOCK §7Minecraft | §7The heart and story of the game |  | "
                    + "§7Namespace: §evanilla_story | §7Advancements: §f16"));
            String page = server.run("click Alex 10", "show Alex");
            assertTrue(page.contains("22 WOODEN_PICKAXE §c✘ §fStone Age | §7Mine Stone with your new Pickaxe"));
            // Clicking a vanilla entry waits for a chat line, which becomes its broadcast with &
            // turned into § and {player} kept for later.
            String set = server.run("click Alex 22", "chat Alex &6{player} mined stone!", "show Alex");
            assertTrue(set.contains("§8Vanilla: Minecraft"));
            assertTrue(set.contains("22 WOODEN_PICKAXE §a✔ §fStone Age"));
            assertTrue(set.contains("§aCurrent broadcast: | §f§6{player} mined stone!"));
            String done = server.run("advance Alex story/mine_stone");
            assertTrue(done.contains("[broadcast] §6Alex mined stone!"));
            assertFalse(done.contains("has made the advancement"));
            // A right click clears the custom broadcast, so Bob gets the default message.
            String reset = server.run("click Alex 22 right", "show Alex", "advance Bob story/mine_stone");
            assertTrue(reset.contains("22 WOODEN_PICKAXE §c✘ §fStone Age"));
            assertTrue(reset.contains("[broadcast] Bob has made the advancement [Stone Age]"));
            assertTrue(server.run("click Alex 49", "show Alex").contains("§8Select Tab"));
            // Bob opening another tab must not change what Alex's slot 22 stands for.
            server.run("click Alex 10", "cmd Bob padv tabs", "click Bob 11");
            assertTrue(server.run("click Alex 22").contains("minecraft:story/mine_stone"));
        }
    }

    @Test
    void selectorSortsByOrderVanillaFirstAndACustomTabReplacesItsVanillaOne() throws Exception {
        writeTab("quests", "namespace: quests\ntitle: '&bQuests'\nbackground: textures/block/dirt.png\n"
                + "advancements: [minecraft:story/mine_stone]\n");
        // First, at order 5, comes ahead. The vanilla tabs sit at the default of 999 in their own
        // order, and quests, which has no order, follows them.
        writeTab("first", "namespace: first\norder: 5\n");
        // Taking the namespace vanilla_end makes myend replace the vanilla End tab in place, in
        // slot 13 with its own title.
        writeTab("myend", "namespace: vanilla_end\ntitle: My End\norder: 999\n");
        try (TestServer server = TestServer.start(dir)) {
            String out = server.run("join Alex", "cmd Alex padv tabs", "show Alex");
            assertEquals(List.of("first", "vanilla_story", "vanilla_nether", "vanilla_end",
                    "vanilla_adventure", "vanilla_husbandry", "quests"), namespaces(out));
            assertTrue(out.contains("13 NETHER_STAR §6My End"));
            assertTrue(out.contains("§6§bQuests | §7 |  | §7Namespace: §equests | §7Advancements: §f1 | "
                    + "§7Background: §7textures/block/dirt.png"));
        }
    }

    @Test
    void pageMenuTurnsPagesAfter21Entries() throws Exception {
        try (TestServer server = TestServer.start(dir)) {
            List<String> keys = AdvancementsPlugin.getInstance().registry.getTab("vanilla_nether")
                    .advancementIds.stream().sorted().toList();
            // Tab a gets exactly one full page of 21 nether keys; tab b gets 22, one more than a
            // page holds.
            writeTab("a", "order: 1\nadvancements:\n- " + String.join("\n- ", keys.subList(0, 21)));
            writeTab("b", "order: 2\nadvancements:\n- " + String.join("\n- ", keys.subList(0, 22)));
            String full = server.run("console padv reload", "join Alex", "cmd Alex padv tabs",
                    "click Alex 10", "show Alex");
            assertTrue(full.contains("34 RED_NETHER_BRICKS"));
            assertFalse(full.contains("ARROW"));
            // On the first page, slot 45 holds no arrow and the click leaves the page unchanged.
            String first = server.run("click Alex 49", "click Alex 11", "click Alex 45", "show Alex");
            assertTrue(first.contains("34 RED_NETHER_BRICKS"));
            assertTrue(first.contains("53 ARROW §eNext page"));
            assertFalse(first.contains("45 ARROW"));
            // The second click finds no next arrow. Page 2 shows only the 22nd key, with slot 11 a
            // pane.
            String second = server.run("click Alex 53", "click Alex 53", "show Alex");
            assertTrue(second.contains("10 NETHER_STAR §c✘ §fWithering Heights"));
            assertTrue(second.contains("11 GRAY_STAINED_GLASS_PANE"));
            assertTrue(second.contains("45 ARROW §e← Previous page"));
            assertFalse(second.contains("53 ARROW"));
            assertTrue(server.run("click Alex 45", "show Alex").contains("34 RED_NETHER_BRICKS"));
        }
    }

    @Test
    void tabSettingsTakeOrderByChatAndSaveIt() throws Exception {
        writeTab("quests", "namespace: quests\norder: 5\n");
        try (TestServer server = TestServer.start(dir)) {
            server.run("join Alex", "cmd Alex padv tabs", "click Alex 12 right");
            String refused = server.run("click Alex 11", "chat Alex abc", "show Alex");
            // A non-number is refused, and the menu stays open with the order still 999.
            assertTrue(refused.contains("§cInvalid number"));
            assertTrue(refused.contains("§8Tab Settings: Nether"));
            assertTrue(refused.contains("Current: §f999"));
            // A negative order is raised to 0.
            assertTrue(server.run("click Alex 11", "chat Alex -5", "show Alex").contains("Current: §f0 |"));
            assertTrue(server.run("cmd Alex padv tabs", "click Alex 12 right", "show Alex").contains("Current: §f999 |"));
            // At order 0, Nether sorts ahead of quests (5), so slot 10 opens Nether's settings, as
            // the saved vanilla-tab-order entry later confirms. Right-clicking slot 11 resets the
            // order to 999.
            server.run("cmd Alex padv tabs", "click Alex 10 right");
            assertTrue(server.run("click Alex 11 right", "show Alex").contains("Current: §f999 |"));
            assertTrue(server.run("click Alex 13", "chat Alex 42", "show Alex").contains("13 NAME_TAG"));
            // A right click clears the root icon custom model data, turning the NAME_TAG back into
            // PAPER.
            assertTrue(server.run("click Alex 13 right", "show Alex").contains("13 PAPER §eRoot Icon Custom Model Data | §7Current: §fNone"));
            server.run("click Alex 11", "chat Alex 3", "click Alex 26");
            // Slot 26 saves. A vanilla tab's order goes to config.yml, keyed without the vanilla_
            // prefix, while a custom tab's settings go to its own file.
            assertTrue(read("config.yml").contains("vanilla-tab-order:\n  nether: 3"));
            String reloaded = server.run("console padv reload", "cmd Alex padv tabs", "show Alex");
            assertEquals(List.of("vanilla_nether", "quests"), namespaces(reloaded).subList(0, 2));
            server.run("click Alex 11 right", "click Alex 11", "chat Alex 1", "click Alex 13", "chat Alex 7", "click Alex 26");
            assertTrue(read("Advancements/quests.yml").contains("order: 1"));
        }
        // A second start on the same folder must read back quests at 1 and Nether at 3, both ahead
        // of the story tab at 999.
        try (TestServer server = TestServer.start(dir)) {
            String out = server.run("join Alex", "cmd Alex padv tabs", "show Alex");
            assertEquals(List.of("quests", "vanilla_nether", "vanilla_story"), namespaces(out).subList(0, 3));
            String settings = server.run("click Alex 10 right", "show Alex", "click Alex 22", "show Alex");
            assertTrue(settings.contains("Current: §f1 |"));
            assertTrue(settings.contains("13 NAME_TAG §eRoot Icon Custom Model Data | §7Current: §f7"));
            // Slot 22 of the settings menu leads back to the tab selector.
            assertTrue(settings.contains("§8Select Tab"));
        }
    }
}
