// Stand-in for Bukkit's MaterialData: the data of a block with none of its own.
package org.bukkit.material;

public class MaterialData {
}
