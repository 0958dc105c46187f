// Stand-in for Minecraft 26.x: how a gizmo is drawn: its outline colour and width.
package net.minecraft.gizmos;

public record GizmoStyle(int strokeColor, float strokeWidth) {
    public static GizmoStyle stroke(int color, float width) {
        return new GizmoStyle(color, width);
    }
}
