// Stand-in for Minecraft 26.x: what a renderer extracts from a living entity before drawing it.
package net.minecraft.client.renderer.entity.state;

public class LivingEntityRenderState {
}
