/*
 * Extends SmartBlock for rail blocks, adding detection of an arriving cart and switching of the
 * rail's shape through the legacy Rails material data. SmartBlocks creates one when isRail accepts
 * the block, and SmartCart.route calls setDirection on it.
 */
package com.quanemex.spigot.conductor.models;

import com.quanemex.spigot.conductor.Conductor;

import java.text.MessageFormat;
import java.util.Collection;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Minecart;
import org.bukkit.material.Rails;

public class SmartRail extends SmartBlock {

    public SmartRail(Conductor plugin, Block b) {
        super(plugin, b);
    }

    public SmartCart getCart() {
        // Scans every minecart in the world, registering each one in SmartCarts along the way, and
        // returns the first one closelyApproaching this rail's centre, or null.
        Collection<Minecart> minecarts = this.location.getWorld().getEntitiesByClass(Minecart.class);
        for (Minecart cart : minecarts) {
            SmartCart smartCart = SmartCarts.getCartOrNew(this.plugin, cart);
            this.plugin.debug("cart: {2}:{0}, rail:{1}", Coordinates.key(cart), this.coordinates, cart.getName());
            if (smartCart != null) {
                if (smartCart.closelyApproaching(this.location)) {
                    return smartCart;
                }
            }
        }
        return null;
    }

    public String toString() {
        return MessageFormat.format("SmartRail {0}", super.toString());
    }

    public static boolean isRail(Block b) {
        // Only the four rail materials count; any other block, air included, returns false.
        Material mat = b.getState().getType();
        return mat != null && (mat == Material.RAILS || mat == Material.POWERED_RAIL ||
                mat == Material.ACTIVATOR_RAIL || mat == Material.DETECTOR_RAIL);
    }

    void setDirection(BlockFace direction) {
        BlockState bs = this.location.getBlock().getState();
        // The block's data is cast to Rails, so this works only while the block is still a rail.
        Rails r = (Rails)bs.getData();
        BlockFace from = r.getDirection();
        plugin.log("Change rail direction from {0} to {1}", from, direction);
        // The false argument marks the rail as not on a slope; the block in the world changes only
        // when update() writes the state back.
        r.setDirection(direction, false);
        bs.setData(r);
        bs.update();
    }
}
