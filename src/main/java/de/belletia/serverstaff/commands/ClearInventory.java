/*
 * Empties a player's inventory on command. The console must name a target and is not
 * permission-checked. A player holding ServerStaff.ClearInventory clears their own inventory with
 * no argument, or another online player's with one. Each path first scans the inventory contents
 * and, when no slot holds an item, sends an "already empty" message instead of clearing.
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
import org.bukkit.inventory.ItemStack;

public class ClearInventory implements CommandExecutor {

    /**
     * Read once when the executor is built. It sits before the message fields because they depend
     * on it through textual initializer order.
     */
    FileConfiguration msg = YamlConfiguration.loadConfiguration(new File("plugins/ServerStaff", "messages.yml"));

    String prefix = msg.getString("Prefix").replace("&", "§");
    String consoleError = msg.getString("ClearInventory.consoleError").replace("&", "§");
    String success = msg.getString("ClearInventory.success").replace("&", "§");
    String cleared = msg.getString("ClearInventory.cleared").replace("&", "§");
    String self = msg.getString("ClearInventory.self").replace("&", "§");
    String notOnline = msg.getString("Messages.notOnline").replace("&", "§");
    String noPermission = msg.getString("Messages.noPermission").replace("&", "§");
    String emptySelf = msg.getString("ClearInventory.emptySelf").replace("&", "§");
    String emptyOther = msg.getString("ClearInventory.emptyOther").replace("&", "§");

    @Override
    public boolean onCommand(CommandSender sender, Command command, String s, String[] args) {
        // Starts true and flips to false at the first non-null slot. Only one of the three scans
        // runs per call, so one flag serves every path.
        boolean emptyCheck = true;
        if (!(sender instanceof Player)) {
            // The console has no inventory of its own, so without a target name it only gets the
            // console error.
            if (args.length < 1) {
                Bukkit.getConsoleSender().sendMessage(prefix + consoleError);
            } else {
                if (Bukkit.getPlayer(args[0]) != null) {
                    Player target = Bukkit.getPlayer(args[0]);
                    // Empty slots come back as null. For example, if only the fifth slot holds an
                    // item, the loop breaks there with emptyCheck false and the clear goes ahead.
                    for (ItemStack item : target.getInventory().getContents()) {
                        if (item != null) {
                            emptyCheck = false;
                            break;
                        }
                    }
                    if (!emptyCheck) {
                        Bukkit.getConsoleSender().sendMessage(prefix + success);
                        target.sendMessage(prefix + cleared);
                        target.getInventory().clear();
                    } else {
                        Bukkit.getConsoleSender().sendMessage(prefix + emptyOther);
                    }

                } else {
                    Bukkit.getConsoleSender().sendMessage(prefix + notOnline);
                }
            }
        } else {
            Player p = (Player) sender;
            if (p.hasPermission("ServerStaff.ClearInventory")) {
                // No argument means the sender clears their own inventory.
                if (args.length < 1) {
                    for (ItemStack item : p.getInventory().getContents()) {
                        if (item != null) {
                            emptyCheck = false;
                            break;
                        }
                    }
                    if (!emptyCheck) {
                        p.sendMessage(prefix + self);
                        p.getInventory().clear();
                    } else {
                        p.sendMessage(prefix + emptySelf);
                    }
                } else {
                    Player target;
                    // Bukkit.getPlayer looks up an online player by name and returns null when
                    // none matches, which leads to the notOnline reply.
                    if (Bukkit.getPlayer(args[0]) != null) {
                        target = Bukkit.getPlayer(args[0]);
                        for (ItemStack item : target.getInventory().getContents()) {
                            if (item != null) {
                                emptyCheck = false;
                                break;
                            }
                        }
                        if (!emptyCheck) {
                            p.sendMessage(prefix + success);
                            target.sendMessage(prefix + cleared);
                            target.getInventory().clear();
                        } else {
                            p.sendMessage(prefix + emptyOther);
                        }


                    } else {
                        p.sendMessage(prefix + notOnline);
                    }
                }
            } else {
                p.sendMessage(prefix + noPermission);
            }

        }
        return true;
    }

}
