/*
 * Builds the plug-in's tab and advancement maps and writes changes back to YAML. The constructor
 * calls load, which clears all four maps and refills them in a fixed order: first custom tabs from
 * each .yml in Advancements/, then custom advancements from advancements.yml, then vanilla tabs
 * grouped from the server's advancement iterator. Lookups read the maps. add puts an advancement
 * into the map and rewrites advancements.yml whole, and saveTab rewrites one tab file. Because
 * load clears first, a reload drops any in-memory change that was not saved.
 */
package symevik;

import io.papermc.paper.advancement.AdvancementDisplay;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.advancement.Advancement;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * The custom advancements (advancements.yml), the custom tabs (one file each in Advancements/)
 * and the vanilla tabs built from the server's advancements.
 */
public final class AdvancementRegistry {
    private final AdvancementsPlugin plugin;
    private final File advancementsFile;
    private final File tabsFolder;

    /**
     * Keyed by advancement id in file order; saveAdvancements writes the file back in this same
     * order.
     */
    public final Map<String, CustomAdvancement> advancements = new LinkedHashMap<>();
    /** Server advancement key to its plain "title" and "description". */
    public final Map<String, Map<String, String>> texts = new HashMap<>();
    /**
     * Keyed "vanilla_" plus the first path part, in the order the server iterates its
     * advancements.
     */
    public final Map<String, AdvancementData> vanillaTabs = new LinkedHashMap<>();
    /**
     * Keyed by namespace. Files are read in sorted name order, so when two files give the same
     * namespace the later one replaces the earlier.
     */
    public final Map<String, AdvancementData> customTabs = new LinkedHashMap<>();
    public final ProgressTracker progressTracker = new ProgressTracker();

    public AdvancementRegistry(AdvancementsPlugin plugin) {
        this.plugin = plugin;
        this.advancementsFile = new File(plugin.getDataFolder(), "advancements.yml");
        this.tabsFolder = new File(plugin.getDataFolder(), "Advancements");
        load();
    }

    /** Chat text with & colour codes turned to §. */
    public static String formatText(String text) {
        // Only a & followed by 0-9, a-f, k-o or r (either case) is replaced, so "&aHi & bye"
        // becomes "§aHi & bye"; null gives an empty string.
        return text == null ? "" : text.replaceAll("&([0-9a-fk-orA-FK-OR])", "\u00A7$1");
    }

    /** (Re)loads the custom tabs, the custom advancements and the vanilla tabs. */
    public void load() {
        // All four maps are cleared first, so a reload also drops entries whose files or sections
        // were removed.
        advancements.clear();
        texts.clear();
        vanillaTabs.clear();
        customTabs.clear();

        // listFiles returns null when the folder is missing or unreadable, which leaves no custom
        // tabs.
        File[] tabFiles = tabsFolder.listFiles((dir, name) -> name.endsWith(".yml"));
        if (tabFiles != null) {
            // Sorting fixes the load order, which decides which file wins on a duplicate
            // namespace.
            Arrays.sort(tabFiles);
            for (File file : tabFiles) {
                YamlConfiguration yaml = YamlConfiguration.loadConfiguration(file);
                // Strips the four characters of ".yml", so "mining.yml" gives "mining". That name
                // is also the namespace when the file sets none.
                String fileName = file.getName().substring(0, file.getName().length() - 4);
                AdvancementData tab = new AdvancementData(yaml.getString("namespace", fileName));
                tab.fileName = fileName;
                tab.title = yaml.getString("title");
                tab.description = yaml.getString("description");
                // A missing or unknown icon name stays null here, whereas advancements fall back
                // to stone.
                tab.icon = CustomAdvancement.material(yaml.getString("icon"), null);
                tab.background = yaml.getString("background");
                tab.order = yaml.getInt("order", 999);
                tab.customModelData = yaml.getInt("custom-model-data", -1);
                // Copied into a new ArrayList, which add(adv, parentId) later appends ids to.
                tab.advancementIds = new ArrayList<>(yaml.getStringList("advancements"));
                customTabs.put(tab.namespace, tab);
            }
        }

        YamlConfiguration yaml = YamlConfiguration.loadConfiguration(advancementsFile);
        for (String id : yaml.getKeys(false)) {
            ConfigurationSection section = yaml.getConfigurationSection(id);
            // Only keys holding a section become advancements; a top-level scalar key is skipped.
            if (section != null) advancements.put(id, CustomAdvancement.load(id, section));
        }

        // Vanilla tabs come last and read their order overrides from config.yml.
        loadVanillaTabs();
        plugin.getLogger().info(Messages.info("Loaded " + advancements.size() + " advancements, "
                + customTabs.size() + " custom tabs, " + vanillaTabs.size() + " vanilla tabs"));
    }

