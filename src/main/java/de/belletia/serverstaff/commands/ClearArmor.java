/*
 * Handles the armour-clearing command: it picks the target from the sender kind and argument
 * count, lets clearOther serve both the console and players who name someone, and uses wearsArmor
 * to choose between clearing and the nothing-to-clear message. The message fields are read from
 * messages.yml once, when the executor is built, with & turned into the § colour sign. onCommand
 * always returns true, so Bukkit never adds its usage line.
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
import org.bukkit.inventory.ItemStack;

/**
 * /cleararmor [player]. Without an argument it clears the sender's own armor; the console must
 * name a target. Only the armor slots are emptied, the rest of the inventory stays.
 */
public class ClearArmor implements CommandExecutor {

    /**
     * The path is relative to the server's working directory. Every key read below must exist:
     * getString gives null for a missing key, and the replace call would then throw while the
     * executor is being built.
     */
    FileConfiguration msg = YamlConfiguration.loadConfiguration(new File("plugins/ServerStaff", "messages.yml"));

    String prefix = msg.getString("Prefix").replace("&", "§");
    String consoleError = msg.getString("ClearArmor.consoleError").replace("&", "§");
    String success = msg.getString("ClearArmor.success").replace("&", "§");
    String cleared = msg.getString("ClearArmor.cleared").replace("&", "§");
    String self = msg.getString("ClearArmor.self").replace("&", "§");
    String notOnline = msg.getString("Messages.notOnline").replace("&", "§");
    String noPermission = msg.getString("Messages.noPermission").replace("&", "§");
    String emptySelf = msg.getString("ClearArmor.emptySelf").replace("&", "§");
    String emptyOther = msg.getString("ClearArmor.emptyOther").replace("&", "§");

    @Override
    public boolean onCommand(CommandSender sender, Command command, String s, String[] args) {
        // The console path does no permission check, so only players are refused.
        if (!(sender instanceof Player)) {
            // The console wears no armor, so it needs a target name.
            if (args.length < 1) {
                Bukkit.getConsoleSender().sendMessage(prefix + consoleError);
            } else {
                clearOther(Bukkit.getConsoleSender(), args[0]);
            }
        } else {
            Player p = (Player) sender;
            // The permission is checked once, here, and it covers clearing others too, because
            // clearOther has no check of its own.
            if (p.hasPermission("ServerStaff.ClearArmor")) {
                if (args.length < 1) {
                    if (wearsArmor(p)) {
                        p.sendMessage(prefix + self);
                        // Four null slots empty helmet, chestplate, leggings and boots together.
                        // The rest of the inventory is untouched, so the test finds "[DIAMOND x1]
                        // armour: []".
                        p.getInventory().setArmorContents(new ItemStack[4]);
                    } else {
                        p.sendMessage(prefix + emptySelf);
                    }
                } else {
                    clearOther(p, args[0]);
                }
            } else {
                p.sendMessage(prefix + noPermission);
            }
        }
        return true;
    }

    /**
     * Shared by the console and permitted players. The sender gets notOnline when the name matches
     * no online player. If the target wears nothing, the sender gets emptyOther and the target
     * hears nothing.
     */
    private void clearOther(CommandSender sender, String name) {
        Player target = Bukkit.getPlayer(name);
        if (target == null) {
            sender.sendMessage(prefix + notOnline);
        } else if (wearsArmor(target)) {
            sender.sendMessage(prefix + success);
            target.sendMessage(prefix + cleared);
            target.getInventory().setArmorContents(new ItemStack[4]);
        } else {
            sender.sendMessage(prefix + emptyOther);
        }
    }

    /**
     * Gives true as soon as one of the four slots is non-null, and false only when all four are
     * null.
     */
    private boolean wearsArmor(Player player) {
        for (ItemStack item : player.getInventory().getArmorContents()) {
            if (item != null) {
                return true;
            }
        }
        return false;
    }

}
