package com.quanemex.spigot.routes.interfaces;

import java.util.Iterator;

/**
 * @param <V> the element type
 */
public interface GraphIterator<V, LabeledEdge> extends Iterator<V> {
}
