// Stand-in for Bukkit's World: blocks kept by coordinates and a list of entities; no physics.
package org.bukkit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Minecart;
import org.bukkit.entity.Player;
import org.bukkit.entity.Vehicle;
import org.bukkit.event.vehicle.VehicleCreateEvent;
import org.bukkit.event.vehicle.VehicleMoveEvent;
import org.bukkit.inventory.ItemStack;

public class World {
    private final Server server;
    private final String name;
    private final Map<String, Block> blocks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();

    World(Server server, String name) {
        this.server = server;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(x + ":" + y + ":" + z, key -> new Block(this, x, y, z));
    }

    /** The entities in this world, live: removing one takes it out of the world. */
    public List<Entity> getEntities() {
        return entities;
    }

    public Entity spawnEntity(Location loc, EntityType type) {
        Entity e = type == EntityType.MINECART ? new Minecart(loc) : new LivingEntity(type, type.name(), loc);
        entities.add(e);
        if (e instanceof Vehicle) {
            server.getPluginManager().callEvent(new VehicleCreateEvent((Vehicle) e));
        }
        return e;
    }

    /** Host: a player joins at a place, holding an item with that display name (null: a plain item). */
    public Player addPlayer(String name, Location loc, String itemName) {
        Player p = new Player(name, loc, new ItemStack(itemName));
        entities.add(p);
        return p;
    }

    /** Host: the vehicle rolls to a place, and the server tells the plug-ins. */
    public void move(Vehicle vehicle, Location to) {
        vehicle.teleport(to);
        server.getPluginManager().callEvent(new VehicleMoveEvent(vehicle, to));
    }

    public <T extends Entity> Collection<T> getEntitiesByClass(Class<T> type) {
        return entities.stream().filter(type::isInstance).map(type::cast).collect(Collectors.toList());
    }

    public Collection<Entity> getNearbyEntities(Location loc, double dx, double dy, double dz) {
        return entities.stream().filter(e -> {
            Location l = e.getLocation();
            return Math.abs(l.x - loc.x) <= dx && Math.abs(l.y - loc.y) <= dy && Math.abs(l.z - loc.z) <= dz;
        }).collect(Collectors.toList());
    }

    /**
     * Does nothing here; Bukkit shows the effect to nearby players.
     */
    public void playEffect(Location loc, Effect effect, int data) {
    }

    /**
     * Silent here; Bukkit plays the sound to nearby players.
     */
    public void playSound(Location loc, Sound sound, float volume, float pitch) {
    }
}
