/*
 * Hides players from others. With no argument it toggles the sender's own vanish; with a name it
 * vanishes that online player. Vanished players are kept in a shared static list of Player
 * objects, and hiding is done viewer by viewer through hidePlayer. Self-vanish skips viewers
 * listed in IgnoreVanish.ignoredVanish, while vanishing someone else skips viewers already in the
 * vanished list. The name form only adds, so this command can undo only the sender's own vanish.
 */
package de.belletia.serverstaff.commands;

import java.io.File;
import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class Vanish implements CommandExecutor{

    /**
     * Loaded once, at construction. The string fields that follow read from it, so it must be
     * declared first.
     */
    FileConfiguration msg = YamlConfiguration.loadConfiguration(new File("plugins/ServerStaff", "messages.yml"));

    /**
     * The list is public and static, so every instance shares it and it lasts until the server
     * stops.
     */
    public static ArrayList<Player> vanished = new ArrayList<>();

    String prefix = msg.getString("Prefix").replace("&", "§");
    String successSelf = msg.getString("Vanish.successSelf").replace("&", "§");
    String offSelf = msg.getString("Vanish.offSelf").replace("&", "§");
    String successOther = msg.getString("Vanish.successOther").replace("&", "§");
    String gotVanished = msg.getString("Vanish.gotVanished").replace("&", "§");
    String alreadyVanishedOther = msg.getString("Vanish.alreadyVanishedOther").replace("&", "§");

    String noPlayer = msg.getString("Messages.noPlayer").replace("&", "§");
    String notOnline = msg.getString("Messages.notOnline").replace("&", "§");
    String noPermission = msg.getString("Messages.noPermission").replace("&", "§");

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        if (!(sender instanceof Player)){
            Bukkit.getConsoleSender().sendMessage(prefix + noPlayer);
        }else{
            Player p = (Player) sender;
            if (p.hasPermission("ServerStaff.Vanish")) {
                if (args.length < 1) {
                    if (!(vanished.contains(p))){
                        vanished.add(p);
                        p.sendMessage(prefix + successSelf);
                        for (Player player : Bukkit.getOnlinePlayers()){
                            if (!(IgnoreVanish.ignoredVanish.contains(player))){
                                player.hidePlayer(p);
                            }
                        }
                    }else{
                        p.sendMessage(prefix + offSelf);
                        vanished.remove(p);
                        // showPlayer is called for every online player, with no IgnoreVanish
                        // exception, so the sender becomes visible to everyone again.
                        for (Player player : Bukkit.getOnlinePlayers()){
                            player.showPlayer(p);
                        }
                    }
                }else{
                    if (Bukkit.getPlayer(args[0]) != null) {
                        Player target = Bukkit.getPlayer(args[0]);
                        // A target who is already vanished is left as is, and the sender gets
                        // alreadyVanishedOther.
                        if (!(vanished.contains(target))) {
                            vanished.add(target);
                            p.sendMessage(prefix + successOther);
                            String pstr = p.getDisplayName();
                            // %player% becomes the sender's display name, which tells the target
                            // who vanished them.
                            String vanishedText = gotVanished.replace("%player%", pstr);
                            target.sendMessage(prefix + vanishedText);
                            for (Player player : Bukkit.getOnlinePlayers()){
                                // Here the exclusion is the vanished list rather than
                                // IgnoreVanish, so players who are themselves vanished can still
                                // see the target.
                                if (!(vanished.contains(player))){
                                    player.hidePlayer(target);
                                }
                            }
                        }else{
                            p.sendMessage(prefix + alreadyVanishedOther);
                        }

                    }else{
                        p.sendMessage(notOnline);
                    }
                }
            }else{
                p.sendMessage(noPermission);
            }
        }
        // Returning true tells Bukkit the command was handled, so it sends no usage text.
        return true;
    }

}
