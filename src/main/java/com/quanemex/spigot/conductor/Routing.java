/*
 * Builds a weighted graph of a rail network and answers shortest-route queries over it. load seeds
 * vertices from every block tagged as station, destination or rail head, then walks outward from
 * each vertex in the four horizontal directions, following rails block by block until another
 * vertex, a switch or an end of track is met. A walk that reaches a vertex becomes a labeled edge
 * weighted by the rails passed, while a block with three or four neighbouring rails is tagged as a
 * router and becomes a vertex in the next pass. getRoute runs Dijkstra over whatever graph the
 * last load built.
 */
package com.quanemex.spigot.conductor;

import com.quanemex.spigot.conductor.metadata.ConductorMetadata;
import com.quanemex.spigot.conductor.models.Coordinates;
import com.quanemex.spigot.conductor.models.SmartBlock;
import com.quanemex.spigot.routes.DijkstraShortestPath;
import com.quanemex.spigot.routes.LabeledEdge;
import com.quanemex.spigot.routes.WeightedGraph;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.util.Vector;

public class Routing {

    private final Conductor plugin;
    /**
     * Replaced by a fresh graph on every load and null until load first runs.
     */
    private WeightedGraph weightedGraph;

    Routing(Conductor plugin) {
        this.plugin = plugin;
    }

    /**
     * Relative direction for each way of going up, down or letting the slope
     * stay constant
     *
     */
    private enum RailDirection {
        /**
         * Fourteen offsets: level, one up and one down for each compass direction, then straight
         * up and down; this order fixes which neighbour getAdjoiningRails lists first.
         */
        North(new Vector(0, 0, -1)),
        South(new Vector(0, 0, 1)),
        East(new Vector(1, 0, 0)),
        West(new Vector(-1, 0, 0)),
        NorthUp(new Vector(0, 1, -1)),
        SouthUp(new Vector(0, 1, 1)),
        EastUp(new Vector(1, 1, 0)),
        WestUp(new Vector(-1, 1, 0)),
        NorthDown(new Vector(0, -1, -1)),
        SouthDown(new Vector(0, -1, 1)),
        EastDown(new Vector(1, -1, 0)),
        WestDown(new Vector(-1, -1, 0)),
        Up(new Vector(0, 1, 0)),
        Down(new Vector(0, -1, 0));

        RailDirection(Vector v) {
            vector = v;
        }

        private final Vector vector;
    }

    /**
     * Result of one rail walk: the key of the vertex reached and the number of rail blocks counted
     * on the way.
     */
    private class RailEdge {
        final String vertex;
        final int weight;

        RailEdge(String vertex, int weight) {
            this.vertex = vertex;
            this.weight = weight;
        }
    }

    /**
     * Both locations become the same string keys the graph uses for vertices; an
     * IllegalArgumentException from the search is logged and turned into null, so callers must
     * handle a null route.
     */
    public List<LabeledEdge> getRoute(Location from, Location to) {
        String start = Coordinates.key(from);
        String end = Coordinates.key(to);
        try {
            return DijkstraShortestPath.findPathBetween(weightedGraph, start, end);
        } catch (IllegalArgumentException e) {
            plugin.log(e.getMessage());
            return null;
        }
    }

    /**
     * Rebuilds the routing graph, starting from all stations, destinations
     * and rail heads and following the rails to discover edges and switches.
     */
    void load() {
        plugin.log("rebuilding routing table");
        weightedGraph = new WeightedGraph();
        // Resyncs the config's router section with blocks currently tagged as routers; switches
        // tagged during this walk are saved by putAllBlockMetadata at the end.
        plugin.settings.removeSection();

        //start from destinations, stations, and heads
        addVertices(plugin.smartBlocks.getAllBlocksWithMetadata(ConductorMetadata.station));
        addVertices(plugin.smartBlocks.getAllBlocksWithMetadata(ConductorMetadata.destination));
        addVertices(plugin.smartBlocks.getAllBlocksWithMetadata(ConductorMetadata.railhead));

        Iterator<String> vertices = weightedGraph.vertexSet().iterator();
        //load starting from all vertices - this will discover all connections
        //newly discovered vertices are processed in the next pass
        while(vertices.hasNext()) {
            Set<String> additions = load(vertices);
            vertices = additions.iterator();
            while(vertices.hasNext()){
                //you can't modify the vertices list while iterating it,
                //so add their additions here.
                String next = vertices.next();
                plugin.debug("Adding vertex {0} to graph", next);
                weightedGraph.addVertex(next);
            }
            plugin.debug("Finding weights for {0} vertices.", additions.size());
            vertices = additions.iterator();
        }

        plugin.settings.putAllBlockMetadata();

        plugin.log("Built new table with {0} vertices and {1} edges", weightedGraph.vertexSet().size(), weightedGraph.edgeSet().size());
    }

    private Set<String> load(Iterator<String> vertices) {
        Set<String> additions = new HashSet<>();
        while(vertices.hasNext()) {
            String location = vertices.next();
            for (BlockFace direction : BlockFace.values()) {
                // Relies on the four horizontal faces coming before UP in BlockFace's declaration
                // order, so only those four are tried.
                if (direction == BlockFace.UP)
                    break; //stop processing past horizontal block faces
                RailEdge edge = getEdge(location, direction, additions);
                if (edge != null) {
                    plugin.debug("found edge {0}:{1} weight:{2}", location, edge.vertex, edge.weight);
                    LabeledEdge labeledEdge = new LabeledEdge(location, edge.vertex, direction, edge.weight);
                    weightedGraph.addEdge(labeledEdge);
                    // The end vertex is queued for another pass only while the reverse edge is
                    // missing, so it is walked from in turn; once both directions exist it is not
                    // revisited.
                    if (!weightedGraph.containsEdge(edge.vertex, location)) {
                        plugin.debug("Edge discovered new vertex at {0}", edge.vertex);
                        additions.add(edge.vertex);
                    } else {
                        plugin.debug("graph already contains edge {0} to {1}", edge.vertex, location);
                    }
                } else {
                    // Once something has been found this pass, a direction with no edge re-queues
                    // this vertex, so a walk that stopped at a switch just added becomes an edge
                    // next pass, when the switch is a vertex.
                    if (additions.size() > 0) {
                        additions.add(location);
                    }
                }

            }
        }
        return additions;
    }

