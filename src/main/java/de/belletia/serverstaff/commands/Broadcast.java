/*
 * Handles the broadcast command. A player holding ServerStaff.broadcast has all arguments joined
 * into one line and sent to the whole server behind the configured broadcast prefix. The console
 * and players without the permission get a reply instead.
 */
package de.belletia.serverstaff.commands;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class Broadcast implements CommandExecutor {

    /**
     * Loaded once per executor instance, at construction, and the strings below are fixed from
     * then on. Edits to messages.yml take effect only when a new instance is created. It is
     * declared first because Java runs field initializers in textual order and the fields below
     * read it.
     */
    FileConfiguration msg = YamlConfiguration.loadConfiguration(new File("plugins/ServerStaff", "messages.yml"));

    String prefix = msg.getString("Prefix").replace("&", "§");
    String usage = msg.getString("Broadcast.usage").replace("&", "§");
    String broadcastPrefix = msg.getString("Broadcast.prefix").replace("&", "§");
    String noPlayer = msg.getString("Messages.noPlayer").replace("&", "§");
    String noPermission = msg.getString("Messages.noPermission").replace("&", "§");

    @Override
    public boolean onCommand(CommandSender sender, Command command, String s, String[] args) {
        if (!(sender instanceof Player)) {
            Bukkit.getConsoleSender().sendMessage(prefix + noPlayer);
        } else {
            Player p = (Player) sender;
            if (p.hasPermission("ServerStaff.broadcast")) {
                if (args.length < 1) {
                    p.sendMessage(prefix + usage);
                } else {
                    StringBuilder message = new StringBuilder();
                    // Each word gets a trailing space, so "/bc hello world" broadcasts the prefix
                    // followed by "hello world " with one space at the end.
                    for (int i = 0; i < args.length; i++) {
                        message.append(args[i] + " ");
                    }
                    Bukkit.broadcastMessage(broadcastPrefix + message);
                }
            } else {
                p.sendMessage(prefix + noPermission);
            }
        }
        // Returning true tells Bukkit the command was handled, so it sends no usage text.
        return true;

    }

}
