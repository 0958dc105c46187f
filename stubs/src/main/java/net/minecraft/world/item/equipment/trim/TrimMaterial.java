// Stand-in for Minecraft 26.x: a trim material, named by its asset.
package net.minecraft.world.item.equipment.trim;

public record TrimMaterial(String assetName) {
}