    /**
     * Tries the neighbouring block in the given direction at the same height, then one up, then
     * one down, and walks the first that is rail, passing the vertex as the block the walk came
     * from.
     */
    private RailEdge getEdge(String key, BlockFace direction, Set<String> additions) {
        Location vertex = Coordinates.location(plugin, key);
        Location next = vertex.clone().add(vectorFromBlockFace(direction));
        if (isRail(next)) {
            plugin.debug("Getting edge starting {0} to {1}", vertex, next);
            return getWeight(next, vertex, additions);
        }

        next = vertex.clone().add(vectorFromBlockFace(direction)).add(vectorFromBlockFace(BlockFace.UP));
        if (isRail(next)) {
            plugin.debug("Getting edge starting {0} up to {1}", vertex, next);
            return getWeight(next, vertex, additions);
        }

        next = vertex.clone().add(vectorFromBlockFace(direction)).add(vectorFromBlockFace(BlockFace.DOWN));
        if (isRail(next)) {
            plugin.debug("Getting edge starting {0} down to {1}", vertex, next);
            return getWeight(next, vertex, additions);
        }

        return null;
    }

    private Vector vectorFromBlockFace(BlockFace direction) {
        return new Vector(direction.getModX(), direction.getModY(), direction.getModZ());
    }

    /**
     * Follows the line one block at a time, with last preventing a step back. Weight counts the
     * blocks checked before a vertex is met: if the first block is itself a vertex the weight is
     * 0, and with one plain rail between two vertices it is 1.
     */
    private RailEdge getWeight(Location current, Location last, Set<String> additions) {
        int weight = 0;

        while (true) {
            String currentKey = Coordinates.key(current);
            if (weightedGraph.vertexSet().contains(currentKey)) {
                //something from the weightedGraph has been reached.
                plugin.debug("getWeight-1 found vertex {0} weight {1} in weightedGraph", currentKey, weight);
                return new RailEdge(currentKey, weight);
            }

            List<Location> adjoiningRails = getAdjoiningRails(current);
            weight++;
            // Three or four neighbouring rails mark a switch, two a plain line, and one or zero an
            // end of track.
            switch (adjoiningRails.size()) {
                case 3:
                case 4:
                    /*
                        a switch: mark the block as a router and
                        add it to the set of new vertices that will be returned
                     */
                    String key = Coordinates.key(current);
                    // A switch already in the graph, or already found this pass, is neither tagged
                    // nor queued again.
                    if (!weightedGraph.containsVertex(key) && !additions.contains(key)) {
                        SmartBlock sb = plugin.smartBlocks.getOrNew(current.getBlock());
                        sb.setMetadata(ConductorMetadata.router, "switch");
                        plugin.smartBlocks.updateBlock(sb);
                        plugin.debug("Discovered new vertex while finding weight at {0}", key);
                        additions.add(key);
                    }
                    return null;

                case 2:
                    //normal line, keep processing!
                    if (adjoiningRails.get(0).equals(last)) {
                        last = current;
                        current = adjoiningRails.get(1);
                    } else {
                        last = current;
                        current = adjoiningRails.get(0);
                    }
                    break;
                case 1:
                    if (adjoiningRails.get(0).equals(last)) {
                        //the only adjoining rail is the one we came from
                        plugin.debug("{0} reached with no vertex", current);
                        return null;
                    }

                    //this could be a vertex though!
                    String adjoiningKey = Coordinates.key(adjoiningRails.get(0));
                    // A single neighbour other than the block just left ends the walk with an edge
                    // only if it is already a vertex; the weight then does not count that
                    // neighbour.
                    if (weightedGraph.vertexSet().contains(adjoiningKey)) {
                        plugin.debug("getWeight-2 found vertex {0} weight {1} in weightedGraph", adjoiningKey, weight);
                        return new RailEdge(adjoiningKey, weight);
                    }

                    return null;
                case 0:
                    //dead end, throw this away!
                    plugin.debug("{0} has no adjoining rails", current);
                    return null;
            }
        }
    }

    /**
     * Lists every rail block at the fourteen offsets in enum order; the block the walk came from
     * is included when it is rail.
     */
    private List<Location> getAdjoiningRails(Location rail) {
        List<Location> rails = new LinkedList<>();
        for (RailDirection d : RailDirection.values()) {
            Location adjoining = rail.clone().add(d.vector);
            if (isRail(adjoining))
                rails.add(adjoining);
        }
        return rails;
    }

    private boolean isRail(Location loc) {
        return isRail(loc.getBlock());
    }

    private boolean isRail(Block block) {

        switch (block.getType()) {
            case RAILS:
            case POWERED_RAIL:
            case ACTIVATOR_RAIL:
            case DETECTOR_RAIL:
                return true;
            default:
                return false;
        }
    }

    /**
     * Only the map keys are used; they must match the format of Coordinates.key, because walks
     * find vertices by comparing those strings.
     */
    private void addVertices(Map<String, String> allBlocksWithMetadata) {
        for (String key : allBlocksWithMetadata.keySet()) {
            weightedGraph.addVertex(key);
        }
    }
}
