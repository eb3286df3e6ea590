/*
 * Checks Conductor's start and stop messages and its saved config, the prompt each marking command
 * gives, the usage sent when a command gets too few words, and what the console may run.
 */
package com.quanemex.spigot.conductor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quanemex.spigot.conductor.models.CommandName;

import java.util.Arrays;
import java.util.Map;

import org.bukkit.Material;
import org.junit.Test;
import org.yaml.snakeyaml.Yaml;

public class StartAndCommandsTest extends ServerFixture {

    @Test
    public void startWritesOptionsAndStopSavesSections() throws Exception {
        assertTrue(logged("[Conductor] Version 1.0 enabled."));
        Map<String, Object> options = new Yaml().load(config());
        // Start alone writes these three options into config.yml.
        assertTrue(options.keySet().containsAll(Arrays.asList("debug", "cartCollisionIsDeadly", "maxSpeed")));

        mark("/railstation Central", block(4, 64, 3, Material.DETECTOR_RAIL));
        server.disablePlugins();

        assertTrue(logged("[Conductor] Version 1.0 disabled"));
        Map<String, Object> saved = new Yaml().load(config());
        assertEquals("Central", ((Map<?, ?>) saved.get("station")).get("world:4:64:3"));
        // Stopping saves each section: stations keyed by block, and a SmartCarts map even with no
        // carts.
        assertTrue(saved.get("SmartCarts") instanceof Map);
    }

    @Test
    public void everyMarkingCommandArmsTheRailTool() {
        for (CommandName command : CommandName.values()) {
            if (command != CommandName.railReroute) {
                // Each command is given two words, Line Central, which is enough for the commands
                // that need two.
                server.dispatchCommand(alex, "/" + command + " Line Central");
                assertTrue(command + ": " + told(alex), told(alex).startsWith("Right click a"));
                assertTrue(told(alex).contains(" with the Rail Tool to make "));
            }
        }
        // Only the first word, Line, names the station made by the first command sent.
        assertEquals("Right click a detector rail with the Rail Tool to make a station named: Line",
                alex.messages.get(0));
    }

    @Test
    public void tooFewArgumentsAndTheConsole() {
        server.dispatchCommand(alex, "/railheaddestination Line");
        // Too few words make the command fail, and the server then sends its usage line.
        assertEquals("/railheaddestination <line> <station>", told(alex));

        server.dispatchCommand(server.getConsoleSender(), "/railstation Central");
        assertTrue(logged("[console] You must be a player to execute this command"));

        server.dispatchCommand(server.getConsoleSender(), "/railreroute");
        assertTrue(logged("[Conductor] Routing table rebuilt"));
    }
}
