// Stand-in for the Paper server: the console program that plays the host for this project's plug-in.
package standin;

import io.papermc.paper.advancement.AdvancementDisplay;
import java.io.*;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.logging.*;
import me.clip.placeholderapi.PlaceholderAPI;
import me.clip.placeholderapi.PlaceholderAPIPlugin;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;
import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;
import org.black_ixx.playerpoints.PlayerPoints;
import org.bukkit.*;
import org.bukkit.advancement.Advancement;
import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.*;
import org.bukkit.inventory.*;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.*;
import org.yaml.snakeyaml.constructor.SafeConstructor;

public final class StandInServer {
    private static final List<String> STAND_INS =
            List.of("PlaceholderAPI", "Vault", "PlayerPoints", "LuckPerms", "WorldGuard");

    // What org.bukkit.Bukkit hands out.
    public final PluginManager pluginManager = new PluginManager();
    public final ServicesManager servicesManager = new ServicesManager();
    public final BukkitScheduler scheduler = new BukkitScheduler();
    /**
     * Only these three worlds exist, each with just a name, unlike Paper, whose worlds come from
     * the server's saved level data.
     */
    public final List<World> worlds = List.<World>of(() -> "world", () -> "world_nether", () -> "world_the_end");
    public final ConsoleCommandSender console = new ConsoleCommandSender() {
        public void sendMessage(String message) { print(message); }

        public String getName() { return "CONSOLE"; }

        public boolean hasPermission(String permission) { return true; }
    };

    private final PrintStream out;
    private final StringBuilder printed = new StringBuilder();
    private final Map<String, StandInPlayer> players = new LinkedHashMap<>();
    private final Map<String, Set<String>> permissions = new HashMap<>();
    private final Map<NamespacedKey, Advancement> advancements = new LinkedHashMap<>();
    private final List<JavaPlugin> loaded = new ArrayList<>();
    private boolean running;

    private StandInServer(PrintStream out) { this.out = out; }

    /** Loads the plug-in of the plugin.yml on the class path and enables it after the stand-ins. */
    public static StandInServer start(File dir, Set<String> without, PrintStream out) {
        StandInServer server = new StandInServer(out);
        Bukkit.setServer(server);
        server.boot(dir, without);
        return server;
    }

