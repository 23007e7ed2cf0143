/*
 * Freezes an online player at a staff member's request, keeping the frozen set in one of two
 * stores chosen by Main.mySQLConnected. Without MySQL, frozen.yml is reloaded on each call and the
 * target's display name is used as both key and value. That name is also added to the static
 * frozenPlayers list, and a name already present yields alreadyFrozen. With MySQL, the Freeze
 * table is created if needed, the target's UUID is looked up, and a Name/UUID row is inserted only
 * when none exists. Both paths answer the console with noPlayer and require ServerStaff.Freeze.
 */
package de.belletia.serverstaff.commands;

import de.belletia.serverstaff.Main;
import de.belletia.serverstaff.util.MySQL;

import java.io.File;
import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class Freeze implements CommandExecutor {

	FileConfiguration msg = YamlConfiguration.loadConfiguration(new File("plugins/ServerStaff", "messages.yml"));
	/**
	 * Static in-memory list of display names that other classes can reach. Only the file-based
	 * branch below adds to it.
	 */
	public static ArrayList<String> frozenPlayers = new ArrayList<String>();

	String prefix = msg.getString("Prefix").replace("&", "§");
	String usage = msg.getString("Freeze.usage").replace("&", "§");
	String success = msg.getString("Freeze.success").replace("&", "§");
	String frozenMessage = msg.getString("Freeze.frozen").replace("&", "§");
	String alreadyFrozen = msg.getString("Freeze.alreadyFrozen").replace("&", "§");
	String noPlayer = msg.getString("Messages.noPlayer").replace("&", "§");
	String notOnline = msg.getString("Messages.notOnline").replace("&", "§");
	String noPermission = msg.getString("Messages.noPermission").replace("&", "§");

	@Override
	public boolean onCommand(CommandSender sender, Command command, String s, String[] args) {
		// Loaded on every command, so entries written by other commands and manual edits to the
		// file are both seen.
		FileConfiguration pl = YamlConfiguration.loadConfiguration(new File("plugins/ServerStaff", "frozen.yml"));
		File players = new File("plugins/ServerStaff", "frozen.yml");
		if (!Main.mySQLConnected) {
			if (!(sender instanceof Player)) {
				Bukkit.getConsoleSender().sendMessage(prefix + noPlayer);
			} else {
				Player p = (Player) sender;
				if (p.hasPermission("ServerStaff.Freeze")) {
					if (args.length < 1) {
						p.sendMessage(prefix + usage);
					} else {
						if (Bukkit.getPlayer(args[0]) != null) {
							Player target = Bukkit.getPlayer(args[0]);
							String starget = target.getDisplayName();
							// The duplicate check uses the display name. A second freeze of the
							// same name sends alreadyFrozen and leaves both the file and the list
							// untouched.
							if (!pl.contains(starget)) {
								p.sendMessage(prefix + success);
								target.sendMessage(prefix + frozenMessage);
								pl.set(starget, starget);
								frozenPlayers.add(starget);
								try {
									pl.save(players);
								} catch (IOException e) {
									e.printStackTrace();
								}
							} else {
								p.sendMessage(prefix + alreadyFrozen);
							}
						} else {
							p.sendMessage(prefix + notOnline);
						}

					}
				} else {
					p.sendMessage(prefix + noPermission);
				}
			}
		} else {
			if (!(sender instanceof Player)) {
				Bukkit.getConsoleSender().sendMessage(prefix + noPlayer);
			} else {
				Player p = (Player) sender;
				try {
					// Runs on every player invocation, before the permission check, and IF NOT
					// EXISTS makes repeat runs no-ops. Name is the primary key, so two rows with
					// the same display name cannot coexist.
					PreparedStatement ps = MySQL.getConnection().prepareStatement("CREATE TABLE IF NOT EXISTS Freeze (Name VARCHAR(100),UUID VARCHAR(100),PRIMARY KEY (Name))");
					ps.executeUpdate();
					ps.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
				if (p.hasPermission("ServerStaff.Freeze")) {
					if (args.length < 1) {
						p.sendMessage(prefix + usage);
					} else {
						if (Bukkit.getPlayer(args[0]) != null) {
							Player target = Bukkit.getPlayer(args[0]);
							String starget = target.getDisplayName();
							String tUUID = target.getUniqueId().toString();
							try {
								// The lookup is by UUID, so a target whose display name has
								// changed is still found as already frozen.
								PreparedStatement ps = MySQL.getConnection().prepareStatement("SELECT UUID from Freeze where UUID = ?");
								ps.setString(1, tUUID);
								ResultSet rs = ps.executeQuery();
								// No row means the target is not frozen yet, so a row is inserted
								// and both players are told.
								if (!rs.next()) {
									PreparedStatement presta = MySQL.getConnection()
											.prepareStatement("INSERT INTO Freeze (Name, UUID) VALUES (?, ?)");
									presta.setString(1, starget);
									presta.setString(2, tUUID);
									presta.executeUpdate();
									presta.close();
									p.sendMessage(prefix + success);
									target.sendMessage(prefix + frozenMessage);

									try {
										pl.save(players);
									} catch (IOException e) {
										e.printStackTrace();
									}
								} else {
									p.sendMessage(prefix + alreadyFrozen);
								}
								ps.close();
							} catch (SQLException e) {
								e.printStackTrace();
							}
						} else {
							p.sendMessage(prefix + notOnline);
						}

					}
				} else {
					p.sendMessage(prefix + noPermission);
				}
			}
		}
		return true;

	}

}
