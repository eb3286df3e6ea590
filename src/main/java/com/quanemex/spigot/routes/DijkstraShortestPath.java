/*
 * Finds a lightest path in a WeightedGraph by Dijkstra's method. It repeatedly settles the
 * unsettled vertex of least known distance and relaxes that vertex's outgoing edges. For each
 * improved vertex it remembers the edge that reached it, then walks those edges back from end to
 * start.
 */
package com.quanemex.spigot.routes;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Least-weight paths along directed edges.
 */
public class DijkstraShortestPath {

    /**
     * Returns the edges of a lightest path from start to end in order, or an empty list when end
     * cannot be reached; both must be vertices of the graph.
     */
    public static List<LabeledEdge> findPathBetween(WeightedGraph graph, String start, String end) {
        for (String vertex : new String[]{start, end}) {
            if (!graph.containsVertex(vertex)) {
                throw new IllegalArgumentException("Graph must contain the vertex " + vertex);
            }
        }
        Map<String, Integer> distance = new HashMap<>();
        Map<String, LabeledEdge> reachedBy = new HashMap<>();
        Set<String> settled = new HashSet<>();
        distance.put(start, 0);
        while (true) {
            String nearest = null;
            // A linear scan stands in for a priority queue; ties go to whichever vertex the
            // HashMap yields first.
            for (Map.Entry<String, Integer> d : distance.entrySet()) {
                if (!settled.contains(d.getKey()) && (nearest == null || d.getValue() < distance.get(nearest))) {
                    nearest = d.getKey();
                }
            }
            if (nearest == null) {
                return Collections.emptyList();
            }
            // End is taken as final as soon as it is nearest, before being settled; this holds
            // while weights are not negative.
            if (nearest.equals(end)) {
                break;
            }
            settled.add(nearest);
            for (LabeledEdge edge : graph.edgesFrom(nearest)) {
                int d = distance.get(nearest) + edge.weight;
                if (!distance.containsKey(edge.target) || d < distance.get(edge.target)) {
                    distance.put(edge.target, d);
                    reachedBy.put(edge.target, edge);
                }
            }
        }
        LinkedList<LabeledEdge> path = new LinkedList<>();
        // Follows each reaching edge's source back to start; when start equals end the loop never
        // runs and an empty list comes back, just as for an unreachable end.
        for (String vertex = end; !vertex.equals(start); vertex = path.getFirst().getSource()) {
            path.addFirst(reachedBy.get(vertex));
        }
        return path;
    }
}
