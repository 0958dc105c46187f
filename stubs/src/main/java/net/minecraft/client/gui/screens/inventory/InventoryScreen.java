// Stand-in for Minecraft 26.x: draws a living entity in a box on a screen, here as a line of text per armor piece drawn.
package net.minecraft.client.gui.screens.inventory;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.entity.LivingEntity;

public final class InventoryScreen {
    private InventoryScreen() {
    }

    public static void extractEntityInInventoryFollowsMouse(GuiGraphicsExtractor graphics, int x1, int y1, int x2, int y2, int scale,
            float yOffset, float mouseX, float mouseY, LivingEntity entity) {
        Minecraft minecraft = Minecraft.getInstance();
        List<String> drawn = minecraft.getEntityRenderer().draw(entity);
        for (int i = 0; i < drawn.size(); i++) graphics.text(minecraft.font, drawn.get(i), x1 + 2, y1 + 2 + i * minecraft.font.lineHeight, 0xFFFFFFFF, false);
    }
}