    /**
     * Groups the server's advancements that have a display by the first part of the key's path;
     * each group's root gives the tab its title, description and icon.
     */
    private void loadVanillaTabs() {
        PlainTextComponentSerializer plain = PlainTextComponentSerializer.plainText();
        for (Iterator<Advancement> it = Bukkit.advancementIterator(); it.hasNext(); ) {
            Advancement adv = it.next();
            AdvancementDisplay display = adv.getDisplay();
            // Advancements without a display get no stored text and no tab.
            if (display == null) continue;
            String key = adv.getKey().toString();
            String path = adv.getKey().getKey();
            // The group is the path up to the first slash, so "minecraft:story/mine_stone" goes to
            // group "story" and tab "vanilla_story". A path with no slash is its own group. The
            // key's namespace is not part of the group, so same-named groups from different
            // namespaces share a tab.
            String group = path.contains("/") ? path.substring(0, path.indexOf('/')) : path;

            Map<String, String> text = new HashMap<>();
            text.put("title", plain.serialize(display.title()));
            text.put("description", plain.serialize(display.description()));
            // Every displayed advancement gets its plain title and description here, whichever tab
            // it falls in.
            texts.put(key, text);

            AdvancementData tab = vanillaTabs.computeIfAbsent("vanilla_" + group, ns -> {
                AdvancementData created = new AdvancementData(ns);
                created.vanilla = true;
                // The order comes from vanilla-tab-order.<group> in config.yml; when that is
                // absent it is 999, the same default custom tabs get.
                created.order = plugin.getConfig().getInt("vanilla-tab-order." + group, 999);
                return created;
            });
            tab.advancementIds.add(key);
            // The first advancement seen fills the tab's title, description and icon. The group's
            // root (group + "/root") then overrides them whenever it comes, so a group that has a
            // root always shows the root's text.
            if (tab.title == null || path.equals(group + "/root")) {
                tab.title = text.get("title");
                tab.description = text.get("description");
                tab.icon = display.icon().getType();
            }
        }
    }

    /** The tab of that namespace, a custom one first. */
    public AdvancementData getTab(String namespace) {
        AdvancementData tab = customTabs.get(namespace);
        // When both maps hold the namespace, the custom tab wins; null when neither has it.
        return tab != null ? tab : vanillaTabs.get(namespace);
    }

    public CustomAdvancement getAdvancement(String id) {
        return advancements.get(id);
    }

    public List<CustomAdvancement> getAdvancementsByTrigger(String trigger) {
        List<CustomAdvancement> found = new ArrayList<>();
        for (CustomAdvancement adv : advancements.values()) {
            // Exact, case-sensitive match on the trigger name. The list is new on each call and
            // empty when nothing matches.
            if (adv.trigger.equals(trigger)) found.add(adv);
        }
        return found;
    }

    public void add(CustomAdvancement adv) {
        // An existing id is replaced in place and keeps its position, then the whole file is
        // rewritten.
        advancements.put(adv.id, adv);
        saveAdvancements();
    }

    /** Adds the advancement under that parent, and into the parent's custom tab. */
    public void add(CustomAdvancement adv, String parentId) {
        // The parent is set before add so that it is written into advancements.yml.
        adv.parent = parentId;
        add(adv);
        // Only the first custom tab in map order that holds the parent id gets the new id. If no
        // custom tab holds it, for example when the parent sits only in a vanilla tab, the
        // advancement ends up in no tab's list.
        for (AdvancementData tab : customTabs.values()) {
            if (tab.advancementIds.contains(parentId)) {
                tab.advancementIds.add(adv.id);
                saveTab(tab);
                break;
            }
        }
    }

    private void saveAdvancements() {
        // Starts from an empty configuration, so sections for ids no longer in the map are not
        // written.
        YamlConfiguration yaml = new YamlConfiguration();
        for (CustomAdvancement adv : advancements.values()) adv.save(yaml.createSection(adv.id));
        try {
            yaml.save(advancementsFile);
        } catch (IOException e) {
            // A failed save is only logged; the in-memory map still holds the change.
            plugin.getLogger().severe(Messages.error("Could not save advancements.yml: " + e.getMessage()));
        }
    }

    /** Writes a custom tab's settings and advancement ids to its file in Advancements/. */
    public void saveTab(AdvancementData tab) {
        File file = new File(tabsFolder, tab.fileName + ".yml");
        // The existing file is loaded first so keys this method does not set survive the rewrite.
        YamlConfiguration yaml = YamlConfiguration.loadConfiguration(file);
        yaml.set("namespace", tab.namespace);
        yaml.set("title", tab.title);
        yaml.set("description", tab.description);
        // Setting null removes the key, so a tab without an icon, title, description or background
        // loses that key in the file.
        yaml.set("icon", tab.icon != null ? tab.icon.name() : null);
        yaml.set("background", tab.background);
        yaml.set("order", tab.order);
        yaml.set("custom-model-data", tab.customModelData);
        yaml.set("advancements", tab.advancementIds);
        try {
            yaml.save(file);
        } catch (IOException e) {
            plugin.getLogger().severe(Messages.error("Could not save tab " + file.getName() + ": " + e.getMessage()));
        }
    }
}
