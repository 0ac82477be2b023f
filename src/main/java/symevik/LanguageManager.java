/*
 * Loads player-facing messages for the configured language from YAML files in a languages folder
 * under the plugin data folder, first copying the bundled en.yml and fr.yml there if absent. The
 * constructor creates the folder and extracts the files before the first load, and reload repeats
 * the load. Each load clears the per-key cache, falls back to English when the chosen file is
 * missing, and puts the bundled copy of that language underneath as defaults. translate reads
 * through the cache, and its varargs form then swaps placeholder pairs into the text.
 */
package symevik;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public final class LanguageManager {

    private final Plugin plugin;
    private final File languagesFolder;
    private FileConfiguration config;
    /**
     * Key of the file actually loaded, which becomes "en" after a fallback rather than the
     * configured value.
     */
    public String language;
    /**
     * Finished strings by key, missing-key placeholders included, so a missing key logs its
     * warning only once per load.
     */
    private final Map<String, String> cache = new HashMap<>();

    public LanguageManager(Plugin plugin) {
        this.plugin = plugin;
        this.languagesFolder = new File(plugin.getDataFolder(), "languages");
        if (!languagesFolder.exists()) languagesFolder.mkdirs();

        // Extract default language files
        extractLanguageFile("en.yml");
        extractLanguageFile("fr.yml");

        loadLanguage();
    }

    /**
     * Copies a bundled resource only when no file of that name exists, so edited files are kept;
     * an absent resource is skipped without a message and copy failures are only logged.
     */
    private void extractLanguageFile(String filename) {
        File file = new File(languagesFolder, filename);
        if (!file.exists()) {
            try (InputStream in = plugin.getResource("languages/" + filename)) {
                if (in != null) {
                    Files.copy(in, file.toPath());
                    plugin.getLogger().info(Messages.info("Created language file: " + filename));
                }
            } catch (Exception e) {
                plugin.getLogger().warning(Messages.warning("Could not create language file " + filename + ": " + e.getMessage()));
            }
        }
    }

    /**
     * Loads or reloads language settings.
     */
    private void loadLanguage() {
        cache.clear();
        // Reads the language key from the plugin config as held in memory, defaulting to "en"; for
        // example "de" selects languages/de.yml.
        String langKey = plugin.getConfig().getString("language", "en");
        File langFile = new File(languagesFolder, langKey + ".yml");

        if (!langFile.exists()) {
            plugin.getLogger().warning(Messages.warning("Language file '" + langKey + ".yml' not found! Falling back to English."));
            langKey = "en";
            langFile = new File(languagesFolder, "en.yml");

            if (!langFile.exists()) {
                plugin.getLogger().severe(Messages.error("Critical: en.yml not found! Creating from resources..."));
                extractLanguageFile("en.yml");
            }
        }

        language = langKey;
        config = YamlConfiguration.loadConfiguration(langFile);

        // Attaching the bundled file of the same language as defaults lets keys missing from an
        // older edited file still resolve to the bundled text.
        try (InputStream in = plugin.getResource("languages/" + langKey + ".yml")) {
            if (in != null) {
                YamlConfiguration defaultConfig = YamlConfiguration.loadConfiguration(
                    new InputStreamReader(in, StandardCharsets.UTF_8));
                config.setDefaults(defaultConfig);
            }
        } catch (Exception e) {
            plugin.getLogger().warning(Messages.warning("Could not load default language values: " + e.getMessage()));
        }

        // Pretty console output
        plugin.getLogger().info("\u001B[33m\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u001B[0m");
        plugin.getLogger().info(Messages.header("            Language Configuration"));
        plugin.getLogger().info("\u001B[33m\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u001B[0m");
        plugin.getLogger().info(Messages.detail("Current Language: \u001B[36m" + language.toUpperCase() + "\u001B[0m"));
        plugin.getLogger().info(Messages.detail("File: \u001B[33m" + langFile.getName() + "\u001B[0m"));
        plugin.getLogger().info(Messages.detail("Status: \u001B[32mLoaded successfully\u001B[0m"));
        plugin.getLogger().info("\u001B[33m\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u001B[0m");
    }

    /**
     * Gets a translated message for the specified key.
     *
     * @param key translation key
     * @return translated message or missing-key placeholder
     */
    public String translate(String key) {
        if (cache.containsKey(key)) return cache.get(key);

        String msg = config.getString(key);
        if (msg == null) {
            plugin.getLogger().warning(Messages.warning("Missing translation key: " + key));
            // Missing keys become a visible red placeholder instead of null, and that placeholder
            // is cached like a real message.
            msg = "§c[Missing: " + key + "]";
        } else {
            // Every ampersand becomes the section sign used by Minecraft color codes, so "&aDone"
            // becomes "§aDone", including ampersands meant literally.
            msg = msg.replace('&', '§');
        }

        cache.put(key, msg);
        return msg;
    }

    /**
     * Gets a translated message with placeholder replacements.
     *
     * @param key translation key
     * @param replacements placeholder pairs (placeholder, value, ...)
     * @return translated and formatted message
     */
    public String translate(String key, Object... replacements) {
        String msg = translate(key);

        // An odd count means a placeholder lacks its value; the message is then returned with no
        // replacements applied.
        if (replacements.length % 2 != 0) {
            plugin.getLogger().warning(Messages.warning("Invalid replacements for key '" + key + "' (must be pairs)"));
            return msg;
        }

        // Pairs are applied in order, each value passed through AdvancementRegistry.formatText and
        // then substituted for every occurrence of its placeholder; the cached text is untouched
        // because strings are immutable.
        for (int i = 0; i < replacements.length; i += 2) {
            String placeholder = replacements[i].toString();
            String value = AdvancementRegistry.formatText(replacements[i + 1].toString());
            msg = msg.replace(placeholder, value);
        }

        return msg;
    }

    /**
     * Gets the prefix message.
     *
     * @return prefix text
     */
    public String getPrefix() {
        return translate("prefix");
    }

    /**
     * Reloads the language configuration.
     */
    public void reload() {
        // A changed language setting takes effect only if the plugin's config was reloaded in
        // memory beforehand, since loadLanguage reads plugin.getConfig().
        loadLanguage();
    }
}
