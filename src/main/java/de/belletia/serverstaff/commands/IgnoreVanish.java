/*
 * Toggles, for a calling player holding ServerStaff.IgnoreVanish, whether vanished players stay
 * visible to them. Enabling adds the player to the static ignoredVanish list and shows every
 * online player found in Vanish.vanished. Disabling removes the player from the list and hides
 * those players again. The console only receives noPlayer.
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

public class IgnoreVanish implements CommandExecutor {
	
	FileConfiguration msg = YamlConfiguration.loadConfiguration(new File("plugins/ServerStaff", "messages.yml"));
	/**
	 * Holds Player objects rather than names. Membership decides which way the next call toggles,
	 * and other classes can read it.
	 */
	public static ArrayList<Player> ignoredVanish = new ArrayList<Player>();
	
	String prefix = msg.getString("Prefix").replace("&", "§");
	String success = msg.getString("IgnoreVanish.success").replace("&", "§");
	String off = msg.getString("IgnoreVanish.off").replace("&", "§");
	String noPlayer = msg.getString("Messages.noPlayer").replace("&", "§");
	String noPermission = msg.getString("Messages.noPermission").replace("&", "§");

	@Override
	public boolean onCommand(CommandSender sender, Command command, String s, String[] args) {
		if (!(sender instanceof Player)) {
			Bukkit.getConsoleSender().sendMessage(prefix + noPlayer);
		} else {
			Player p = (Player) sender;
			if (p.hasPermission("ServerStaff.IgnoreVanish")) {
				if (ignoredVanish.contains(p) == false) {
					p.sendMessage(prefix + success);
					ignoredVanish.add(p);
					// Only players who are online and in the vanished list are shown; everyone
					// else is left as they are.
					for(Player online : Bukkit.getOnlinePlayers()) {
						if(Vanish.vanished.contains(online)) {
							p.showPlayer(online);
						}
					}
				} else {
					p.sendMessage(prefix + off);
					ignoredVanish.remove(p);
					for(Player online : Bukkit.getOnlinePlayers()) {
						if(Vanish.vanished.contains(online)) {
							p.hidePlayer(online);
						}
					}
				}
			} else {
				p.sendMessage(prefix + noPermission);
			}
		}
		return true;
	}

}
