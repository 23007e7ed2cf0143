/*
 * Turns chat from players in staff-chat mode into a private staff channel.
 */
package de.belletia.serverstaff.events;

import de.belletia.serverstaff.commands.StaffChat;

import java.io.File;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class StaffChatEvent implements Listener {

    /**
     * Prefix and the two permission notices are read once when the listener is built, with &
     * turned into the § formatting code.
     */
    FileConfiguration msg = YamlConfiguration.loadConfiguration(new File("plugins/ServerStaff", "messages.yml"));
    String prefix = msg.getString("Prefix").replace("&", "§");
    String noPermissionWrite = msg.getString("StaffChat.noPermissionWrite").replace("&", "§");
    String noPermissionRead = msg.getString("StaffChat.noPermissionRead").replace("&", "§");
    @EventHandler
    public void handleStaffChatChatEvent(AsyncPlayerChatEvent e){

        String strplayer = e.getPlayer().getDisplayName();
        UUID puuid = e.getPlayer().getUniqueId();
        Player player = e.getPlayer();
        String message = e.getMessage();

        // Players not in StaffChatOn are left alone, so their chat reaches public chat as usual.
        if(StaffChat.StaffChatOn.contains(puuid)){
            if(player.hasPermission("ServerStaff.StaffWrite")){
                // Cancelling keeps the message out of public chat.
                e.setCancelled(true);
                // The sender is in StaffChatOn too, so a sender who has StaffRead also gets a
                // copy.
                for(Player p : Bukkit.getOnlinePlayers()){
                    if(StaffChat.StaffChatOn.contains(p.getUniqueId())){
                        if(p.hasPermission("ServerStaff.StaffRead")){
                            // The template is reread for each recipient, and %player% and
                            // %message% are filled in. For example, "&7%player%: %message%" with
                            // Alex and "hi" gives "§7Alex: hi".
                            String staffMessage = msg.getString("StaffChat.message").replace("&", "§");
                            staffMessage = staffMessage.replace("%player%", strplayer);
                            staffMessage = staffMessage.replace("%message%", message);
                            p.sendMessage(staffMessage);
                        } else {
                            // Members without read permission get a notice in place of the
                            // message.
                            p.sendMessage(prefix + noPermissionRead);
                            e.setCancelled(true);
                        }
                    }
                }
            } else {
                // A sender without write permission gets a notice, and the message is still
                // cancelled, so it goes nowhere.
                player.sendMessage(prefix + noPermissionWrite);
                e.setCancelled(true);
            }
        }
    }

}
