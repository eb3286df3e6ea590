/*
 * Holds a static registry of SmartCart wrappers keyed by minecart UUID, shared by every caller
 * without needing a plugin instance. Carts are added by getCartOrNew or updateCartWithDestination
 * and leave through remove, which SmartCart.remove also calls.
 */
package com.quanemex.spigot.conductor.models;

import com.quanemex.spigot.conductor.Conductor;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Minecart;
import org.bukkit.entity.Vehicle;

public class SmartCarts {

    private static final Map<UUID, SmartCart> carts = new HashMap<>();

    public static void updateCartWithDestination(Conductor plugin, Entity e, String destination) {
        UUID id = e.getUniqueId();
        // A new wrapper is always made, so any earlier wrapper for this cart, with its metadata
        // and route, is replaced; the entity must be a Minecart, or the cast throws.
        SmartCart cart = new SmartCart(plugin, (Minecart)e);
        cart.setDestination(destination);
        if (carts.containsKey(id)) {
            carts.replace(id, cart);
            plugin.debug("Updated cart id:{0}, destination:{1}", id, destination);
        } else {
            carts.put(id, cart);
            plugin.debug("Added cart id:{0}, destination:{1}", id, destination);
        }
    }

    public static SmartCart getCartOrNone(UUID id) {
        return carts.get(id);
    }

    /**
     * Creates and registers a wrapper only the first time a UUID is seen; later calls return that
     * same instance.
     */
    public static SmartCart getCartOrNew(Conductor plugin, Minecart cart) {
        UUID id = cart.getUniqueId();
        if (!carts.containsKey(id)) {
            carts.put(id, new SmartCart(plugin, cart));
        }
        return carts.get(id);
    }

    /**
     * Returns a copy mapping UUID to destination; changing the copy does not affect the registry.
     */
    public static Map<UUID, String> getAllCarts() {
        Map<UUID, String> destinations = new HashMap<>();
        carts.forEach((k, v) -> destinations.put(k, v.destination()));
        return destinations;
    }

    public static void remove(Conductor plugin, SmartCart cart) {
        if (cart == null) {
            return;
        }

        UUID id = cart.getId();
        carts.remove(id);
        plugin.debug("Removed cart: {0}", cart);
    }

    public static void remove(Conductor plugin, Vehicle vehicle) {
        // An unknown vehicle yields null, which the other remove ignores.
        remove(plugin, SmartCarts.getCartOrNone(vehicle.getUniqueId()));
    }
}
