package com.quanemex.spigot.routes;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Directed graph of vertex keys with at most one edge for each ordered pair of vertices.
 */
public class WeightedGraph {

    /**
     * Outgoing edges of each vertex, by target; adding an edge leaves the key set, and so the
     * vertex set and its iterators, untouched.
     */
    private final Map<String, Map<String, LabeledEdge>> edges = new LinkedHashMap<>();

    public boolean addVertex(String vertex) {
        // An existing vertex keeps its edges, and false reports that it was already there.
        return edges.putIfAbsent(vertex, new LinkedHashMap<>()) == null;
    }

    public boolean containsVertex(String vertex) {
        return edges.containsKey(vertex);
    }

    public Set<String> vertexSet() {
        return Collections.unmodifiableSet(edges.keySet());
    }

    /**
     * Adds the edge from its source to its target unless that pair already has one; both must be
     * vertices.
     */
    public boolean addEdge(LabeledEdge edge) {
        // A source that is not a vertex gives a NullPointerException; a second edge for the same
        // pair is dropped, returning false, and the first stays.
        return edges.get(edge.getSource()).putIfAbsent(edge.target, edge) == null;
    }

    public boolean containsEdge(String source, String target) {
        return edges.containsKey(source) && edges.get(source).containsKey(target);
    }

    public Set<LabeledEdge> edgeSet() {
        return edges.values().stream().flatMap(out -> out.values().stream()).collect(Collectors.toSet());
    }

    Collection<LabeledEdge> edgesFrom(String vertex) {
        // A vertex not in the graph gives a NullPointerException.
        return edges.get(vertex).values();
    }
}
