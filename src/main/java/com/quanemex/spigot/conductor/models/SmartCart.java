/*
 * Wraps one minecart with its own metadata store and drives it along a route to a station.
 * setDestination records the destination, asks the routing service for a path from a rail to the
 * named station, and keeps only the edges that start at router blocks. route() is called as the
 * cart reaches a block, and it consumes the head edge when the cart is on that edge's source,
 * switching the rail and turning the cart. closelyApproaching lets SmartRail detect an arriving
 * cart, and stop() ejects the passenger to the matching platform and removes the cart.
 */
package com.quanemex.spigot.conductor.models;

import com.quanemex.spigot.conductor.Conductor;
import com.quanemex.spigot.conductor.metadata.ConductorMetadata;
import com.quanemex.spigot.conductor.metadata.ConductorMetadataStore;
import com.quanemex.spigot.routes.LabeledEdge;

import java.text.MessageFormat;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Minecart;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

public class SmartCart extends ConductorMetadataStore {
    private final Minecart cart;
    private final Conductor plugin;
    /**
     * Block key of the last position seen by moved(); it starts empty, so the first call always
     * reports movement.
     */
    private String lastLocation = "";
    /**
     * Remaining router edges in travel order; route() only ever reads and removes the first entry.
     */
    private final List<LabeledEdge> routeList = new LinkedList<>();

    SmartCart(Conductor plugin, Minecart cart) {
        this.cart = cart;
        this.plugin = plugin;
        plugin.debug("creating spawner with UUID {0}", cart.getUniqueId());
    }

    /**
     * The minecart's UUID is the key that SmartCarts uses.
     */
    UUID getId() {
        return this.cart.getUniqueId();
    }

    /**
     * Returns true only when the cart enters a new block key, letting callers act once per block
     * rather than on every position update.
     */
    public boolean moved(Location loc) {
        String key = Coordinates.key(loc);
        if (this.lastLocation.equals(key)) {
            return false;
        }
        this.lastLocation = key;
        return true;
    }

    public String destination() {
        return this.getMetadataAsString("destination");
    }

    /**
     * Unregisters the wrapper from SmartCarts first, then removes the entity from the world.
     */
    public void remove() {
        SmartCarts.remove(this.plugin, this);
        this.cart.remove();
    }

    public Entity passenger() {
        return this.cart.getPassenger();
    }

    public void stop(String station) {

        // Looks for a block whose platform value equals this cart's destination, within 8 blocks
        // of the cart; the result may be null, which ejectTo accepts.
        SmartBlock platform = this.plugin.smartBlocks.getClosestBlockWithMetadata(ConductorMetadata.platform, this.destination(), this.cart.getLocation());
        Entity p = this.cart.getPassenger();
        if (p != null) {
            String passengerName = p.getName();
            this.plugin.log("{0} has arrived at {1} station.", passengerName, station);
            this.tellPassenger("You have arrived at your destination!");
            this.ejectTo(platform);
        }

        // The cart is removed from the world and from SmartCarts even without a passenger.
        this.remove();
    }

    public void ejectTo(SmartBlock platform) {
        // The passenger is read before eject(), because ejecting clears it; the teleport then runs
        // one tick later through the scheduler rather than right after the eject.
        Entity passenger = this.cart.getPassenger();
        this.cart.eject();
        if (platform != null && passenger != null) {
            Location target = platform.getLocation();
            this.plugin.log("teleporting player to platform at {0}", target);
            new TeleportPlayerTask(passenger, target).runTaskLater(this.plugin, 1L);
        }
    }

    public void setMaxSpeed(SmartRail rail) {
        double defaultSpeed = 0.4;
        // The rail's maxSpeed metadata is a percentage of the 0.4 default: 50 gives 0.4 × 0.5 =
        // 0.2, and 150 gives 0.6. A missing or non-numeric value makes parseDouble throw.
        double speed = defaultSpeed * (Double.parseDouble(rail.getMetadata(ConductorMetadata.maxSpeed)) / 100.0);
        this.cart.setMaxSpeed(speed);
        this.setMetadata("maxSpeed", speed);
        this.plugin.debug("Max Speed changed to {0}", speed);
    }

