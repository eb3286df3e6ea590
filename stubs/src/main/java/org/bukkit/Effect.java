// Stand-in for Bukkit's Effect: only names, as nothing is rendered.
package org.bukkit;

public enum Effect {
    BLAZE_SHOOT, SMOKE
}
