/*
 * Stops frozen players from moving, picking up items, interacting and dropping items. Each handler
 * picks its source of truth from Main.mySQLConnected: with no database it looks for the player's
 * display name in the shared Freeze.frozenPlayers collection, otherwise it asks the Freeze table
 * for a row holding the player's UUID. A frozen move is undone by teleporting the player back to
 * where the step began and sending a message. The other three events are simply cancelled.
 */
package de.belletia.serverstaff.events;

import de.belletia.serverstaff.Main;
import de.belletia.serverstaff.commands.Freeze;
import de.belletia.serverstaff.util.MySQL;

import java.io.File;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;

public class FreezeEvent implements Listener{
    /**
     * Read once when the listener is constructed, so later edits to messages.yml are not seen
     * until a new instance is made.
     */
    FileConfiguration msg = YamlConfiguration.loadConfiguration(new File("plugins/ServerStaff", "messages.yml"));

    /**
     * The & to § swap turns config color codes into Minecraft formatting codes; a missing
     * Freeze.youAreFrozen key makes getString return null and construction fail with a
     * NullPointerException.
     */
    String youAreFrozen = msg.getString("Freeze.youAreFrozen").replace("&", "§");

    @EventHandler
    public void handlePlayerMove(PlayerMoveEvent e) throws SQLException {
        Player p = e.getPlayer();
        String strp = p.getDisplayName();
        String sUUID = p.getUniqueId().toString();
        // getFrom is the position before this step, so teleporting there puts the player back
        // where they stood.
        Location location = e.getFrom();
        if (!Main.mySQLConnected) {
            // Offline mode keys on display name, while the database branch keys on UUID.
            if (Freeze.frozenPlayers.contains(strp)) {
                p.teleport(location);
                p.sendMessage(youAreFrozen);
            }
        } else {
            // A fresh query runs for every move event, so the table is consulted many times per
            // second while a player is active.
            PreparedStatement ps = MySQL.getConnection().prepareStatement("SELECT UUID from Freeze WHERE UUID = ?");
            ps.setString(1, sUUID);
            ResultSet rs = ps.executeQuery();
            // Any returned row counts as frozen; the selected column itself is never read.
            if(rs.next()){
                p.teleport(location);
                p.sendMessage(youAreFrozen);
            }
            // Closing the statement also closes its ResultSet under JDBC rules.
            ps.close();
        }
    }

    @EventHandler
    public void handlePlayerPickup(PlayerPickupItemEvent e) throws SQLException {
        Player p = e.getPlayer();
        String strp = p.getDisplayName();
        String sUUID = p.getUniqueId().toString();
        if (!Main.mySQLConnected) {
            if (Freeze.frozenPlayers.contains(strp)) {
                e.setCancelled(true);
            }
        } else {
            PreparedStatement ps = MySQL.getConnection().prepareStatement("SELECT UUID from Freeze WHERE UUID = ?");
            ps.setString(1, sUUID);
            ResultSet rs = ps.executeQuery();
            if (rs.next()) {
                e.setCancelled(true);
            }
            ps.close();
        }
    }

    @EventHandler
    public void handlePlayerInteract(PlayerInteractEvent e) throws SQLException {
        Player p = e.getPlayer();
        String strp = p.getDisplayName();
        String sUUID = p.getUniqueId().toString();
        if (!Main.mySQLConnected) {
            if (Freeze.frozenPlayers.contains(strp)) {
                e.setCancelled(true);
            }
        } else {
            PreparedStatement ps = MySQL.getConnection().prepareStatement("SELECT UUID from Freeze WHERE UUID = ?");
            ps.setString(1, sUUID);
            ResultSet rs = ps.executeQuery();
            if (rs.next()) {
                e.setCancelled(true);
            }
            ps.close();
        }
    }

    @EventHandler
    public void handlePlayerItemDrop(PlayerDropItemEvent e) throws SQLException {
        Player p = e.getPlayer();
        String strp = p.getDisplayName();
        String sUUID = p.getUniqueId().toString();
        if (!Main.mySQLConnected) {
            if (Freeze.frozenPlayers.contains(strp)) {
                e.setCancelled(true);
            }
        } else {
            PreparedStatement ps = MySQL.getConnection().prepareStatement("SELECT UUID from Freeze WHERE UUID = ?");
            ps.setString(1, sUUID);
            ResultSet rs = ps.executeQuery();
            if (rs.next()) {
                e.setCancelled(true);
            }
            ps.close();
        }
    }

}
