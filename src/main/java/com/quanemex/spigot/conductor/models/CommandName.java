/*
 * Lists the plugin's command names; toString lowercases each constant, so railMaxSpeed prints as
 * railmaxspeed.
 */
package com.quanemex.spigot.conductor.models;

public enum CommandName {
    railStation,
    railMaxSpeed,
    railDestination,
    railLoader,
    railCart,
    railPlatform,
    railCleaner,
    railReroute,
    railPickup,
    railDropOff,
    railStop,
    railHead,
    railHeadDestination;

    public String toString() {
        return super.toString().toLowerCase();
    }
}