    public static void main(String[] args) throws IOException {
        File dir = new File("server");
        Set<String> without = new HashSet<>();
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (args[i].equals("--dir")) {
                dir = new File(args[i + 1]);
            } else if (args[i].equals("--without")) {
                without.addAll(List.of(args[i + 1].split(",")));
            }
        }
        StandInServer server = start(dir, without,
                new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; server.running && (line = in.readLine()) != null; ) { server.perform(line); }
        server.stop();
    }

    private void boot(File dir, Set<String> without) {
        try (InputStream in = StandInServer.class.getResourceAsStream("advancements.yml")) {
            Map<String, Map<String, List<String>>> tabs = yaml().load(in);
            tabs.forEach((tab, entries) -> entries.forEach((name, d) -> {
                NamespacedKey key = NamespacedKey.minecraft(tab + "/" + name);
                ItemStack icon = new ItemStack(Material.valueOf(d.get(0)));
                advancements.put(key, new Adv(key, new Display(icon, Component.text(d.get(1)), Component.text(d.get(2)))));
            }));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        URL url = loader.getResource("plugin.yml");
        PluginDescriptionFile description;
        JavaPlugin plugin;
        try (InputStream in = Objects.requireNonNull(url, "no plugin.yml on the class path").openStream()) {
            description = new PluginDescriptionFile(yaml().load(in));
            plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getConstructor().newInstance();
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot load the plug-in of " + url, e);
        }
        List<String> standIns = new ArrayList<>(STAND_INS);
        standIns.removeIf(name -> without.stream().anyMatch(name::equalsIgnoreCase));
        for (String name : standIns) {
            JavaPlugin standIn = standIn(name);
            Map<String, Object> commands = name.equals("LuckPerms") ? Map.of("lp", Map.of()) : Map.of();
            load(standIn, new PluginDescriptionFile(Map.of("name", name, "version", "stand-in",
                    "main", standIn.getClass().getName(), "commands", commands)), dir);
        }
        load(plugin, description, dir);
        running = true;
        loaded.forEach(p -> toggle(p, true));
        List<String> absent = description.getSoftDepend().stream()
                .filter(name -> pluginManager.getPlugin(name) == null).toList();
        print("Done: " + plugin.getName() + (plugin.isEnabled() ? " enabled" : " failed to enable")
                + " (stand-ins: " + String.join(", ", standIns) + ")"
                + (absent.isEmpty() ? "" : "; soft dependencies absent: " + String.join(", ", absent)));
        runTasks();
    }

    private static Yaml yaml() { return new Yaml(new SafeConstructor(new LoaderOptions())); }

    private JavaPlugin standIn(String name) {
        return switch (name) {
            case "PlaceholderAPI" -> new PlaceholderAPIPlugin();
            case "PlayerPoints" -> new PlayerPoints();
            case "Vault" -> new JavaPlugin() {
                public void onEnable() { servicesManager.register(Economy.class, new Bank(), this); }
            };
            case "LuckPerms" -> new JavaPlugin() {
                public void onEnable() { getCommand("lp").setExecutor(StandInServer.this::luckPerms); }
            };
            default -> new JavaPlugin() { };
        };
    }

    /** Inits the plug-in and sends its log to the output as "[Name] LEVEL: message" (no level for INFO). */
    private void load(JavaPlugin plugin, PluginDescriptionFile description, File dir) {
        plugin.init(description, new File(dir, "plugins/" + description.getName()));
        Logger logger = plugin.getLogger();
        for (Handler handler : logger.getHandlers()) { logger.removeHandler(handler); }
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            public void publish(LogRecord r) {
                String level = r.getLevel() == Level.INFO ? "" : r.getLevel() + ": ";
                print("[" + logger.getName() + "] " + level + new SimpleFormatter().formatMessage(r)
                        + (r.getThrown() == null ? "" : "\n" + trace(r.getThrown())));
            }

            public void flush() { }

            public void close() { }
        });
        pluginManager.addPlugin(plugin);
        loaded.add(plugin);
    }

    private void toggle(JavaPlugin plugin, boolean enabled) {
        try {
            plugin.setEnabled(enabled);
        } catch (RuntimeException | LinkageError e) {
            plugin.getLogger().log(Level.SEVERE, "Error while " + (enabled ? "enabling " : "disabling ") + plugin.getName(), e);
            if (enabled) { toggle(plugin, false); }
        }
    }

    /** Runs one console action and the tasks it queued; prints its output and returns it. */
    public String perform(String line) {
        printed.setLength(0);
        String[] words = (line.trim() + " ").split("\\s+", 3);
        String action = words[0];
        String name = words.length > 1 ? words[1] : "";
        String text = words.length > 2 ? words[2].trim() : "";
        String rest = line.trim().substring(action.length()).trim();
        if (action.isEmpty() || action.startsWith("#")) { return ""; }
        try {
            if (!running) { throw new Refused("The server is stopped"); }
            switch (action) {
                case "join" -> join(rest);
                case "quit" -> quit(online(rest));
                case "cmd" -> command(online(name), text);
                case "console" -> command(console, rest);
                case "click" -> click(online(name), text.split("\\s+"));
                case "chat" -> chat(online(name), text);
                case "show" -> show(online(rest));
                case "advance" -> advance(online(name), text);
                case "papi" -> papi(online(name), text);
                case "stop" -> stop();
                default -> throw new Refused("Unknown action: " + action);
            }
        } catch (Refused e) {
            print(e.getMessage());
        } catch (RuntimeException e) {
            print("Error: " + trace(e));
        }
        if (running) { runTasks(); }
        return printed.toString();
    }

    /** Disables the plug-in and the stand-ins, after the online players quit. */
    public void stop() {
        if (running) {
            List.copyOf(players.values()).forEach(this::quit);
            for (int i = loaded.size() - 1; i >= 0; i--) { toggle(loaded.get(i), false); }
            running = false;
            print("Server stopped");
        }
    }

    private StandInPlayer online(String name) {
        StandInPlayer player = players.get(name.toLowerCase(Locale.ROOT));
        if (player == null) { throw new Refused("No player named '" + name + "' is online"); }
        return player;
    }

    private void join(String name) {
        if (!name.matches("\\w{1,16}") || players.containsKey(name.toLowerCase(Locale.ROOT))) {
            throw new Refused("Cannot join as '" + name + "': not a name, or already online");
        }
        StandInPlayer player = new StandInPlayer(this, name);
        players.put(name.toLowerCase(Locale.ROOT), player);
        pluginManager.callEvent(new PlayerJoinEvent(player));
        // A fixed line is printed here, unlike Paper, which broadcasts the join message set on the
        // event, a message that listeners can change.
        print(name + " joined the game");
    }

    private void quit(StandInPlayer player) {
        pluginManager.callEvent(new PlayerQuitEvent(player));
        player.closeInventory();
        players.remove(player.getName().toLowerCase(Locale.ROOT));
        print(player.getName() + " left the game");
    }

    private void command(CommandSender sender, String line) {
        if (!dispatchCommand(sender, line.startsWith("/") ? line.substring(1) : line)) {
            sender.sendMessage("Unknown command");
        }
    }

    /** args: SLOT [right] [shift]; the slot is raw: the top inventory's, then the player's 36. */
    private void click(StandInPlayer player, String[] args) {
        List<String> flags = List.of(args).subList(1, args.length);
        if (!args[0].matches("\\d{1,3}") || !List.of("right", "shift").containsAll(flags)) {
            throw new Refused("Usage: click NAME SLOT [right] [shift]");
        }
        InventoryView view = gui(player);
        int slot = Integer.parseInt(args[0]);
        if (slot >= view.getTopInventory().getSize() + 36) {
            throw new Refused("No slot " + slot + " in " + player.getName() + "'s view");
        }
        pluginManager.callEvent(new InventoryClickEvent(player, view, slot, flags.contains("right"), flags.contains("shift")));
    }

    private InventoryView gui(StandInPlayer player) {
        if (player.gui() == null) { throw new Refused(player.getName() + " has no inventory open"); }
        return player.gui();
    }

    private void chat(StandInPlayer player, String message) {
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, message);
        pluginManager.callEvent(event);
        // The event is called on the caller's thread, not asynchronously as in Paper, and the
        // printed line ignores any format a listener sets, showing only the message.
        if (!event.isCancelled()) { print("<" + player.getName() + "> " + event.getMessage()); }
    }

    /** The title, then "SLOT MATERIAL name | lore | lore" for each item. */
    private void show(StandInPlayer player) {
        InventoryView view = gui(player);
        print(view.getTitle());
        for (int slot = 0; slot < view.getTopInventory().getSize(); slot++) {
            ItemStack item = view.getTopInventory().getItem(slot);
            if (item != null) {
                ItemMeta meta = item.getItemMeta();
                List<String> text = new ArrayList<>(Objects.requireNonNullElse(meta.getLore(), List.of()));
                if (meta.getDisplayName() != null) { text.add(0, meta.getDisplayName()); }
                print(slot + " " + item.getType() + (text.isEmpty() ? "" : " " + String.join(" | ", text)));
            }
        }
    }

    private void advance(StandInPlayer player, String keyText) {
        NamespacedKey key = NamespacedKey.fromString(keyText);
        Advancement advancement = key == null ? null : advancements.get(key);
        if (advancement == null) { throw new Refused("Unknown advancement: '" + keyText + "'"); }
        PlayerAdvancementDoneEvent event = new PlayerAdvancementDoneEvent(player, advancement,
                Component.text(player.getName() + " has made the advancement [")
                        .append(advancement.getDisplay().title()).append(Component.text("]")));
        pluginManager.callEvent(event);
        if (event.message() != null) {
            print("[broadcast] " + PlainTextComponentSerializer.plainText().serialize(event.message()));
        }
    }

    private void papi(StandInPlayer player, String text) {
        if (PlaceholderAPIPlugin.registry() == null) { throw new Refused("PlaceholderAPI is not installed"); }
        print(PlaceholderAPI.setPlaceholders(player, text));
    }

    /** The stand-in LuckPerms' command: lp user NAME permission set PERMISSION [true|false]. */
    private boolean luckPerms(CommandSender sender, Command command, String label, String[] args) {
        if (args.length < 5 || !args[0].equals("user") || !args[2].equals("permission") || !args[3].equals("set")) {
            sender.sendMessage("[LP] Usage: lp user <name> permission set <permission> [true|false]");
            return true;
        }
        boolean value = args.length == 5 || Boolean.parseBoolean(args[5]);
        Set<String> granted = permissions.computeIfAbsent(args[1].toLowerCase(Locale.ROOT), k -> new HashSet<>());
        if (value) {
            granted.add(args[4]);
        } else {
            granted.remove(args[4]);
        }
        sender.sendMessage("[LP] Set " + args[4] + " to " + value + " for " + args[1] + ".");
        return true;
    }

    boolean hasPermission(String player, String permission) {
        return permissions.getOrDefault(player.toLowerCase(Locale.ROOT), Set.of()).contains(permission);
    }

    private void runTasks() {
        if (!scheduler.runPending()) { print("Stopped running tasks: they keep queueing more"); }
    }

    void print(String text) {
        out.println(text);
        printed.append(text).append('\n');
    }

    private static String trace(Throwable t) {
        StringWriter text = new StringWriter();
        t.printStackTrace(new PrintWriter(text));
        return text.toString().stripTrailing();
    }

    // What org.bukkit.Bukkit passes on to the running server.

    /** Runs a command of an enabled plug-in: the first word names it, the rest are its arguments. */
    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] words = line.trim().split("\\s+");
        for (Plugin plugin : pluginManager.getPlugins()) {
            PluginCommand command = plugin.isEnabled() ? ((JavaPlugin) plugin).getCommand(words[0]) : null;
            if (command != null) {
                try {
                    command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
                } catch (RuntimeException | LinkageError e) {
                    plugin.getLogger().log(Level.SEVERE, "Error running /" + line.trim(), e);
                    sender.sendMessage("An internal error occurred while attempting to perform this command");
                }
                return true;
            }
        }
        return false;
    }

    public Inventory createInventory(InventoryHolder holder, int size, String title) {
        if (size < 9 || size > 54 || size % 9 != 0) {
            throw new IllegalArgumentException("Inventory size must be 9 to 54, a multiple of 9: " + size);
        }
        return new Gui(size, title);
    }

    public Player getPlayerExact(String name) { return players.get(name.toLowerCase(Locale.ROOT)); }

    public Collection<? extends Player> getOnlinePlayers() {
        return Collections.unmodifiableCollection(players.values());
    }

    /**
     * The message is only printed and never sent to the players, unlike Paper, which sends it to
     * the recipients that hold the broadcast permission; the count returned is simply the number
     * of online players.
     */
    public int broadcastMessage(String message) {
        print("[broadcast] " + message);
        return players.size();
    }

    /**
     * Lists only the advancements read from advancements.yml, whereas Paper iterates over every
     * advancement the server has loaded.
     */
    public Iterator<Advancement> advancementIterator() {
        return Collections.unmodifiableCollection(advancements.values()).iterator();
    }

    public Advancement getAdvancement(NamespacedKey key) { return advancements.get(key); }

    static final class Gui implements Inventory {
        final String title;
        private final ItemStack[] items;

        Gui(int size, String title) {
            this.items = new ItemStack[size];
            this.title = title;
        }

        public ItemStack getItem(int slot) { return items[slot]; }

        public void setItem(int slot, ItemStack item) {
            items[slot] = item == null || item.getType() == Material.AIR ? null : item;
        }

        public int getSize() { return items.length; }
    }

    record View(Inventory getTopInventory, String getTitle) implements InventoryView {
    }

    private record Adv(NamespacedKey getKey, AdvancementDisplay getDisplay) implements Advancement {
    }

    private record Display(ItemStack icon, Component title, Component description) implements AdvancementDisplay {
    }

    /** The stand-in Vault's economy: balances in dollars. */
    private static final class Bank implements Economy {
        private final Map<UUID, Double> balances = new HashMap<>();

        public EconomyResponse depositPlayer(OfflinePlayer player, double amount) {
            if (amount < 0) { return new EconomyResponse(0, getBalance(player), false); }
            return new EconomyResponse(amount, balances.merge(player.getUniqueId(), amount, Double::sum), true);
        }

        public double getBalance(OfflinePlayer player) {
            return balances.getOrDefault(player.getUniqueId(), 0.0);
        }

        public String format(double amount) { return String.format(Locale.US, "$%,.2f", amount); }

        public String currencyNameSingular() { return "Dollar"; }
    }

    private static final class Refused extends RuntimeException {
        Refused(String message) { super(message); }
    }
}
