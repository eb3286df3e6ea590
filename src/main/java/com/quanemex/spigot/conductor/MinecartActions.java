/*
 * Holds the static actions that move, fill, empty, route, spawn and remove minecarts. The listener
 * calls moved on each minecart move and calls the rail actions when a powered smart rail has the
 * matching metadata. Each rail action finds the cart on its rail with getCart and only logs when
 * no cart is there. New carts are spawned as named minecart entities and registered with
 * SmartCarts. Destination changes and cart destruction save the cart list through Settings.
 */
package com.quanemex.spigot.conductor;

import com.quanemex.spigot.conductor.metadata.ConductorMetadata;
import com.quanemex.spigot.conductor.models.SmartBlock;
import com.quanemex.spigot.conductor.models.SmartCart;
import com.quanemex.spigot.conductor.models.SmartCarts;
import com.quanemex.spigot.conductor.models.SmartRail;

import java.util.List;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Minecart;
import org.bukkit.entity.Player;
import org.bukkit.entity.Vehicle;
import org.bukkit.event.vehicle.VehicleMoveEvent;

class MinecartActions {


    /**
     * Collisions are checked on every move, even for carts not in SmartCarts. Routing only happens
     * when cart.moved reports a change for the current location and the smart block there has
     * router metadata; the route uses the event's destination location.
     */
    static void moved(Conductor plugin, VehicleMoveEvent event) {
        plugin.debug("move");
        Vehicle vehicle = event.getVehicle();
        if (!(vehicle instanceof Minecart)) {
            return;
        }
        plugin.debug("minecart moved");

        checkMinecartCollisions(plugin, (Minecart) vehicle);
        SmartCart cart = SmartCarts.getCartOrNone(vehicle.getUniqueId());
        if (cart == null) {
            return;
        }
        if (!cart.moved(event.getVehicle().getLocation())) {
            return;
        }
        SmartBlock b = plugin.smartBlocks.getOrNone(event.getVehicle().getLocation());
        if (b != null && b.hasMetadata(ConductorMetadata.router)) {
            plugin.debug("cart moved to {0}", b);
            cart.route(event.getTo());
        }
    }

    /**
     * The effect plays whether or not a cart is present; the cart stops only if its destination
     * equals this station's name.
     */
    static void arrivedAtStation(Conductor plugin, SmartRail rail) {
        rail.getLocation().getWorld().playEffect(rail.getLocation(), Effect.BLAZE_SHOOT, 1);
        SmartCart cart = rail.getCart();
        if (cart != null) {
            String station = rail.getMetadata(ConductorMetadata.station);
            if (cart.destination().equals(station)) {
                cart.stop(station);
            }
        } else {
            plugin.debug("Cart not found");
        }
    }

    static void setMaxSpeed(Conductor plugin, SmartRail rail) {
        plugin.debug("changing max speed");
        SmartCart cart = rail.getCart();
        if (cart != null) {
            plugin.debug("Found Cart {0}", cart);
            cart.setMaxSpeed(rail);
            plugin.debug("cart: {0}", cart);

        } else {
            plugin.debug("Cart not found");
        }
    }

    static void setDestination(Conductor plugin, SmartRail rail) {
        plugin.debug("changing destination");
        SmartCart cart = rail.getCart();
        if (cart != null) {
            plugin.debug("Found cart {0}", cart);
            // If the rail can't give the cart a destination the cart is removed; the cart list is
            // saved in both cases.
            if (!cart.setDestination(rail)) {
                cart.remove();
            } else {
                plugin.log("Changed destination of cart: {0} to {1}", cart.getName(), cart.destination());
            }
            plugin.settings.putCartList();
        } else {
            plugin.debug("Cart not found");
        }
    }

    /**
     * A cart with passengers drops them at the dropoff block first and then takes a player from
     * the pickup block, both found by this stop's name.
     */
    public static void railstopPassengerExchange(Conductor plugin, SmartRail rail) {
        plugin.debug("railstop at {0}", rail);
        SmartCart cart = rail.getCart();
        if (cart != null) {
            plugin.debug("Found Cart {0}", cart);
            String name = rail.getMetadata(ConductorMetadata.stop);
            if (name == null) {
                plugin.log("Found pickup rail with no name");
                return;
            }
            if (!cart.isEmpty()) {
                dropOffPassenger(plugin, cart, name);
            }
            pickupPassenger(plugin, cart, name);
        } else {
            plugin.debug("Cart not found");
        }
    }

    private static void pickupPassenger(Conductor plugin, SmartCart cart, String name) {
        // Pickup and dropoff blocks are looked up by the same name that the stop rail carries.
        SmartBlock sb = plugin.smartBlocks.getBlock(ConductorMetadata.pickup, name);
        Player p = sb.getClosestPlayer(0.5);
        cart.loadPassenger(p);
    }

    private static void dropOffPassenger(Conductor plugin, SmartCart cart, String name) {
        SmartBlock sb = plugin.smartBlocks.getBlock(ConductorMetadata.dropoff, name);
        cart.ejectTo(sb);
    }

