// Stand-in for Bukkit's VehicleDestroyEvent: a vehicle was destroyed.
package org.bukkit.event.vehicle;

import org.bukkit.entity.Vehicle;

public class VehicleDestroyEvent {
    private final Vehicle vehicle;

    public VehicleDestroyEvent(Vehicle vehicle) {
        this.vehicle = vehicle;
    }

    public Vehicle getVehicle() {
        return vehicle;
    }
}
