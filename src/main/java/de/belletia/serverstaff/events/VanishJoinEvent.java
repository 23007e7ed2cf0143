/*
 * Hides every player in Vanish.vanished from each newly joined player, so vanished players stay
 * invisible to newcomers.
 */
package de.belletia.serverstaff.events;

import de.belletia.serverstaff.commands.Vanish;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class VanishJoinEvent implements Listener {

    @EventHandler
    public void handlePlayerJoinVanished(PlayerJoinEvent e){
        Player p = e.getPlayer();
        for(Player online : Bukkit.getOnlinePlayers()){
            // Vanish.vanished holds Player objects, so the match is by Player, not by name or
            // UUID.
            if(Vanish.vanished.contains(online)){
                p.hidePlayer(online);
            }
        }
    }
}
