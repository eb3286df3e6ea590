// Stand-in for Bukkit's Vehicle: an entity that carries a passenger.
package org.bukkit.entity;

import org.bukkit.Location;

public class Vehicle extends Entity {
    public Vehicle(EntityType type, String name, Location location) {
        super(type, name, location);
    }
}
