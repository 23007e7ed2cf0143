/*
 * Lets a player holding ServerStaff.InvSee open another online player's inventory by name. The
 * console gets the noPermission message, a missing argument gets the usage text, and an unknown
 * name gets notOnline.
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

public class InventorySee implements CommandExecutor {
	
	FileConfiguration msg = YamlConfiguration.loadConfiguration(new File("plugins/ServerStaff", "messages.yml"));
	
	String prefix = msg.getString("Prefix").replace("&", "§");
	String noPermission = msg.getString("Messages.noPermission").replace("&", "§");
	String usage = msg.getString("InvSee.usage").replace("&", "§");
	String notOnline = msg.getString("Messages.notOnline").replace("&", "§");

	@Override
	public boolean onCommand(CommandSender sender, Command command, String s, String[] args) {
		if(!(sender instanceof Player)) {
			Bukkit.getConsoleSender().sendMessage(prefix + noPermission);
		} else {
			Player p = (Player) sender;
			
			// Players lacking the permission reach no branch that replies, so they get no message.
			if(p.hasPermission("ServerStaff.InvSee")) {
				if(args.length < 1) {
					p.sendMessage(prefix + usage);
				} else {
					if(Bukkit.getPlayer(args[0]) != null) {
						Player target = Bukkit.getPlayer(args[0]);
						// Opens the target's own PlayerInventory, so the viewer sees its current
						// contents.
						p.openInventory(target.getInventory());
					} else {
						p.sendMessage(prefix + notOnline);
					}
					
				}
			}
		}
		return true;
	}

}
