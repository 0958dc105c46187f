// Stand-in for Minecraft 26.x: a submitted gizmo: its box, style, and whether it is drawn over the world.
package net.minecraft.gizmos;

import net.minecraft.world.phys.AABB;

public class GizmoProperties {
    private final AABB box;
    private final GizmoStyle style;
    private boolean alwaysOnTop;

    GizmoProperties(AABB box, GizmoStyle style) {
        this.box = box;
        this.style = style;
    }

    public GizmoProperties setAlwaysOnTop() {
        alwaysOnTop = true;
        return this;
    }

    public AABB box() {
        return box;
    }

    @Override
    public String toString() {
        return String.format("#%08X width %.1f%s", style.strokeColor(), style.strokeWidth(), alwaysOnTop ? " always on top" : "");
    }
}
