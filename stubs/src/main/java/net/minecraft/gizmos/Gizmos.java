// Stand-in for Minecraft 26.x: debug shapes, submitted to the collection in force.
package net.minecraft.gizmos;

import java.util.List;

import net.minecraft.world.phys.AABB;

public final class Gizmos {
    private static List<GizmoProperties> collector;

    private Gizmos() {
    }

    /** Outside a collection the shape is dropped. */
    public static GizmoProperties cuboid(AABB box, GizmoStyle style) {
        GizmoProperties properties = new GizmoProperties(box, style);
        if (collector != null) collector.add(properties);
        return properties;
    }

    public static TemporaryCollection withCollector(List<GizmoProperties> target) {
        List<GizmoProperties> previous = collector;
        collector = target;
        return () -> collector = previous;
    }

    public interface TemporaryCollection extends AutoCloseable {
        @Override
        void close();
    }
}
