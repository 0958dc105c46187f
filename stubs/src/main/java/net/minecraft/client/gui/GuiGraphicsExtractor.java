// Stand-in for Minecraft 26.x: the GUI draw calls of a frame, kept as lines that say what was drawn where.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class GuiGraphicsExtractor {
    private final List<int[]> fills = new ArrayList<>();
    private final List<String> drawn = new ArrayList<>();

    public void fill(int x1, int y1, int x2, int y2, int color) {
        fills.add(new int[] { Math.min(x1, x2), Math.min(y1, y2), Math.max(x1, x2), Math.max(y1, y2), color });
    }

    /** Written as "text X,Y #COLOR on #BACKGROUND: TEXT", the background being the last fill under its corner. */
    public void text(Font font, String text, int x, int y, int color, boolean shadow) {
        int background = 0;
        for (int[] fill : fills) if (x >= fill[0] && x < fill[2] && y >= fill[1] && y < fill[3]) background = fill[4];
        drawn.add(String.format("text %d,%d #%08X on #%08X: %s", x, y, color, background, text));
    }

    public void centeredText(Font font, String text, int x, int y, int color) {
        text(font, text, x - font.width(text) / 2, y, color, true);
    }

    public void centeredText(Font font, Component text, int x, int y, int color) {
        centeredText(font, text.getString(), x, y, color);
    }

    public void item(ItemStack stack, int x, int y) {
        ItemStackRenderState state = new ItemStackRenderState();
        Minecraft.getInstance().getItemModelResolver().updateForTopItem(state, stack);
        drawn.add("item " + x + "," + y + " " + state);
    }

    public List<String> drawn() {
        return drawn;
    }
}
