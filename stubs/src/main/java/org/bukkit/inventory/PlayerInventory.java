// Stand-in for the Bukkit API's PlayerInventory (no registry here serves the API).
package org.bukkit.inventory;

public interface PlayerInventory extends Inventory {

    /** Boots, leggings, chestplate, helmet; an empty slot is null. */
    ItemStack[] getArmorContents();

    void setArmorContents(ItemStack[] items);
}
