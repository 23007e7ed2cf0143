/*
 * Handles a player reporting another online player, alerting every online staff member who holds
 * the notification permission. With only a name it fills the team message; with a name plus more
 * words it fills the report message, which also carries those words as the reason. Each alert is a
 * text line followed by a clickable Teleport button that runs /tp for that recipient. Message
 * templates are read once, when the executor object is built, so later edits to messages.yml are
 * not seen by an existing instance.
 */
package de.belletia.serverstaff.commands;

import java.io.File;
import java.util.UUID;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class Report implements CommandExecutor{

    /**
     * Field initialisers run in declaration order, so msg must stay above the string fields that
     * read from it; moved below them, it would still be null there and those reads would throw.
     */
    FileConfiguration msg = YamlConfiguration.loadConfiguration(new File("plugins/ServerStaff", "messages.yml"));

    public static String reportTeleport = null;
    public static String reportTeleportTrue = ".";
    public static String reportTeleportFalse = null;

    String prefix = msg.getString("Prefix").replace("&", "§");
    String reportMessage = msg.getString("Report.message").replace("&", "§");
    String ownerMessage = msg.getString("Report.teamMessage").replace("&", "§");

    String noPlayer = msg.getString("Messages.noPlayer").replace("&", "§");
    String usage = msg.getString("Report.usage").replace("&", "§");
    String notOnline = msg.getString("Report.notOnline").replace("&", "§");

    String noPermission = msg.getString("Messages.noPermission").replace("&", "§");

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        if (!(sender instanceof Player)){
            Bukkit.getConsoleSender().sendMessage(prefix + noPlayer);
        }else{
            Player p = (Player) sender;
            // The reporter's display name, not the account name, is what fills %strp% in the staff
            // messages.
            String strp = p.getDisplayName();
            if (p.hasPermission("ServerStaff.Report")){
                // Zero arguments gets the usage text, exactly one sends the team message with no
                // reason, and two or more go to the branch that builds a reason.
                if (args.length < 1){
                    p.sendMessage(prefix + usage);
                }else
                if (args.length == 1){
                    // Bukkit.getPlayer looks up online players only, so a name of someone who is
                    // offline ends here.
                    if (Bukkit.getPlayer(args[0]) == null){
                        p.sendMessage(prefix + notOnline);
                    }else{
                        // Each online player holding ServerStaff.ReportNotification gets one
                        // alert. The reporter gets no confirmation from this branch unless they
                        // hold that permission too.
                        for (Player owner : Bukkit.getOnlinePlayers()){
                            if (owner.hasPermission("ServerStaff.ReportNotification")){
                                Player target = Bukkit.getPlayer(args[0]);
                                UUID targetuuid = target.getUniqueId();
                                String strtarget = target.getDisplayName();
                                // The button and the grey trailing text are built again for each
                                // recipient because the click command contains that recipient's
                                // own UUID.
                                TextComponent teleport = new TextComponent("Teleport");
                                teleport.setColor(ChatColor.GREEN);
                                teleport.setBold(true);
                                // The click runs /tp with the notified player's UUID first and
                                // the target's UUID second.
                                teleport.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/tp " + owner.getUniqueId() + " " + targetuuid));
                                teleport.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("§7Teleport to player §c" + strtarget).create()));
                                TextComponent toplayer = new TextComponent(" to the player");
                                toplayer.setColor(ChatColor.GRAY);
                                // %strtarget% becomes the reported player's display name and
                                // %strp% the reporter's. For example, the template "%strp%
                                // reported %strtarget%" with reporter Ann and target Bo gives "Ann
                                // reported Bo".
                                String ownerText = ownerMessage.replace("%strtarget%", strtarget);
                                ownerText = ownerText.replace("%strp%", strp);
                                owner.sendMessage(prefix + ownerText);
                                // spigot().sendMessage sends both components as one chat line;
                                // plain sendMessage takes a string and cannot carry click or hover
                                // events.
                                owner.spigot().sendMessage(teleport, toplayer);
                            }
                        }
                    }
                }else
                {
                    for (Player owner : Bukkit.getOnlinePlayers()){
                        if (owner.hasPermission("ServerStaff.reportNotification")){
                            String reason = "";
                            // The reason joins every argument after the name, each with a space in
                            // front. For example, /report Bo spam bot gives " spam bot", with a
                            // leading space.
                            for (int i = 1; i < args.length; i++){
                                reason = reason + " " + args[i];
                            }
                            if (Bukkit.getPlayer(args[0]) != null){
                                Player target = Bukkit.getPlayer(args[0]);
                                UUID targetuuid = target.getUniqueId();
                                String strtarget = target.getDisplayName();
                                TextComponent teleport = new TextComponent("Teleport");
                                teleport.setColor(ChatColor.GREEN);
                                teleport.setBold(true);
                                teleport.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/tp " + owner.getUniqueId() + " " + targetuuid));
                                teleport.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("§7Teleport to player §c" + strtarget).create()));
                                TextComponent toplayer = new TextComponent(" to the player");
                                toplayer.setColor(ChatColor.GRAY);
                                // %reason% is filled in as well.
                                String reportText = reportMessage.replace("%strtarget%", strtarget);
                                reportText = reportText.replace("%strp%", strp);
                                reportText = reportText.replace("%reason%", reason);
                                // This branch uses reportMessage as its template, not the
                                // teamMessage used in the one-argument branch.
                                owner.sendMessage(prefix + reportText);
                                owner.spigot().sendMessage(teleport, toplayer);
                            }else
                                p.sendMessage(prefix + notOnline);
                        }
                    }
                }
            }else
                p.sendMessage(prefix + noPermission);
        }
        return true;
    }

}
