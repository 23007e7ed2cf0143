/*
 * Boots the staff plugin. On enable it writes or refreshes three YAML files in the plugin data
 * folder, tries a MySQL connection when the MySQL file asks for one, then binds eleven command
 * executors and four event listeners. The order matters: each command executor reads messages.yml
 * in its field initializers when it is constructed, so the messages file is written before any
 * executor is created. The static mySQLConnected flag, set by connectSQL, is shared state that
 * commands such as Freeze read to choose database storage over the frozen.yml file. getPlugin
 * exposes the running instance to other classes.
 */
package de.belletia.serverstaff;

import de.belletia.serverstaff.commands.Broadcast;
import de.belletia.serverstaff.commands.ClearArmor;
import de.belletia.serverstaff.commands.ClearInventory;
import de.belletia.serverstaff.commands.Freeze;
import de.belletia.serverstaff.commands.IgnoreVanish;
import de.belletia.serverstaff.commands.InventorySee;
import de.belletia.serverstaff.commands.MySQLCommand;
import de.belletia.serverstaff.commands.Report;
import de.belletia.serverstaff.commands.StaffChat;
import de.belletia.serverstaff.commands.Unfreeze;
import de.belletia.serverstaff.commands.Vanish;
import de.belletia.serverstaff.events.FreezeEvent;
import de.belletia.serverstaff.events.PlayerJoinFreezeCheck;
import de.belletia.serverstaff.events.StaffChatEvent;
import de.belletia.serverstaff.events.VanishJoinEvent;
import de.belletia.serverstaff.util.MySQL;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

    /**
     * Set as the very first step of onEnable, so getPlugin returns null if it is called before the
     * plugin has been enabled.
     */
    private static Main plugin;
    /**
     * Replaced with a new MySQL object on every connectSQL call, even when MySQL use is switched
     * off, so it is non-null once onEnable has run.
     */
    public MySQL SQL;

    /**
     * Static so command classes can read it without a plugin reference. It is true only after
     * connectSQL saw a live connection, and false when MySQL is turned off or connecting threw an
     * SQLException.
     */
    public static boolean mySQLConnected;

    @Override
    public void onEnable() {
        plugin = this;
        String startUp = "&3[&6Staff&3] &aThe plugin is starting.";
        // The '&' colour codes are turned into the '§' section sign that Minecraft clients render
        // as formatting. Every executor applies the same replace to its message strings.
        startUp = startUp.replace("&", "§");
        Bukkit.getConsoleSender().sendMessage(startUp);
        // Must run before the executors below are constructed, because each one loads messages.yml
        // and calls replace on its strings in field initializers. getString returns null for a key
        // the file lacks, so that replace would throw.
        registerMessagesFile();
        registerPlayersFile();
        registerMySQLFile();
        // Runs before command registration, so mySQLConnected is already decided by the time any
        // command first checks it.
        connectSQL();
        getCommand("broadcast").setExecutor(new Broadcast());
        getCommand("freeze").setExecutor(new Freeze());
        getCommand("unfreeze").setExecutor(new Unfreeze());
        getCommand("report").setExecutor(new Report());
        getCommand("clearinventory").setExecutor(new ClearInventory());
        getCommand("cleararmor").setExecutor(new ClearArmor());
        getCommand("staffchat").setExecutor(new StaffChat());
        getCommand("vanish").setExecutor(new Vanish());
        getCommand("ignorevanish").setExecutor(new IgnoreVanish());
        getCommand("inventorysee").setExecutor(new InventorySee());
        getCommand("mysql").setExecutor(new MySQLCommand());
        PluginManager pm = Bukkit.getPluginManager();
        pm.registerEvents(new FreezeEvent(), this);
        pm.registerEvents(new StaffChatEvent(), this);
        pm.registerEvents(new VanishJoinEvent(), this);
        pm.registerEvents(new PlayerJoinFreezeCheck(), this);

    }

    @Override
    public void onDisable() {
        Bukkit.getConsoleSender().sendMessage("&3[&6Staff&3] &aThe plugin is stopping.".replace("&", "§"));
    }

    public void registerPlayersFile() {
        File players = new File(getDataFolder(), "frozen.yml");
        // loadConfiguration yields an empty configuration for a file that does not exist yet. The
        // save below therefore creates an empty frozen.yml on first start, and otherwise writes
        // back what was just read.
        FileConfiguration pl = YamlConfiguration.loadConfiguration(players);
        try {
            pl.save(players);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void registerMessagesFile() {
        File messages = new File(getDataFolder(), "messages.yml");
        FileConfiguration msg = YamlConfiguration.loadConfiguration(messages);
        // Defaults are written only when the file is missing. An existing file is loaded and saved
        // with its content unchanged, so edits made by server owners survive restarts.
        if (!messages.exists()) {
            msg.set("Changed", false);
            // Values are stored with '&' codes, which readers convert on load. The few values
            // written with '§' already pass through that conversion unchanged.
            msg.set("Prefix", "&3[&6ServerStaff&3] ");
            msg.set("Messages.noPlayer", "&cThis command may only be used by a player.");
            msg.set("Messages.noPermission", "&cYou don't have the permission to use this command.");
            msg.set("Messages.notOnline", "&cThis player currently isn't on this server");

            msg.set("Broadcast.usage", "&cPlease use &7/bc <Message>");
            msg.set("Broadcast.prefix", "&6[&4Broadcast&6] &c");

            msg.set("Freeze.usage", "&cPlease use &7/freeze <Player>");
            msg.set("Freeze.frozen", "&cYou've got frozen!");
            msg.set("Freeze.success", "&aThe player was frozen successfully.");
            msg.set("Freeze.youAreFrozen", "&cYou've been frozen, you can't move.");
            msg.set("Freeze.alreadyFrozen", "&cThe player's already frozen.");

            msg.set("Unfreeze.usage", "&cPlease use &7/unfreeze <Player>");
            msg.set("Unfreeze.notFrozen", "&cThis player currently isn't frozen.");
            msg.set("Unfreeze.unfrozen", "&aYou've got unfrozen!");
            msg.set("Unfreeze.success", "&aThe player was unfrozen successfully.");

            msg.set("Report.usage", "&cPlease use &7/report <Player> [Reason]");
            msg.set("Report.notOnline", "&cThis player currently isn't on the server.");
            msg.set("Report.tpSuccess", "&aYou were teleported successfully.");
            // The percent-sign placeholders are stored literally; nothing in this method fills
            // them in.
            msg.set("Report.message", "&7The player&c %strtarget% &7was reported by&a %strp%&7!" + "\n&7Reason:&c&l%reason%");
            msg.set("Report.teamMessage", "&7The player&c %strtarget% &7was reported by&a %strp%&7!");

            msg.set("ClearInventory.self", "&aYour inventory has been cleared successfully.");
            msg.set("ClearInventory.success", "&aThe inventory has been cleared successfully.");
            msg.set("ClearInventory.cleared", "&cYour inventory has been cleared.");
            msg.set("ClearInventory.consoleError", "&cYou can't clear your inventory because you aren't a player.");
            msg.set("ClearInventory.emptySelf", "&cYour inventory is already empty.");
            msg.set("ClearInventory.emptyOther", "&cThe inventory of this player is already empty.");

            msg.set("ClearArmor.self", "&aYour armor has been cleared successfully.");
            msg.set("ClearArmor.success", "&aThe armor has been cleared successfully.");
            msg.set("ClearArmor.cleared", "&cYour armor has been cleared.");
            msg.set("ClearArmor.consoleError", "&cYou can't clear your armor because you aren't a player.");
            msg.set("ClearArmor.emptySelf", "&cYour don't wear any armor.");
            msg.set("ClearArmor.emptyOther", "&cThe player doesn't wear any armor.");

            msg.set("StaffChat.added", "&7StaffChat&a is now turned on.");
            msg.set("StaffChat.removed", "&7StaffChat&c is now turned off.");
            msg.set("StaffChat.noPermissionWrite", "&cYou don't have the permission to write in the Staff Chat.");
            msg.set("StaffChat.noPermissionRead", "§cYou don't have the permission to read the Staff Chat.");

            msg.set("Vanish.offSelf", "&7Vanish is now &cdisabled&7.");
            msg.set("Vanish.successSelf", "&7Vanish is now &aenabled&7.");
            msg.set("Vanish.offOthers", "&7Vanish is now &cdisabled&7.");
            msg.set("Vanish.successOther", "&7Vanish for this player is now &aenabled&7.");
            msg.set("Vanish.gotVanished", "&aYou were vanished by&6 %player%&a.");
            msg.set("Vanish.alreadyVanishedOther", "§cThis player is already vanished.");

            msg.set("IgnoreVanish.success", "&7Ignore Vanish is now &aenabled&7.");
            msg.set("IgnoreVanish.off", "&7Ignore Vanish is now &cdisabled&7.");

            msg.set("InvSee.usage", "&cPlease use &7/invsee <Player>");

            msg.set("FrozenPlayerLeave.left", "&cFrozen player&4 %e.getPlayer().getDisplayName()% &cleft the server.");

            msg.set("StaffChat.message", "&3[&6StaffChat&3]&c %player% &7: %message%");

            msg.set("MySQL.activated", "&7MySQL is now &aactivated&7!");
            msg.set("MySQL.deactivated", "&7MySQL is now &cdeactivated&7!");
            msg.set("MySQL.reload", "&cPlease reload/restart the server to apply the changes!");

        }
        // The save runs on every start. An IOException is only printed, so enabling carries on
        // even if the file could not be written.
        try {
            msg.save(messages);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void registerMySQLFile() {
        File mysqlfile = new File(getDataFolder(), "MySQL.yml");
        FileConfiguration mysqlconfig = YamlConfiguration.loadConfiguration(mysqlfile);
        if (!mysqlfile.exists()) {
            // "Use" is stored as the text "false", not as a boolean, because connectSQL reads it
            // with getString and compares it as text.
            mysqlconfig.set("Use", "false");
            mysqlconfig.set("host", "localhost");
            mysqlconfig.set("port", "3306");
            mysqlconfig.set("database", "ServerStaff");
            mysqlconfig.set("username", "root");
            // The same rule applies as for the messages file: defaults are set only when the file
            // does not exist, and existing values are rewritten unchanged.
            mysqlconfig.set("password", " ");
        }
        try {
            mysqlconfig.save(mysqlfile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static Main getPlugin() {
        return plugin;
    }

    public void connectSQL() {
        SQL = new MySQL();
        // Reloaded from disk, so the value written by registerMySQLFile a moment earlier in
        // onEnable is seen.
        FileConfiguration mysqlconfig = YamlConfiguration.loadConfiguration(new File("plugins/ServerStaff", "MySQL.yml"));
        // The comparison ignores case, so "TRUE" or "True" also enable MySQL. Any other text, such
        // as "false" or "yes", leaves the flag false.
        if (mysqlconfig.getString("Use").equalsIgnoreCase("true")) {
            try {
                SQL.connect();
            } catch (SQLException e) {
                Bukkit.getConsoleSender()
                        .sendMessage("§3[§6ServerStaff§3] §cMySQL could not connect! Please check the data in the MySQL File.");
                Bukkit.getConsoleSender().sendMessage(
                        "§3[§6ServerStaff§3] §cThe plugin won't work properly without fixing this error!");
                Bukkit.getConsoleSender()
                        .sendMessage("§3[§6ServerStaff§3] §cIf you can't fix it, please deactivate MySQL with the command /mysql!");
                // Connection errors are reported to the console and not rethrown, so onEnable
                // continues with the flag false.
                mySQLConnected = false;
            }
            // Checked after the try block, so the flag turns true only when SQL reports a live
            // connection, whether or not an exception was caught.
            if (SQL.isConnected()) {
                Bukkit.getConsoleSender().sendMessage("§3[§6ServerStaff§3] §aMySQL is now connected!");
                mySQLConnected = true;
            }
        } else {
            mySQLConnected = false;
        }
    }

}
