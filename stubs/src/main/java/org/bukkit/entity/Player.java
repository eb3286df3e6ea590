// Stand-in for Bukkit's Player: what the player is told is printed and kept.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class Player extends LivingEntity implements CommandSender {
    private final PlayerInventory inventory;
    private boolean sneaking;
    /** Every message the player was told, in order. */
    public final List<String> messages = new ArrayList<>();

    public Player(String name, Location location, ItemStack inHand) {
        super(EntityType.PLAYER, name, location);
        inventory = new PlayerInventory(inHand);
    }

    @Override
    public void sendMessage(String message) {
        System.out.println("[" + getName() + " is told] " + message);
        messages.add(message);
    }

    public void sendRawMessage(String message) {
        sendMessage(message);
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public boolean isSneaking() {
        return sneaking;
    }

    public void setSneaking(boolean sneaking) {
        this.sneaking = sneaking;
    }
}
