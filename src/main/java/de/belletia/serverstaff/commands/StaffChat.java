/*
 * Toggles the sender's UUID in and out of a shared static list and replies with the added or
 * removed message. The list lives only in memory, so it is empty after a restart, and other
 * classes can reach it through the public static field. Only players with ServerStaff.StaffRead
 * may toggle; the console gets the noPlayer text.
 */
package de.belletia.serverstaff.commands;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class StaffChat implements CommandExecutor {

    FileConfiguration msg = YamlConfiguration.loadConfiguration(new File("plugins/ServerStaff", "messages.yml"));

    /**
     * Entries are UUIDs rather than Player objects, so an entry still matches the same account
     * after it rejoins. contains and remove each scan the list in order.
     */
    public static ArrayList<UUID> StaffChatOn = new ArrayList<>();

    String prefix = msg.getString("Prefix").replace("&", "§");
    String removed = msg.getString("StaffChat.removed").replace("&", "§");
    String added = msg.getString("StaffChat.added").replace("&", "§");

    String noPlayer = msg.getString("Messages.noPlayer").replace("&", "§");
    String noPermission = msg.getString("Messages.noPermission").replace("&", "§");

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        if (!(sender instanceof Player)){
            Bukkit.getConsoleSender().sendMessage(prefix + noPlayer);
        }else{
            Player p = (Player) sender;
            UUID puuid = p.getUniqueId();
                if (p.hasPermission("ServerStaff.StaffRead")) {
                    // Because contains is checked before add, this command keeps each UUID in the
                    // list at most once.
                    if (StaffChatOn.contains(puuid)) {
                        StaffChatOn.remove(puuid);
                        p.sendMessage(prefix + removed);
                    } else {
                        StaffChatOn.add(puuid);
                        p.sendMessage(prefix + added);
                    }
                }else
                    p.sendMessage(prefix + noPermission);
        }
        return true;
    }


}