    public boolean setDestination(SmartRail rail) {
        // Uses the rail's own destination metadata, and the rail's location as the start of the
        // route.
        String destination = rail.getMetadata(ConductorMetadata.destination);
        Location loc = rail.getLocation();
        return this.setDestination(destination, loc);
    }

    public boolean setDestination(SmartRail fromRail, String destination) {
        return setDestination(destination, fromRail.getLocation());
    }

    private boolean setDestination(String destination, Location loc) {
        this.setDestination(destination);
        // The old route is cleared before the lookup, so a failed lookup leaves the cart with a
        // destination but no route edges.
        this.routeList.clear();
        // The destination must exactly match a block's station metadata; that block's location
        // becomes the route target.
        SmartBlock sb = this.plugin.smartBlocks.getByMetadataValue(ConductorMetadata.station, destination);
        this.plugin.log("Setting destination for {0} to {1}", this.cart.getName(), destination);
        if (sb != null) {
            List<LabeledEdge> route = this.plugin.routing.getRoute(loc, sb.getLocation());
            if (route != null && route.size() != 0) {
                // Only edges whose source block has router metadata are kept, in route order; true
                // is returned even if no edge passes the filter.
                route.stream()
                        .filter((edge) -> this.plugin.smartBlocks.hasMetadata(edge.getSource(), ConductorMetadata.router))
                        .forEach((edge) -> {
                            this.routeList.add(edge);
                            this.plugin.log("Adding route edge {0}", edge);
                        });
                return true;
            } else {
                this.plugin.log("No route found to {0}.", destination);
                return false;
            }
        } else {
            this.plugin.log("No station named {0} found.", destination);
            return false;
        }
    }

    /**
     * Call when the cart is at loc. Edges are consumed strictly in order: if the head edge's
     * source is not this block, nothing changes and the edge stays queued.
     */
    public void route(Location loc) {
        if (this.routeList.isEmpty()) {
            this.plugin.log("Route is empty");
        } else {
            String key = Coordinates.key(loc);
            LabeledEdge edge = this.routeList.get(0);
            if (edge.getSource().equals(key)) {
                // Expects the block registered at this location to be a SmartRail; the rail shape
                // is chosen from the cart's current heading and the edge's outgoing direction.
                SmartRail rail = (SmartRail)this.plugin.smartBlocks.getOrNone(loc);
                BlockFace railDirection = this.getRailDirection(this.vectorToBlockFace(this.cart.getVelocity()), edge.direction());
                rail.setDirection(railDirection);
                this.setDirection(edge.direction());
                this.routeList.remove(0);
            } else {
                this.plugin.log("Edge not found for {0}", key);
            }
        }
    }

    /**
     * Reduces the velocity to its dominant horizontal axis. Ties, including a stopped cart, go to
     * the z branch, where a z of zero gives NORTH; for example, (0.3, 0, -0.1) gives EAST.
     */
    private BlockFace vectorToBlockFace(Vector v) {
        if (Math.abs(v.getX()) > Math.abs(v.getZ())) {
            return v.getX() > 0.0 ? BlockFace.EAST : BlockFace.WEST;
        } else {
            return v.getZ() > 0.0 ? BlockFace.SOUTH : BlockFace.NORTH;
        }
    }

    /**
     * Maps the current heading and the wanted direction to a rail shape; for example, heading EAST
     * and turning NORTH gives SOUTH_EAST. Pairs not listed in a case, and headings other than the
     * four compass faces, return the wanted direction unchanged.
     */
    private BlockFace getRailDirection(BlockFace from, BlockFace to) {
        this.plugin.debug("Heading: {0} to: {1}", from, to);
        BlockFace rv = to;
        switch(from) {
            case EAST:
                switch(to) {
                    case NORTH:
                        rv = BlockFace.SOUTH_EAST;
                        break;
                    case SOUTH:
                        rv = BlockFace.NORTH_EAST;
                        break;
                    case EAST:
                        rv = BlockFace.NORTH_WEST;
                }
                break;
            case SOUTH:
                switch(to) {
                    case SOUTH:
                        rv = BlockFace.NORTH_EAST;
                        break;
                    case WEST:
                        rv = BlockFace.SOUTH_EAST;
                        break;
                    case EAST:
                        rv = BlockFace.SOUTH_WEST;
                }
                break;
            case WEST:
                switch(to) {
                    case NORTH:
                        rv = BlockFace.SOUTH_WEST;
                        break;
                    case SOUTH:
                        rv = BlockFace.NORTH_WEST;
                        break;
                    case WEST:
                        rv = BlockFace.NORTH_EAST;
                }
                break;
            case NORTH:
                switch(to) {
                    case NORTH:
                        rv = BlockFace.SOUTH_EAST;
                        break;
                    case WEST:
                        rv = BlockFace.NORTH_EAST;
                        break;
                    case EAST:
                        rv = BlockFace.NORTH_WEST;
                }
                break;
            default:
                break;
        }

        return rv;
    }

