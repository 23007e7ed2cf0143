// Stand-in for the Bukkit API's PlayerPickupItemEvent (no registry here serves the API).
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerPickupItemEvent extends PlayerEvent {

    public PlayerPickupItemEvent(Player player) {
        super(player);
    }
}
