// Stand-in for Minecraft 26.x: an axis-aligned box in the world.
package net.minecraft.world.phys;

public record AABB(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
}
