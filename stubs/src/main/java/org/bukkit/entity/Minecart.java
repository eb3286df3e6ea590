// Stand-in for Bukkit's Minecart: a vehicle with a maximum speed.
package org.bukkit.entity;

import org.bukkit.Location;

public class Minecart extends Vehicle {
    private double maxSpeed = 0.4;

    public Minecart(Location location) {
        super(EntityType.MINECART, "Minecart", location);
    }

    public double getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(double speed) {
        maxSpeed = speed;
    }
}
