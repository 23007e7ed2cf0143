// Stand-in for the Bukkit API's Player (no registry here serves the API): the members ServerStaff
// calls. The stand-in server implements it.
package org.bukkit.entity;

import java.util.UUID;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.PlayerInventory;

public interface Player extends CommandSender {

    String getDisplayName();

    UUID getUniqueId();

    boolean teleport(Location location);

    PlayerInventory getInventory();

    void openInventory(Inventory inventory);

    void hidePlayer(Player player);

    void showPlayer(Player player);

    Spigot spigot();

    abstract class Spigot {

        public abstract void sendMessage(BaseComponent... components);
    }
}
