/*
 * Checks on four vertices that a-c-d, weight 3+3=6, beats a-b-d, weight 1+9=10. It also checks
 * that no path runs against the edges' direction and that an unknown end vertex is refused.
 */
package com.quanemex.spigot.routes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.bukkit.block.BlockFace;
import org.junit.Test;

public class DijkstraShortestPathTest {

    @Test
    public void takesTheLighterPathAndRefusesUnknownVertices() {
        WeightedGraph graph = new WeightedGraph();
        for (String v : new String[]{"a", "b", "c", "d"}) {
            graph.addVertex(v);
        }
        graph.addEdge(new LabeledEdge("a", "b", BlockFace.EAST, 1));
        graph.addEdge(new LabeledEdge("b", "d", BlockFace.EAST, 9));
        graph.addEdge(new LabeledEdge("a", "c", BlockFace.SOUTH, 3));
        graph.addEdge(new LabeledEdge("c", "d", BlockFace.EAST, 3));
        assertEquals("[a -> c heading SOUTH weight 3, c -> d heading EAST weight 3]",
                DijkstraShortestPath.findPathBetween(graph, "a", "d").toString());
        assertTrue(DijkstraShortestPath.findPathBetween(graph, "d", "a").isEmpty());
        try {
            DijkstraShortestPath.findPathBetween(graph, "a", "x");
            // Reached only if no exception came; the catch checks that the message names the
            // missing vertex x.
            throw new AssertionError("no exception");
        } catch (IllegalArgumentException e) {
            assertTrue(e.getMessage().contains("x"));
        }
    }
}