    /**
     * Loads only a cart whose custom name equals the loader's value; for example a loader set to
     * "north" takes on the nearest player only into a cart named "north".
     */
    static void loadPassenger(Conductor plugin, SmartRail rail) {
        plugin.debug("loading passenger at {0}", rail);
        SmartCart cart = rail.getCart();
        if (cart != null) {
            plugin.debug("Found Cart {0}", cart);
            String name = cart.getName();
            if (name == null) {
                plugin.log("Found cart with no name");
                return;
            }
            if (name.equals(rail.getMetadata(ConductorMetadata.loader))) {
                cart.loadPassenger(rail.getClosestPlayer(4));
            }
        } else {
            plugin.debug("Cart not found");
        }
    }

    /**
     * Removes the cart on this rail only when it is empty, so occupied carts pass through.
     */
    public static void cleanCart(Conductor plugin, SmartRail rail) {
        plugin.debug("checking for empty cart {0} {1}", plugin, rail);
        SmartCart cart = rail.getCart();
        if (cart != null) {
            plugin.debug("Found Cart {0}", cart);
            if (cart.isEmpty()) {
                plugin.debug("Removing empty cart {0}", cart);
                cart.remove();
            } else {
                plugin.debug("Cart {0} is not empty", cart);
            }
        } else {
            plugin.debug("Cart not found");
        }
    }

    static SmartCart spawnCart(Conductor plugin, SmartRail rail) {
        Location loc = rail.getLocation();
        plugin.debug("spawning cart at location: {0}", loc);
        String name = rail.getMetadata(ConductorMetadata.spawner);
        return createSmartCart(plugin, loc, name);
    }

    /**
     * The custom name is made visible, and it is also the name that loadPassenger compares against
     * loader metadata.
     */
    private static SmartCart createSmartCart(Conductor plugin, Location loc, String name) {
        Minecart minecart = (Minecart) loc.getWorld().spawnEntity(loc, EntityType.MINECART);
        minecart.setCustomName(name);
        minecart.setCustomNameVisible(true);
        return SmartCarts.getCartOrNew(plugin, minecart);
    }

    static void destroyed(Conductor plugin, Vehicle cart) {
        // Unregisters the cart and then saves the cart list so the removal persists.
        SmartCarts.remove(plugin, cart);
        plugin.settings.putCartList();
    }

    /**
     * Cart speed, as reported by SmartCart.getSpeed, must exceed this before a collision can kill.
     */
    private static final double killingSpeed = 0.2;

    // empty carts pick up nearby mobs; fast occupied carts may kill what they hit
    private static void checkMinecartCollisions(Conductor plugin, Minecart minecart) {
        // Looks half a block in each direction from the cart; non-living entities and the current
        // passenger are skipped.
        List<Entity> entities = minecart.getNearbyEntities(0.5, 0.5, 0.5);
        if (entities.size() > 0) {
            Entity passenger = minecart.getPassenger();
            entities
                    .stream()
                    .filter(e -> e instanceof LivingEntity && !e.equals(passenger))
                    .forEach(e -> {
                        // Only an empty cart takes in a mob, and a player is never seated this
                        // way.
                        if (passenger == null) {
                            if (!(e instanceof Player)) {
                                minecart.setPassenger(e);
                            }
                        } else {
                            if (!e.equals(passenger)) {
                                SmartCart sc = SmartCarts.getCartOrNew(plugin, minecart);
                                double speed = sc.getSpeed();
                                // A kill needs three things: speed above killingSpeed, deadly
                                // collisions enabled in settings, and the cart closely approaching
                                // the entity. Players have their health set to zero; other mobs
                                // take heavy damage and are then removed.
                                if (speed > killingSpeed && collisionsAreDeadly(plugin)) {
                                    if (sc.closelyApproaching(e.getLocation())) {
                                        e.getWorld().playSound(e.getLocation(), Sound.ENTITY_GENERIC_EXPLODE, 1, 1);
                                        if (e instanceof Player) {
                                            ((Player) e).setHealth(0);
                                        } else {
                                            ((LivingEntity) e).damage(1000);
                                            e.remove();
                                        }
                                    }
                                }
                            }
                        }
                    });
        }
    }

    private static boolean collisionsAreDeadly(Conductor plugin) {
        return plugin.settings.cartCollisionIsDeadly;
    }

    /**
     * The value has the form "name->destination" built by Commands; for example "depot->market"
     * spawns a cart named "depot" at the railhead called "depot" and sends it to "market".
     */
    public static void sendCartFromRailHead(Conductor plugin, String metadata) {
        String parms[] = metadata.split("->");
        String name = parms[0];
        String destination = parms[1];
        SmartRail railHead = plugin.smartBlocks.getRail(ConductorMetadata.railhead, name);
        if (railHead == null) {
            plugin.log("Railhead not found");
            return;
        }
        SmartCart sc = createSmartCart(plugin, railHead.getLocation(), name);
        sc.setDestination(railHead, destination);
    }
}
