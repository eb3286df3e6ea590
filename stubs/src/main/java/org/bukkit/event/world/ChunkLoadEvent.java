// Stand-in for Bukkit's ChunkLoadEvent: a chunk was loaded.
package org.bukkit.event.world;

import org.bukkit.Chunk;

public class ChunkLoadEvent {
    private final Chunk chunk;

    public ChunkLoadEvent(Chunk chunk) {
        this.chunk = chunk;
    }

    public Chunk getChunk() {
        return chunk;
    }
}
