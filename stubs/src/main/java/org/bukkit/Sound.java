// Stand-in for Bukkit's Sound: only a name, as nothing is played.
package org.bukkit;

public enum Sound {
    ENTITY_GENERIC_EXPLODE
}
