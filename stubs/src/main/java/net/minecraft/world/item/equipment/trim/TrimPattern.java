// Stand-in for Minecraft 26.x: a trim pattern, named by its asset.
package net.minecraft.world.item.equipment.trim;

import net.minecraft.resources.Identifier;

public record TrimPattern(Identifier assetId) {
}
