// Stand-in for the Bukkit API's PlayerInteractEvent (no registry here serves the API).
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerInteractEvent extends PlayerEvent {

    public PlayerInteractEvent(Player player) {
        super(player);
    }
}
