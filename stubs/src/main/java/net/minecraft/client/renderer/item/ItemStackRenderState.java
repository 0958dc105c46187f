// Stand-in for Minecraft 26.x: the model an item stack is drawn with; here its id and trim.
package net.minecraft.client.renderer.item;

public class ItemStackRenderState {
    String model = "";

    @Override
    public String toString() {
        return model;
    }
}
