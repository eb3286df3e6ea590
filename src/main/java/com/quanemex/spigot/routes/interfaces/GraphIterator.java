package com.quanemex.spigot.routes.interfaces;

import java.util.Iterator;

/**
 * @param <V> the element type
 * @param <E> the edge type
 */
public interface GraphIterator<V, E> extends Iterator<V> {
}
