/*
 * Represents one block the plugin tracks, carrying named metadata through the inherited
 * ConductorMetadataStore. It keeps the block's key for indexing in SmartBlocks, a location centred
 * on the block for distance checks and teleports, and a Coordinates for log text.
 * ConductorMetadata values are stored under their enum name, so the typed accessors and the
 * string-keyed store read and write the same entries.
 */
package com.quanemex.spigot.conductor.models;

import com.quanemex.spigot.conductor.Conductor;
import com.quanemex.spigot.conductor.metadata.ConductorMetadata;
import com.quanemex.spigot.conductor.metadata.ConductorMetadataStore;

import java.text.MessageFormat;
import java.util.Collection;
import java.util.Comparator;
import java.util.Optional;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public class SmartBlock extends ConductorMetadataStore {

    final Location location;
    final Conductor plugin;
    final Coordinates coordinates;
    private final String blockKey;

    SmartBlock(Conductor plugin, Block b) {
        this.plugin = plugin;
        this.blockKey = Coordinates.key(b);
        // The 0.5 offset on x and z puts the point at the block's horizontal centre, so block
        // 10,64,-3 becomes 10.5,64,-2.5; the key still comes from the block itself.
        this.location = new Location(b.getWorld(), b.getX(), b.getY(), b.getZ()).add(0.5, 0.0, 0.5);
        this.coordinates = new Coordinates(location);
    }

    public Location getLocation() {
        return this.location;
    }

    String getKey() {
        return this.blockKey;
    }

    public void setMetadata(ConductorMetadata data, Object value) {
        this.setMetadata(data.name(), value);
        // Every metadata write shows smoke at the block centre and also writes a debug log line.
        this.location.getWorld().playEffect(location, Effect.SMOKE, 0);
        this.plugin.debug("set {0} to {1} on {2}", data.name(), value, this.coordinates);
    }

    public String getMetadata(ConductorMetadata data) {
        return this.getMetadataAsString(data.name());
    }

    public Player getClosestPlayer(double range) {
        // The search box reaches range in each direction, and the nearest player is then picked by
        // straight-line distance, so a player in a corner of the box may be farther away than
        // range.
        Collection<Entity> entities = this.location.getWorld().getNearbyEntities(this.location, range, range, range);
        Optional<Entity> closest = entities.stream().filter((entity) -> entity instanceof Player).min(Comparator.comparing((entity) -> entity.getLocation().distance(this.location)));
        if (closest.isPresent()) {
            Entity p = closest.get();
            double dist = closest.get().getLocation().distance(this.location);
            this.plugin.log("Found player {0} at range {1} of {2}", p.getName(), dist, this);
        }

        // Returns null when no player is inside the box.
        return (Player)closest.orElse(null);
    }

    public boolean hasMetadata(ConductorMetadata data) {
        return this.hasMetadata(data.name());
    }

    public String toString() {
        return MessageFormat.format("Block: {0} : {1}", this.coordinates, this.getMetadataDescription());
    }
}
