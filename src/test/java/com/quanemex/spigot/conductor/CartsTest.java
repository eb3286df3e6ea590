package com.quanemex.spigot.conductor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Chunk;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Minecart;
import org.bukkit.event.vehicle.VehicleDestroyEvent;
import org.bukkit.event.world.ChunkLoadEvent;
import org.bukkit.util.Vector;
import org.junit.Test;

public class CartsTest extends ServerFixture {

    @Test
    public void spawnerSpawnsACart() {
        Block spawner = block(1, 64, 0, Material.POWERED_RAIL);
        mark("/railcart", spawner);
        power(spawner);
        Minecart cart = world.getEntitiesByClass(Minecart.class).iterator().next();
        // The cart appears centred on the spawner block in x and z, at 1.5 and 0.5 for block (1,
        // 0).
        assertEquals(at(1.5, 64, 0.5), cart.getLocation());
    }

    @Test
    public void loaderSeatsTheClosestPlayerInTheNamedCart() {
        Block loader = block(1, 64, 0, Material.DETECTOR_RAIL);
        mark("/railloader Bus", loader);
        Minecart cart = cart(1.5, 64, 0.5);
        cart.setCustomName("Bus");
        power(loader);
        // Alex, at (2, 64, 2), is nearer than Bea, at (20, 64, 20), so Alex is the one seated.
        assertEquals(alex, cart.getPassenger());
    }

    @Test
    public void maxSpeedRail() {
        Block rail = block(1, 64, 0, Material.DETECTOR_RAIL);
        mark("/railmaxspeed 50", rail);
        Minecart cart = cart(1.5, 64, 0.5);
        power(rail);
        assertEquals(0.2, cart.getMaxSpeed(), 1e-9);
    }

    @Test
    public void stationDropsItsPassengerOnThePlatform() {
        Minecart cart = routedCart();
        cart.setVelocity(new Vector(0, 0, 0.4));
        world.move(cart, at(4.5, 64, 3.0));
        power(world.getBlockAt(4, 64, 3));
        assertEquals("You have arrived at your destination!", told(alex));
        assertNull(cart.getPassenger());
        assertFalse(world.getEntities().contains(cart));
        // Alex's new place is checked only after a tick, when he should stand at the centre of the
        // platform block (5, 64, 3).
        server.tick();
        assertEquals(at(5.5, 64, 3.5), alex.getLocation());
    }

    @Test
    public void cartBoundElsewherePasses() {
        Minecart cart = routedCart();
        Block other = block(10, 64, 10, Material.DETECTOR_RAIL);
        mark("/railstation Other", other);
        world.move(cart, at(10.5, 64, 10.5));
        power(other);
        assertEquals(alex, cart.getPassenger());
        assertTrue(world.getEntities().contains(cart));
    }

    @Test
    public void cleanerRemovesOnlyEmptyCarts() {
        Block cleaner = block(1, 64, 0, Material.DETECTOR_RAIL);
        mark("/railcleaner", cleaner);
        Minecart occupied = cart(1.5, 64, 0.5);
        occupied.setPassenger(alex);
        power(cleaner);
        assertTrue(world.getEntities().contains(occupied));

        occupied.eject();
        power(cleaner);
        assertFalse(world.getEntities().contains(occupied));
    }

    @Test
    public void stopDropsOffAndPicksUp() {
        Block stop = block(1, 64, 0, Material.DETECTOR_RAIL);
        mark("/railstop Mill", stop);
        mark("/raildropoff Mill", block(1, 64, 2, Material.CARPET));
        mark("/railpickup Mill", block(1, 64, -2, Material.CARPET));
        // Bea stands on the centre of the pick-up carpet block; she takes Alex's seat, and a tick
        // later Alex is on the drop-off carpet's centre.
        bea.teleport(at(1.5, 64, -1.5));
        Minecart cart = cart(1.5, 64, 0.5);
        cart.setPassenger(alex);
        power(stop);
        assertEquals(bea, cart.getPassenger());
        server.tick();
        assertEquals(at(1.5, 64, 2.5), alex.getLocation());
    }

    @Test
    public void emptyCartPicksUpAMobButNotAPlayer() {
        Minecart cart = cart(0.5, 64, 0.5);
        bea.teleport(at(1.0, 64, 0.5));
        world.move(cart, at(0.8, 64, 0.5));
        // Bea is 0.2 from the cart (1.0 against 0.8) yet is not taken because she is a player; the
        // pig, at the same gap, is taken.
        assertNull(cart.getPassenger());

        LivingEntity pig = (LivingEntity) world.spawnEntity(at(3.0, 64, 0.5), EntityType.PIG);
        world.move(cart, at(2.8, 64, 0.5));
        assertEquals(pig, cart.getPassenger());
    }

    @Test
    public void fastOccupiedCartKillsOnlyWhenDeadly() throws Exception {
        LivingEntity pig = rideInto(2.0);
        // With cartCollisionIsDeadly false, as written at start, the pig keeps its full 20 health.
        assertEquals(20, pig.getHealth(), 0);

        // Conductor is stopped, config.yml in the same folder is edited to turn deadly collisions
        // on, and the plug-in is enabled again.
        restart();
        Path file = folder.getRoot().toPath().resolve("plugins/Conductor/config.yml");
        Files.write(file, config().replace("cartCollisionIsDeadly: false", "cartCollisionIsDeadly: true").getBytes(StandardCharsets.UTF_8));
        enable();
        pig = rideInto(2.0);
        assertEquals(0, pig.getHealth(), 0);
        assertFalse(world.getEntities().contains(pig));
        // Bea stands 0.3 past each ride's last stop; after this third ride she too has 0 health,
        // so players are not spared.
        rideInto(6.0);
        assertEquals(0, bea.getHealth(), 0);
    }

    /** Alex rides a fast cart east up to a pig, and Bea stands just behind it. */
    private LivingEntity rideInto(double x) {
        Minecart cart = cart(x - 1, 64, 0.5);
        cart.setPassenger(alex);
        cart.setVelocity(new Vector(0.5, 0, 0));
        LivingEntity pig = (LivingEntity) world.spawnEntity(at(x + 0.4, 64, 0.5), EntityType.PIG);
        bea.teleport(at(x + 4.3, 64, 0.5));
        // The first move puts the cart 0.4 short of the pig, and the second takes it 4 blocks on,
        // 0.3 short of Bea.
        world.move(cart, at(x, 64, 0.5));
        world.move(cart, at(x + 4, 64, 0.5));
        return pig;
    }

    @Test
    public void chunkLoadGivesKnownCartsTheirDestinationAgain() {
        Minecart cart = routedCart();
        cart.setCustomName("renamed");
        // Chunk (0, 0) spans blocks 0 to 15 in x and z, so it holds the cart at (0.5, 0.5);
        // loading it restores the name Central.
        server.getPluginManager().callEvent(new ChunkLoadEvent(new Chunk(world, 0, 0)));
        assertEquals("Central", cart.getCustomName());
    }

    @Test
    public void vehicleCreateAndDestroy() throws Exception {
        Minecart cart = routedCart();
        String id = cart.getUniqueId().toString();
        assertTrue(logged("created vehicle: " + id));
        // Creation saves the cart's UUID mapped to its destination; destroying the cart logs the
        // removal and drops that entry from config.yml.
        assertTrue(config().contains(id + ": Central"));

        server.getPluginManager().callEvent(new VehicleDestroyEvent(cart));
        assertTrue(logged("removing vehicle: " + id));
        assertFalse(config().contains(id));
    }
}
