// Stand-in for the Bukkit API's Bukkit class (no registry here serves the API): the running
// stand-in server's players, commands and listeners, which ConsoleServer sets up.
package org.bukkit;

import java.io.PrintStream;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {

    static PrintStream out = System.out;
    /** Online players by lower-case name. */
    static final Map<String, Player> players = new LinkedHashMap<>();
    /** Commands by lower-case name and alias. */
    static final Map<String, PluginCommand> commands = new HashMap<>();
    static PluginManager pluginManager = new PluginManager();

    private static final ConsoleCommandSender console = new ConsoleCommandSender() {
        @Override
        public void sendMessage(String message) {
            out.println("[console] " + message);
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }
    };

    private Bukkit() {
    }

    public static ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public static PluginManager getPluginManager() {
        return pluginManager;
    }

    public static Collection<? extends Player> getOnlinePlayers() {
        return players.values();
    }

    /** The online player of that name, in any letter case, or null. */
    public static Player getPlayer(String name) {
        return players.get(name.toLowerCase());
    }

    public static int broadcastMessage(String message) {
        for (Player player : players.values()) {
            player.sendMessage(message);
        }
        return players.size();
    }

    public static PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    public static boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split(" +");
        PluginCommand command = getPluginCommand(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }
}
