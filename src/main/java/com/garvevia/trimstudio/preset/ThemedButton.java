/*
 * Draws a flat, theme-colored button whose colors are read from ArmorTrimScreen's static accessors
 * each time it is drawn. Callers get one through themedBuilder, set its bounds, then call build.
 * The fill, the top and bottom edge lines and the text color each depend on hover or focus and on
 * the active flag.
 */
package com.garvevia.trimstudio.preset;

import com.garvevia.trimstudio.gui.ArmorTrimScreen;

import net.minecraft.network.chat.Component;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;

final class ThemedButton extends Button {
    private ThemedButton(int x, int y, int width, int height, Component message, Button.OnPress onPress) {
        super(x, y, width, height, message, onPress, Button.DEFAULT_NARRATION);
    }

    /**
     * Fixes the message and press handler. Position and size come later from bounds.
     */
    public static Builder themedBuilder(Component message, Button.OnPress onPress) {
        return new Builder(message, onPress);
    }

    protected void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        int accent = ArmorTrimScreen.activeAccent();
        int control = ArmorTrimScreen.activeCard();
        int muted = ArmorTrimScreen.activeMuted();
        // Because amount weights the second color, hover fill is 82% accent and 18% control, so it
        // stays close to the accent.
        int fill = this.isHoveredOrFocused() ? mix(accent, control, 0.18f) : control;
        // When active is false, this replaces any fill chosen above with control moved 18%
        // toward black.
        if (!this.active) fill = mix(control, 0xFF000000, 0.18f);
        graphics.fill(this.getX(), this.getY(), this.getX() + this.width, this.getY() + this.height, fill);
        // Only top and bottom 1-pixel lines are drawn, with no side edges.
        int edge = this.isHoveredOrFocused() ? accent : mix(accent, control, 0.35f);
        graphics.fill(this.getX(), this.getY(), this.getX() + this.width, this.getY() + 1, edge);
        graphics.fill(this.getX(), this.getY() + this.height - 1, this.getX() + this.width, this.getY() + this.height, edge);
        int text = this.active ? (this.isHoveredOrFocused() ? ArmorTrimScreen.activeText() : muted) : mix(muted, control, 0.35f);
        // Vertical offset is (height - 9) / 2 with integer division, so a height of 20 gives 5.
        graphics.centeredText(Minecraft.getInstance().font, this.getMessage(), this.getX() + this.width / 2,
                this.getY() + (this.height - 9) / 2, text);
    }

    // Linear blend of two RGB colors; the result is always fully opaque.
    private static int mix(int first, int second, float amount) {
        // Casting truncates rather than rounds, so 255 * 0.82 = 209.1 becomes 209. Input alpha is
        // ignored.
        int red = (int) (((first >> 16) & 255) * (1f - amount) + ((second >> 16) & 255) * amount);
        int green = (int) (((first >> 8) & 255) * (1f - amount) + ((second >> 8) & 255) * amount);
        int blue = (int) ((first & 255) * (1f - amount) + (second & 255) * amount);
        return 0xFF000000 | (red << 16) | (green << 8) | blue;
    }

    static final class Builder {
        private final Component message;
        private final Button.OnPress onPress;
        private int x;
        private int y;
        private int width;
        private int height;

        private Builder(Component message, Button.OnPress onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        /**
         * No checks are made. Without a call, build gets zeros for the position and size.
         */
        Builder bounds(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        ThemedButton build() {
            return new ThemedButton(x, y, width, height, message, onPress);
        }
    }
}
