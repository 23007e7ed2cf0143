/*
 * Lifts a freeze from an online player, using one of two stores chosen by Main.mySQLConnected.
 * Without a database it removes the target's display name from plugins/ServerStaff/frozen.yml and
 * from Freeze.frozenPlayers. With a database it deletes the target's UUID row from the Freeze
 * table, creating the table first if it does not exist. On both paths only players with
 * ServerStaff.Unfreeze can act, the console gets noPlayer, and the target and sender are told only
 * when a frozen entry was found.
 */
package de.belletia.serverstaff.commands;

import de.belletia.serverstaff.Main;
import de.belletia.serverstaff.util.MySQL;

import java.io.File;
import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class Unfreeze implements CommandExecutor{

    /**
     * Message templates are read once, when the object is built, whereas frozen.yml is read again
     * on every command.
     */
    FileConfiguration msg = YamlConfiguration.loadConfiguration(new File("plugins/ServerStaff", "messages.yml"));

    String prefix = msg.getString("Prefix").replace("&", "§");
    String usage = msg.getString("Unfreeze.usage").replace("&", "§");
    String notFrozen = msg.getString("Unfreeze.notFrozen").replace("&", "§");
    String unfrozen = msg.getString("Unfreeze.unfrozen").replace("&", "§");
    String success = msg.getString("Unfreeze.success").replace("&", "§");

    String noPlayer = msg.getString("Messages.noPlayer").replace("&", "§");
    String notOnline = msg.getString("Messages.notOnline").replace("&", "§");
    String noPermission = msg.getString("Messages.noPermission").replace("&", "§");
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        // Reading the file on each call means the frozen check sees its current contents.
        File players = new File("plugins/ServerStaff", "frozen.yml");
        FileConfiguration pl = YamlConfiguration.loadConfiguration(players);

        // The flag is checked on every call, so a change in storage mode applies to the next
        // command without a new executor.
        if(!(Main.mySQLConnected)) {

            if (!(sender instanceof Player)) {
                Bukkit.getConsoleSender().sendMessage(prefix + noPlayer);
            } else {
                Player p = (Player) sender;
                if (p.hasPermission("ServerStaff.Unfreeze")) {
                    if (args.length == 0) {
                        p.sendMessage(prefix + usage);
                    } else if (Bukkit.getPlayer(args[0]) == null) {
                        p.sendMessage(prefix + notOnline);
                    } else {
                        Player target = Bukkit.getPlayer(args[0]);
                        // The flat file is keyed by display name, so a player whose display name
                        // changed after being frozen is reported as notFrozen.
                        String starget = target.getDisplayName();
                        if (!(pl.contains(starget))) {
                            p.sendMessage(prefix + notFrozen);
                        } else {
                            // Setting a key to null removes it from the configuration. The change
                            // reaches disk only through the save call below.
                            pl.set(starget, null);
                            target.sendMessage(prefix + unfrozen);
                            p.sendMessage(prefix + success);
                            // The same display name is also removed from the frozenPlayers
                            // collection in Freeze.
                            Freeze.frozenPlayers.remove(target.getDisplayName());
                            try {
                                pl.save(players);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    p.sendMessage(prefix + noPermission);
                }
            }
        }else{
            if (!(sender instanceof Player)){
                Bukkit.getConsoleSender().sendMessage(prefix + noPlayer);
            }else{
                Player p = (Player) sender;
                // This runs before the permission check, so every player call, permitted or not,
                // makes sure the table exists. A failure here is only printed, and the lookup
                // below still runs.
                try{
                    PreparedStatement ps = MySQL.getConnection().prepareStatement("CREATE TABLE IF NOT EXISTS Freeze (Name VARCHAR(100),UUID VARCHAR(100),PRIMARY KEY (Name))"); //Creating the table if missing
                    ps.executeUpdate();
                    ps.close();
                }catch (SQLException e){
                    e.printStackTrace();
                }
                if (p.hasPermission("ServerStaff.Unfreeze")){
                    if (args.length == 0){
                        p.sendMessage(prefix + usage);
                    }else if (Bukkit.getPlayer(args[0]) == null){
                        p.sendMessage(prefix + notOnline);
                    }else{
                        Player target = Bukkit.getPlayer(args[0]);
                        // The database path is keyed by UUID rather than display name, so a
                        // renamed player is still found.
                        String tUUID = target.getUniqueId().toString();
                        ResultSet rs;
                        PreparedStatement ps = null;
                        try{
                            // The query only checks existence: if one row matches, the code goes
                            // on to the delete.
                            ps = MySQL.getConnection().prepareStatement("SELECT UUID from Freeze WHERE UUID = ?");
                            ps.setString(1, tUUID);
                            rs = ps.executeQuery();
                            if (rs.next()){
                                // Both messages are sent after the DELETE runs, so an SQLException
                                // from it lands in the catch below before anyone is told.
                                PreparedStatement presta = MySQL.getConnection().prepareStatement("DELETE from Freeze WHERE UUID = ?");
                                presta.setString(1, tUUID);
                                // Prints the statement's text form to standard output.
                                System.out.println(presta);
                                presta.executeUpdate();
                                presta.close();
                                target.sendMessage(prefix + unfrozen);
                                p.sendMessage(prefix + success);

                            }else{
                                p.sendMessage(prefix + notFrozen);
                            }
                            ps.close();
                        }catch (SQLException e){
                            e.printStackTrace();
                        }
                    }
                }else{
                    p.sendMessage(prefix + noPermission);
                }
            }
        }
        return true;
    }
}
