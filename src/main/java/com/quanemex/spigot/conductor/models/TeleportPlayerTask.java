/*
 * Moves one entity to a fixed location when the scheduler runs the task; SmartCart.ejectTo
 * schedules it one tick after ejecting a passenger.
 */
package com.quanemex.spigot.conductor.models;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.scheduler.BukkitRunnable;

public class TeleportPlayerTask extends BukkitRunnable {

    private final Entity e;
    private final Location loc;

    TeleportPlayerTask(Entity entity, Location loc) {
        this.e = entity;
        this.loc = loc;
    }

    @Override
    public void run() {
        this.e.teleport(this.loc);
    }
}
