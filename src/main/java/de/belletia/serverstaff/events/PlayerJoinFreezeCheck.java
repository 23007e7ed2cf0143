/*
 * When a player joins, it copies their frozen status from frozen.yml into Freeze.frozenPlayers,
 * which FreezeEvent checks when no database is connected.
 */
package de.belletia.serverstaff.events;

import de.belletia.serverstaff.commands.Freeze;

import java.io.File;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class PlayerJoinFreezeCheck implements Listener {


    @EventHandler
    public void checkPlayerFreeze(PlayerJoinEvent e){
        // The file is reloaded on every join, and a top-level key equal to the display name marks
        // the player as frozen.
        FileConfiguration fr = YamlConfiguration.loadConfiguration(new File("plugins/ServerStaff", "frozen.yml"));
        if(fr.contains(e.getPlayer().getDisplayName())){
            Freeze.frozenPlayers.add(e.getPlayer().getDisplayName());
        }
    }
}
