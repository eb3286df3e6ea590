/*
 * Enumerates the roles a block can be given, each with the command key that assigns it, a
 * description prefix, the material the block must be and how many arguments the command needs.
 * Each constant also carries a mutable metadata map shared across the plugin, which Settings fills
 * from and saves to the config; only reroute has none. withCommandKey maps a command's text back
 * to its constant.
 */
package com.quanemex.spigot.conductor.metadata;

import com.quanemex.spigot.conductor.models.CommandName;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;

public enum ConductorMetadata {
    station (CommandName.railStation,
            "a station named: ",
            Material.DETECTOR_RAIL,
            true,
            1), //requires station name

    maxSpeed (CommandName.railMaxSpeed,
            "a rail that sets maxSpeed of: ",
            Material.DETECTOR_RAIL,
            true,
            1), //requires a maxSpeed (int)

    destination (CommandName.railDestination,
            "a destination named: ",
            Material.DETECTOR_RAIL,
            true,
            1), //requires destination name

    spawner (CommandName.railCart,
            "a cart spawner.",
            Material.POWERED_RAIL,
            true,
            0), //does not require anything

    cleaner (CommandName.railCleaner,
            "an empty cart remover.",
            Material.DETECTOR_RAIL,
            true,
            0), //does not require anything

    loader (CommandName.railLoader,
            "a loader named: ",
            Material.DETECTOR_RAIL,
            true,
            1), //requires loader name

    stop (CommandName.railStop,
            "a pickup/dropoff rail named: ",
            Material.DETECTOR_RAIL,
            true,
            1), //requires a name

    platform (CommandName.railPlatform,
            "a platform named: ",
            Material.CARPET,
            true,
            1), //requires, and defined by, a name

    pickup (CommandName.railPickup,
            "a pickup point named: ",
            Material.CARPET,
            true,
            1), //requires, and defined by, a name

    dropoff (CommandName.railDropOff,
            "a dropoff point named: ",
            Material.CARPET,
            true,
            1), //requires, and defined by, a name

    //locators and heads

    railhead (CommandName.railHead,
            "a rail head named: ",
            Material.POWERED_RAIL,
            true,
            1), //requires a line name

    /**
     * Two arguments, a line name and a destination; every other constant here needs at most one.
     */
    railheaddestination (CommandName.railHeadDestination,
            "a rail head sign with name->destination: ",
            Material.SIGN,
            true,
            2), //requires, and defined by, a line name AND also a destination

    reroute (CommandName.railReroute,
            null,
            null,
            false,
            0),

    /**
     * No command key and no material, so withCommandKey never returns it and blockType falls back
     * to any block.
     */
    smartCart (null,
            null,
            null,
            true,
            0),

    /**
     * Set by Routing on blocks with three or four neighbouring rails; with no command key it
     * cannot be chosen through withCommandKey.
     */
    router (null,
            "a routing switch",
            null,
            true,
            0);

    private final String commandKey;
    public final String description;
    public final String blockType;
    public final Material requiredMaterialType;

    public final int requiredArgs;
    /**
     * Public and reassignable: Settings replaces it with values read from the config, and since
     * each enum constant is a single instance the map is global state; null means the constant
     * stores nothing.
     */
    public Map<String, Object> metadata;

    ConductorMetadata( CommandName commandName,
                       String description,
                       Material requiredMaterialType,
                       boolean withMetadata,
                       int requiredArgs) {
        // The key is the command name's string form, or null when there is no command, so
        // withCommandKey skips that constant.
        this.commandKey = ((commandName != null) ? commandName.toString() : null);
        this.description = description;
        this.requiredMaterialType = requiredMaterialType;
        this.metadata = withMetadata ? new HashMap<String, Object>() : null;
        this.requiredArgs = requiredArgs;

        // Turns the material into a readable phrase, for example CARPET gives a carpet; a null or
        // unlisted material gives any block.
        if (this.requiredMaterialType == null) {
            this.blockType = "any block";
        } else {
            switch(this.requiredMaterialType) {
                case DETECTOR_RAIL:
                    this.blockType = "a detector rail";
                    break;
                case POWERED_RAIL:
                    this.blockType = "a powered rail";
                    break;
                case CARPET:
                    this.blockType = "a carpet";
                    break;
                case SIGN:
                    this.blockType = "a sign";
                    break;
                default:
                    this.blockType = "any block";
            }
        }
    }

    public static ConductorMetadata withCommandKey(String s) {
        for (ConductorMetadata v : ConductorMetadata.values()) {
            // Comparison ignores case and the first constant in declaration order wins; no match
            // returns null.
            if (v.commandKey != null && v.commandKey.equalsIgnoreCase(s)) {
                return v;
            }
        }

        return null;
    }
}
