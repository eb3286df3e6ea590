// Stand-in for Bukkit's PlayerInventory: only the item in the main hand.
package org.bukkit.inventory;

public class PlayerInventory {
    private final ItemStack mainHand;

    public PlayerInventory(ItemStack mainHand) {
        this.mainHand = mainHand;
    }

    public ItemStack getItemInMainHand() {
        return mainHand;
    }
}
