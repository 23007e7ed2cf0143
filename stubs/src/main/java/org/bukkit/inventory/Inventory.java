// Stand-in for the Bukkit API's Inventory (no registry here serves the API).
package org.bukkit.inventory;

public interface Inventory {

    /** The storage slots; an empty slot is null. */
    ItemStack[] getContents();

    void clear();
}
