// Stand-in for Bukkit's ItemStack: an item known by its display name.
package org.bukkit.inventory;

import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private final ItemMeta meta;

    /** Host: an item named displayName, or a plain item when it is null. */
    public ItemStack(String displayName) {
        meta = new ItemMeta(displayName);
    }

    public ItemMeta getItemMeta() {
        return meta;
    }

    @Override
    public String toString() {
        return "ItemStack{" + meta.getDisplayName() + "}";
    }
}
