/*
 * Toggles the string value of the Use key in plugins/ServerStaff/MySQL.yml between "true" and
 * "false", then tells the sender the new state and that a reload is needed. Both YAML files are
 * read from disk on every call, so edits made while the server runs take effect on the next use.
 * The console may always toggle, but a player needs the ServerStaff.MySQL permission. Nothing here
 * opens or closes a database connection.
 */
package de.belletia.serverstaff.commands;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class MySQLCommand implements CommandExecutor{

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        // The file is loaded fresh on each call, and the same File object is passed to save, so
        // the toggled value is written back where it was read.
        File mysql = new File("plugins/ServerStaff", "MySQL.yml");
        FileConfiguration mysqlconfig = YamlConfiguration.loadConfiguration(mysql);
        FileConfiguration msg = YamlConfiguration.loadConfiguration(new File("plugins/ServerStaff", "messages.yml"));

        // Swapping & for § turns config colour codes into Minecraft formatting codes. Each key
        // must exist in messages.yml, because getString returns null for a missing key and replace
        // would then throw.
        String prefix = msg.getString("Prefix").replace("&", "§");
        String activated = msg.getString("MySQL.activated").replace("&", "§");
        String deactivated = msg.getString("MySQL.deactivated").replace("&", "§");
        String reload = msg.getString("MySQL.reload").replace("&", "§");

        String noPermission = msg.getString("Messages.noPermission").replace("&", "§");

        if (!(sender instanceof Player)){
            // Any value other than "true" (case ignored), such as "false" or "yes", counts as off,
            // so the else branch sets it to "true".
            if (mysqlconfig.getString("Use").equalsIgnoreCase("true")){
                // The value is stored as a string rather than a YAML boolean, which matches the
                // string comparison used to read it.
                mysqlconfig.set("Use", "false");
                // The message goes out before save runs, so the sender sees it even if writing the
                // file then fails.
                Bukkit.getConsoleSender().sendMessage(prefix + deactivated + "\n"
                + prefix + reload);
                try{
                mysqlconfig.save(mysql);
                } catch (IOException e){
                    e.printStackTrace();
                }
            }else{
                mysqlconfig.set("Use", "true");
                Bukkit.getConsoleSender().sendMessage(prefix + activated + "\n"
                        + prefix + reload);
                try{
                    mysqlconfig.save(mysql);
                } catch (IOException e){
                    e.printStackTrace();
                }
            }
        }else{
            Player p = (Player) sender;
            // A player without this permission gets only the noPermission reply and the file is
            // left unchanged. The console path has no such check.
            if (p.hasPermission("ServerStaff.MySQL")){
                if (mysqlconfig.getString("Use").equalsIgnoreCase("true")){
                    mysqlconfig.set("Use", "false");
                    p.sendMessage(prefix + deactivated + "\n"
                            + prefix + reload);
                    try{
                        mysqlconfig.save(mysql);
                    } catch (IOException e){
                        e.printStackTrace();
                    }
                }else{
                    mysqlconfig.set("Use", "true");
                    p.sendMessage(prefix + activated + "\n"
                            + prefix + reload);
                    try{
                        mysqlconfig.save(mysql);
                    } catch (IOException e){
                        e.printStackTrace();
                    }
                }
            }else{
                p.sendMessage(prefix + noPermission);
            }
        }
        // Returning true tells Bukkit the command was handled, so it sends no usage text.
        return true;
    }

}
