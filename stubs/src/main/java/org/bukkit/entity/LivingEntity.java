// Stand-in for Bukkit's LivingEntity: an entity with health.
package org.bukkit.entity;

import org.bukkit.Location;

public class LivingEntity extends Entity {
    private double health = 20;

    public LivingEntity(EntityType type, String name, Location location) {
        super(type, name, location);
    }

    public double getHealth() {
        return health;
    }

    public void setHealth(double health) {
        this.health = health;
    }

    /**
     * No armour, death or events, unlike Bukkit's damage.
     */
    public void damage(double amount) {
        health = Math.max(0, health - amount);
    }
}
