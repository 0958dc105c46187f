// Stand-in for Minecraft 26.x: collects what the renderers submit for drawing; here a line each.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

public class SubmitNodeCollector {
    private final List<String> submitted = new ArrayList<>();

    public void submit(String drawn) {
        submitted.add(drawn);
    }

    public List<String> submitted() {
        return submitted;
    }
}
