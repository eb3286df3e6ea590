/*
 * Receives Bukkit events and passes them to the plugin's smart block store and action classes.
 * Broken blocks are removed from the smart block records, and chunk loads give known minecarts
 * their saved destinations again. Player clicks go to PlayerActions. Redstone power on a smart
 * rail runs that rail's behaviours in MinecartActions, and minecart moves and destruction are
 * forwarded there as well. Apart from the plugin reference it holds no state.
 */
package com.quanemex.spigot.conductor;

import com.quanemex.spigot.conductor.metadata.ConductorMetadata;
import com.quanemex.spigot.conductor.models.Coordinates;
import com.quanemex.spigot.conductor.models.SmartBlock;
import com.quanemex.spigot.conductor.models.SmartCart;
import com.quanemex.spigot.conductor.models.SmartCarts;
import com.quanemex.spigot.conductor.models.SmartRail;

import org.bukkit.Chunk;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Minecart;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockRedstoneEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.vehicle.VehicleCreateEvent;
import org.bukkit.event.vehicle.VehicleDestroyEvent;
import org.bukkit.event.vehicle.VehicleMoveEvent;
import org.bukkit.event.world.ChunkLoadEvent;

class ConductorListeners implements Listener {
    private final Conductor plugin;


    ConductorListeners(Conductor plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onBlockBreak(BlockBreakEvent event) {
        plugin.debug("block broken");
        // Every broken block is passed on, whether or not it is a smart block.
        plugin.smartBlocks.remove(event.getBlock());
    }

    @EventHandler
    public void onChunkLoad(ChunkLoadEvent event) {
        Chunk chunk = event.getChunk();
        Entity[] entities = chunk.getEntities();
        for (Entity e : entities) {
            // Only plain rideable carts of type MINECART are considered; other minecart entity
            // types are skipped.
            if (e.getType() == EntityType.MINECART) {
                plugin.debug("processing entity name:{0} type:{1}", e.getName(), e.getType());
                // Only carts already known to SmartCarts are updated, and a destination equal to
                // the string "null" counts as none.
                SmartCart smartCart = SmartCarts.getCartOrNone(e.getUniqueId());
                if (smartCart != null) {
                    String destination = smartCart.destination();
                    if (!"null".equals(destination)) {
                        SmartCarts.updateCartWithDestination(plugin, e, destination);
                        plugin.debug("Set spawner destination id:{0} destination:{1}", e.getUniqueId(), destination);
                    }
                }
            }
        }
    }

    /**
     * HIGH priority runs after normal-priority listeners, so cancellation decided in PlayerActions
     * takes precedence over theirs.
     */
    @EventHandler(priority = EventPriority.HIGH)
    public void onPlayerInteractEntityEvent(PlayerInteractEntityEvent event) {
        PlayerActions.interactEntity(plugin, event);
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void onPlayerInteract(PlayerInteractEvent event) {
        PlayerActions.interact(plugin, event);
    }



    @EventHandler
    public void onBlockRedstoneEvent(BlockRedstoneEvent event) {
        plugin.debug("redstone event on {0}", Coordinates.key(event.getBlock()));
        // The event also fires when power drops, so only a new current above zero acts; for
        // example 0 to 15 runs the rail actions, while 15 to 0 only logs.
        if (event.getNewCurrent() > 0) {
            plugin.debug("redstone on");
            SmartBlock smartBlock = plugin.smartBlocks.getOrNone(event.getBlock());
            // Smart blocks that are not rails are ignored.
            if (smartBlock != null && smartBlock instanceof SmartRail) {
                plugin.debug("on rail");
                SmartRail rail = (SmartRail)smartBlock;
                // The checks are independent and run in this order, so a rail carrying several
                // metadata kinds runs each matching action on one pulse.
                if (rail.hasMetadata(ConductorMetadata.station)) {
                    MinecartActions.arrivedAtStation(plugin,rail);
                }
                if (rail.hasMetadata(ConductorMetadata.maxSpeed)) {
                    MinecartActions.setMaxSpeed(plugin, rail);
                }
                if (rail.hasMetadata(ConductorMetadata.destination)) {
                    MinecartActions.setDestination(plugin, rail);
                }
                if (rail.hasMetadata(ConductorMetadata.spawner)) {
                    MinecartActions.spawnCart(plugin, rail);
                }
                if (rail.hasMetadata(ConductorMetadata.loader)) {
                    MinecartActions.loadPassenger(plugin, rail);
                }
                if (rail.hasMetadata(ConductorMetadata.cleaner)) {
                    MinecartActions.cleanCart(plugin, rail);
                }
                if (rail.hasMetadata(ConductorMetadata.stop)) {
                    MinecartActions.railstopPassengerExchange(plugin, rail);
                }
            }
        } else {
            plugin.debug("redstone off");
        }
    }

    @EventHandler
    public void onVehicleMove(VehicleMoveEvent event) {
        // Other vehicles are filtered out here, and MinecartActions.moved checks the type again.
        if (event.getVehicle() instanceof Minecart) {
            MinecartActions.moved(plugin, event);
        }
    }

    @EventHandler
    public void onVehicleCreate(VehicleCreateEvent event) {
        if (event.getVehicle() instanceof Minecart) {
            plugin.log("created vehicle: {0}", event.getVehicle().getUniqueId());
        }
    }

    @EventHandler
    public void onVehicleDestroy(VehicleDestroyEvent event) {
        if (event.getVehicle() instanceof Minecart) {
            plugin.log("removing vehicle: {0}", event.getVehicle().getUniqueId());
            // Removes the cart from SmartCarts and saves the cart list.
            MinecartActions.destroyed(plugin, event.getVehicle());
        }
    }

}
