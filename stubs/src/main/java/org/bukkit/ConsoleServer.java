// Stand-in for a Bukkit/Spigot server (no registry here serves one), the host's part and no more:
// it loads one plug-in jar (or classes folder) by its plugin.yml, enables it, runs console lines
// (see the README) and disables it. Every message is printed as "[NAME] text".
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class ConsoleServer {

    public final JavaPlugin plugin;

    /** Loads and enables the plug-in, on a server with no players yet, printing to out. */
    @SuppressWarnings("unchecked")
    public ConsoleServer(File pluginFile, PrintStream out) throws Exception {
        Bukkit.out = out;
        Bukkit.players.clear();
        Bukkit.commands.clear();
        Bukkit.pluginManager = new PluginManager();
        URLClassLoader loader = new URLClassLoader(new URL[] {pluginFile.toURI().toURL()}, getClass().getClassLoader()) {
            // The plug-in's own classes come from its file, so each start has them afresh, as after
            // a real restart, even where they are on this JVM's class path too (as in its tests).
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                synchronized (getClassLoadingLock(name)) {
                    Class<?> loaded = findLoadedClass(name);
                    if (loaded == null && findResource(name.replace('.', '/') + ".class") != null) {
                        loaded = findClass(name);
                    }
                    return loaded != null ? loaded : super.loadClass(name, resolve);
                }
            }
        };
        Map<String, Object> description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new org.yaml.snakeyaml.Yaml().load(in);
        }
        Map<String, Map<String, Object>> commands = (Map<String, Map<String, Object>>) description.get("commands");
        for (Map.Entry<String, Map<String, Object>> entry : commands.entrySet()) {
            PluginCommand command = new PluginCommand();
            Bukkit.commands.put(entry.getKey().toLowerCase(), command);
            if (entry.getValue() != null && entry.getValue().get("aliases") instanceof List) {
                for (Object alias : (List<Object>) entry.getValue().get("aliases")) {
                    Bukkit.commands.put(alias.toString().toLowerCase(), command);
                }
            }
        }
        plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init((String) description.get("name"));
        // No onLoad call comes before onEnable here, unlike a Bukkit server, which calls onLoad
        // when it loads the plug-in.
        plugin.onEnable();
    }

    public void stop() {
        plugin.onDisable();
    }

    /** Runs one console line. */
    public void line(String line) {
        String[] words = line.trim().split(" +");
        if (words[0].startsWith("/")) {
            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), line.trim().substring(1));
            return;
        }
        if (words[0].equals("join") && words.length > 1) {
            join(words[1], Arrays.copyOfRange(words, 2, words.length));
            return;
        }
        StandInPlayer player = (StandInPlayer) Bukkit.getPlayer(words[0]);
        if (player == null || words.length < 2) {
            Bukkit.out.println("Unknown line or player: " + line);
            return;
        }
        String rest = line.trim().substring(words[0].length()).trim();
        switch (words[1]) {
            // The line goes to every online player with the text as typed, whatever a listener
            // changed on the event. A Bukkit server instead sends the event's formatted message to
            // the event's recipients.
            case "say" -> {
                String message = rest.substring(3).trim();
                if (!call(new AsyncPlayerChatEvent(player, message))) {
                    Bukkit.broadcastMessage("<" + player.name + "> " + message);
                }
            }
            case "move" -> {
                Location from = player.location;
                player.location = from.add(1, 0, 0);
                if (call(new PlayerMoveEvent(player, from))) {
                    player.location = from;
                }
                Bukkit.out.println(player.name + " now stands at " + player.location);
            }
            case "pickup" -> report(player, call(new PlayerPickupItemEvent(player)));
            case "interact" -> report(player, call(new PlayerInteractEvent(player)));
            case "drop" -> report(player, call(new PlayerDropItemEvent(player)));
            case "give" -> put(player.inventory.contents,
                    new ItemStack(words[2], words.length > 3 ? Integer.parseInt(words[3]) : 1));
            case "wear" -> put(player.inventory.armor, new ItemStack(words[2], 1));
            case "inv" -> Bukkit.out.println(player.inventory);
            case "sees" -> Bukkit.out.println(player.name + " sees: " + Bukkit.getOnlinePlayers().stream()
                    .filter(other -> other != player && !player.hidden.contains(other))
                    .map(other -> ((StandInPlayer) other).name).collect(Collectors.joining(", ")));
            default -> {
                if (rest.startsWith("/")) {
                    Bukkit.dispatchCommand(player, rest.substring(1));
                } else {
                    Bukkit.out.println("Unknown line: " + line);
                }
            }
        }
    }

    private void join(String name, String[] permissions) {
        StandInPlayer player = new StandInPlayer(name, permissions);
        Bukkit.players.put(name.toLowerCase(), player);
        call(new PlayerJoinEvent(player));
    }

    /** Fires the event and tells whether a listener cancelled it. */
    private static boolean call(PlayerEvent event) {
        Bukkit.getPluginManager().callEvent(event);
        return event.isCancelled();
    }

    private static void report(StandInPlayer player, boolean cancelled) {
        Bukkit.out.println(player.name + (cancelled ? ": cancelled" : ": not cancelled"));
    }

    private static void put(ItemStack[] slots, ItemStack item) {
        int free = Arrays.asList(slots).indexOf(null);
        if (free < 0) {
            Bukkit.out.println("No free slot");
        } else {
            slots[free] = item;
        }
    }

    private static String list(ItemStack[] items) {
        return Arrays.stream(items).filter(Objects::nonNull).map(ItemStack::toString).collect(Collectors.joining(", "));
    }

    static class StandInPlayer implements Player {

        final String name;
        final UUID uuid;
        final Set<String> permissions = new HashSet<>();
        final Set<Player> hidden = new HashSet<>();
        final StandInInventory inventory = new StandInInventory(this);
        Location location = new Location(0, 64, 0);

        StandInPlayer(String name, String[] permissions) {
            this.name = name;
            // The UUID an offline-mode server gives the name.
            this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
            for (String permission : permissions) {
                this.permissions.add(permission.toLowerCase());
            }
        }

        @Override
        public void sendMessage(String message) {
            Bukkit.out.println("[" + name + "] " + message);
        }

        /** Permissions compare without letter case, as Bukkit's do; "*" holds them all. */
        @Override
        public boolean hasPermission(String permission) {
            return permissions.contains("*") || permissions.contains(permission.toLowerCase());
        }

        @Override
        public String getDisplayName() {
            return name;
        }

        @Override
        public UUID getUniqueId() {
            return uuid;
        }

        /**
         * Here a teleport fires no PlayerTeleportEvent and always succeeds, unlike a Bukkit
         * server, where a listener can cancel it.
         */
        @Override
        public boolean teleport(Location location) {
            this.location = location;
            return true;
        }

        @Override
        public PlayerInventory getInventory() {
            return inventory;
        }

        @Override
        public void openInventory(Inventory opened) {
            Bukkit.out.println(name + " opens " + opened);
        }

        @Override
        public void hidePlayer(Player player) {
            hidden.add(player);
        }

        @Override
        public void showPlayer(Player player) {
            hidden.remove(player);
        }

        @Override
        public Spigot spigot() {
            return new Spigot() {
                @Override
                public void sendMessage(BaseComponent... components) {
                    StringBuilder text = new StringBuilder();
                    for (BaseComponent component : components) {
                        text.append(component.toPlainText());
                        if (component.getClickEvent() != null) {
                            text.append(" (click: ").append(component.getClickEvent().getValue()).append(")");
                        }
                    }
                    StandInPlayer.this.sendMessage(text.toString());
                }
            };
        }
    }

    /** The live inventory of one player: 36 storage slots and 4 armour slots. */
    static class StandInInventory implements PlayerInventory {

        final StandInPlayer owner;
        final ItemStack[] contents = new ItemStack[36];
        final ItemStack[] armor = new ItemStack[4];

        StandInInventory(StandInPlayer owner) {
            this.owner = owner;
        }

        @Override
        public ItemStack[] getContents() {
            return contents.clone();
        }

        @Override
        public void clear() {
            Arrays.fill(contents, null);
        }

        @Override
        public ItemStack[] getArmorContents() {
            return armor.clone();
        }

        @Override
        public void setArmorContents(ItemStack[] items) {
            System.arraycopy(items, 0, armor, 0, armor.length);
        }

        @Override
        public String toString() {
            return owner.name + "'s inventory: [" + list(contents) + "] armour: [" + list(armor) + "]";
        }
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 1) {
            System.err.println("Usage: java -jar server.jar PLUGIN.jar");
            System.exit(2);
        }
        PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);
        ConsoleServer server = new ConsoleServer(new File(args[0]), out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            if (!line.isBlank()) {
                server.line(line);
            }
        }
        server.stop();
        System.exit(0);
    }
}
