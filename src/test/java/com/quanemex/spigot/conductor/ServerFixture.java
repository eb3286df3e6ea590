package com.quanemex.spigot.conductor;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Minecart;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockRedstoneEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Conductor loaded by the stand-in server through plugin.yml, in a world with Alex and Bea holding
 * the Rail Tool (Bea stands apart, for clicks that Alex's debounce would swallow).
 */
public abstract class ServerFixture {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    Server server;
    World world;
    Player alex;
    Player bea;

    @Before
    public void start() throws ReflectiveOperationException {
        startServer();
        enable();
    }

    void startServer() {
        server = new Server(folder.getRoot());
        world = server.createWorld("world");
        // Alex stands near the test blocks and is always the one marking.
        alex = world.addPlayer("Alex", new Location(world, 2, 64, 2), "Rail Tool");
        // Bea stands far from Alex.
        bea = world.addPlayer("Bea", new Location(world, 20, 64, 20), "Rail Tool");
    }

    void enable() throws ReflectiveOperationException {
        // Each call makes and enables a new Conductor from the plugin.yml this class loader holds.
        server.loadPlugin(getClass().getClassLoader());
    }

    /** Stops Conductor and starts a new server on the same files, with Conductor not yet enabled. */
    void restart() {
        // Disabling first lets Conductor save its files before the new server uses the same
        // folder.
        server.disablePlugins();
        startServer();
    }

    Location at(double x, double y, double z) {
        return new Location(world, x, y, z);
    }

    Block block(int x, int y, int z, Material type) {
        Block b = world.getBlockAt(x, y, z);
        b.setType(type);
        return b;
    }

    void click(Player player, Action action, Block b) {
        server.getPluginManager().callEvent(new PlayerInteractEvent(player, action, b));
    }

    void mark(String command, Block b) {
        server.dispatchCommand(alex, command);
        click(alex, Action.RIGHT_CLICK_BLOCK, b);
    }

    void power(Block b) {
        // Power rises from 0 to 15.
        server.getPluginManager().callEvent(new BlockRedstoneEvent(b, 0, 15));
    }

    Minecart cart(double x, double y, double z) {
        return (Minecart) world.spawnEntity(at(x, y, z), EntityType.MINECART);
    }

    static String told(Player player) {
        List<String> messages = player.messages;
        // Null when the player was told nothing.
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    boolean logged(String text) {
        // Matches part of any line logged since this server started.
        return server.log.stream().anyMatch(line -> line.contains(text));
    }

    String config() throws IOException {
        Path file = folder.getRoot().toPath().resolve("plugins/Conductor/config.yml");
        return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
    }

    /**
     * Destination rail Central at x=0, rails east to a switch at x=4 (a dead end further east),
     * a branch south to station Central at z=3 with its platform beside it; then /railreroute.
     */
    void layLine() {
        Block destination = block(0, 64, 0, Material.DETECTOR_RAIL);
        for (int x = 1; x <= 6; x++) {
            block(x, 64, 0, Material.RAILS);
        }
        block(4, 64, 1, Material.RAILS);
        block(4, 64, 2, Material.RAILS);
        // The rails come first and the reroute last, so the table sees the finished line.
        mark("/raildestination Central", destination);
        mark("/railstation Central", block(4, 64, 3, Material.DETECTOR_RAIL));
        mark("/railplatform Central", block(5, 64, 3, Material.CARPET));
        server.dispatchCommand(alex, "/railreroute");
    }

    /** A cart with Alex in it, sent to Central from the destination rail. */
    Minecart routedCart() {
        layLine();
        Minecart cart = cart(0.5, 64, 0.5);
        cart.setPassenger(alex);
        // Powering the destination rail sends the cart toward Central.
        power(world.getBlockAt(0, 64, 0));
        return cart;
    }
}
