package com.quanemex.spigot.routes;

import java.text.MessageFormat;

import org.bukkit.block.BlockFace;

/**
 * A directed rail run from one vertex key to another, labelled with the face by which it leaves
 * its source and weighted by the rails walked.
 */
public class LabeledEdge {
    private final String source;
    /**
     * Target and weight are read directly within the package by the graph and the path search.
     */
    final String target;
    private final BlockFace direction;
    /**
     * Weights are summed along a path; the path search needs them not negative.
     */
    final int weight;

    public LabeledEdge(String source, String target, BlockFace direction, int weight) {
        this.source = source;
        this.target = target;
        this.direction = direction;
        this.weight = weight;
    }

    public String getSource() {
        return source;
    }

    public BlockFace direction() {
        return direction;
    }

    public String toString() {
        return MessageFormat.format("{0} -> {1} heading {2} weight {3}", source, target, direction, weight);
    }
}