    /**
     * Keeps the cart's speed but points it along the face: speed 0.3 with EAST gives (0.3, 0, 0).
     * A stopped cart stays stopped, because the length is 0.
     */
    private void setDirection(BlockFace direction) {
        Vector v = this.cart.getVelocity();
        double length = v.length();
        Vector newVec = new Vector(direction.getModX(), direction.getModY(), direction.getModZ());
        newVec.multiply(length);
        this.plugin.debug("changing cart velocity from {0} to {1}", v, newVec);
        this.cart.setVelocity(newVec);
    }

    /**
     * Returns true when the cart is within 4 blocks of the point and its next small step does not
     * increase that distance.
     */
    public boolean closelyApproaching(Location blockLocation) {
        Location cartLocation = this.cart.getLocation();
        double currentDistance = cartLocation.distance(blockLocation);
        this.plugin.debug("cartLocation:{0} blockLocation:{1} currentDistance {2}", cartLocation, blockLocation, currentDistance);
        if (currentDistance < 4.0) {
            Vector v = this.cart.getVelocity();
            this.plugin.debug("v: {0}: {1}", v, v.length());
            // Velocity is shrunk 500 times on x and z, with y untouched, to form a small
            // look-ahead step; for example, (0.4, 0, 0) becomes (0.0008, 0, 0).
            v = v.divide(new Vector(500, 1, 500));
            Location nextLoc = cartLocation.add(v);
            double nextDistance = nextLoc.distance(blockLocation);
            this.plugin.debug("vector:{0} next:{1} nextDist:{2}", v, nextLoc, nextDistance);
            // Equal distances count as approaching, so a stationary cart within 4 blocks returns
            // true.
            return nextDistance - currentDistance <= 0.0;
        } else {
            return false;
        }
    }

    /**
     * Only a Player passenger receives the message; for any other passenger, only its class is
     * logged.
     */
    public void tellPassenger(String msg) {
        Entity passenger = this.cart.getPassenger();
        if (passenger != null) {
            this.plugin.debug("passenger type: {0}", passenger.getClass().getName());
            if (passenger instanceof Player) {
                Player player = (Player)passenger;
                player.sendRawMessage(msg);
            }
        }

    }

    /**
     * The destination is stored in metadata and also shown as the cart's custom name, which
     * getName() later returns.
     */
    void setDestination(String destination) {
        this.setMetadata("destination", destination);
        this.cart.setCustomName(destination);
        this.plugin.debug("Destination changed to {0}", destination);
    }

    public String toString() {
        // Placeholder 6 is the custom name, so the argument order differs from the placeholder
        // order.
        return MessageFormat.format("spawner: {0}-{1} name:{6} defaultSpeed:{2} coordinates: [{3}] vector: [{4}] dest: {5}",
                this.cart.getEntityId(),
                this.cart.getUniqueId(),
                this.cart.getMaxSpeed(),
                new Coordinates(this.cart.getLocation()),
                new CartVector(this.cart),
                this.destination(),
                this.cart.getCustomName()
                );
    }

    public String getName() {
        return this.cart.getCustomName();
    }

    /**
     * A null player is ignored; otherwise the player is set as the cart's passenger.
     */
    public void loadPassenger(Player player) {
        if (player == null) {
            return;
        }
        this.cart.setPassenger(player);
        this.plugin.debug("Loaded {0} into spawner", player.getName());
    }

    public boolean isEmpty() {
        return this.cart.isEmpty();
    }

    public double getSpeed() {
        // Speed is the velocity length, and it is logged on every call.
        double speed = this.cart.getVelocity().length();
        this.plugin.log("cart speed is: {0}", speed);
        return speed;
    }
}
