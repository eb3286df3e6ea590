// Stand-in for Bukkit's Entity: a thing in a world with a place, a velocity and perhaps a passenger.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.util.Vector;

public class Entity {
    private static int lastId;
    private final EntityType type;
    private final String name;
    private final UUID uniqueId = UUID.randomUUID();
    private final int entityId = ++lastId;
    private Location location;
    private Vector velocity = new Vector(0, 0, 0);
    private Entity passenger;
    private String customName;

    public Entity(EntityType type, String name, Location location) {
        this.type = type;
        this.name = name;
        this.location = location.clone();
    }

    public EntityType getType() {
        return type;
    }

    public String getName() {
        return customName != null ? customName : name;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public int getEntityId() {
        return entityId;
    }

    public World getWorld() {
        return location.getWorld();
    }

    public Location getLocation() {
        return location.clone();
    }

    public Vector getVelocity() {
        return new Vector(velocity.getX(), velocity.getY(), velocity.getZ());
    }

    public void setVelocity(Vector v) {
        velocity = new Vector(v.getX(), v.getY(), v.getZ());
    }

    /**
     * Always succeeds, even with a passenger aboard, where Bukkit's teleport returns false for a
     * vehicle carrying one.
     */
    public boolean teleport(Location to) {
        location = to.clone();
        return true;
    }

    public void remove() {
        getWorld().getEntities().remove(this);
    }

    public List<Entity> getNearbyEntities(double dx, double dy, double dz) {
        List<Entity> nearby = new ArrayList<>(getWorld().getNearbyEntities(location, dx, dy, dz));
        nearby.remove(this);
        return nearby;
    }

    public Entity getPassenger() {
        return passenger;
    }

    /**
     * Only records the passenger, which is not moved along with this entity, unlike Bukkit, where
     * a passenger rides along.
     */
    public boolean setPassenger(Entity passenger) {
        this.passenger = passenger;
        return true;
    }

    public boolean eject() {
        boolean had = passenger != null;
        passenger = null;
        return had;
    }

    public boolean isEmpty() {
        return passenger == null;
    }

    public String getCustomName() {
        return customName;
    }

    public void setCustomName(String name) {
        customName = name;
    }

    /** Only shows the name above the entity: nothing is rendered here. */
    public void setCustomNameVisible(boolean visible) {
    }
}
