// Stand-in for Minecraft 26.x (Blaze3D): the transform stack handed to renderers; the console draws no geometry.
package com.mojang.blaze3d.vertex;

public class PoseStack {
}
