package com.garvevia.trimstudio.preset;

import com.garvevia.trimstudio.gui.ArmorTrimScreen;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;

final class ThemedButton extends class_4185 {
    private ThemedButton(int x, int y, int width, int height, class_2561 message, class_4185.class_4241 onPress) {
        super(x, y, width, height, message, onPress, class_4185.field_40754);
    }

    public static Builder themedBuilder(class_2561 message, class_4185.class_4241 onPress) {
        return new Builder(message, onPress);
    }

    protected void method_75752(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        int accent = ArmorTrimScreen.activeAccent();
        int control = ArmorTrimScreen.activeCard();
        int muted = ArmorTrimScreen.activeMuted();
        // mix(accent, control, 0.18f) keeps 82% of accent and 18% of control.
        int fill = this.method_25367() ? mix(accent, control, 0.18f) : control;
        // When field_22763 is false, this replaces any fill chosen above with control moved 18%
        // toward black.
        if (!this.field_22763) fill = mix(control, 0xFF000000, 0.18f);
        graphics.method_25294(this.method_46426(), this.method_46427(), this.method_46426() + this.field_22758, this.method_46427() + this.field_22759, fill);
        int edge = this.method_25367() ? accent : mix(accent, control, 0.35f);
        // These are one-pixel edge lines along the top and bottom only.
        graphics.method_25294(this.method_46426(), this.method_46427(), this.method_46426() + this.field_22758, this.method_46427() + 1, edge);
        graphics.method_25294(this.method_46426(), this.method_46427() + this.field_22759 - 1, this.method_46426() + this.field_22758, this.method_46427() + this.field_22759, edge);
        int text = this.field_22763 ? (this.method_25367() ? ArmorTrimScreen.activeText() : muted) : mix(muted, control, 0.35f);
        // The text is offset by (height − 9) / 2, which is 5 for a button 20 high.
        graphics.method_27534(class_310.method_1551().field_1772, this.method_25369(), this.method_46426() + this.field_22758 / 2,
                this.method_46427() + (this.field_22759 - 9) / 2, text);
    }

    // Linear blend of two RGB colors; the result is always fully opaque.
    private static int mix(int first, int second, float amount) {
        // The alpha bytes of both inputs are ignored. An amount of 0 returns first and 1 returns
        // second. Channels truncate, so 255 blended with 0 at 0.18 gives (int) 209.1 = 209.
        int r = (int) (((first >> 16) & 255) * (1f - amount) + ((second >> 16) & 255) * amount);
        int g = (int) (((first >> 8) & 255) * (1f - amount) + ((second >> 8) & 255) * amount);
        int blue = (int) ((first & 255) * (1f - amount) + (second & 255) * amount);
        return 0xFF000000 | (r << 16) | (g << 8) | blue;
    }

    static final class Builder {
        private final class_2561 message;
        private final class_4185.class_4241 onPress;
        private int x;
        private int y;
        private int width;
        private int height;

        private Builder(class_2561 message, class_4185.class_4241 onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        Builder bounds(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        /**
         * If bounds was never called, the position and size stay at their defaults of 0.
         */
        ThemedButton build() {
            return new ThemedButton(x, y, width, height, message, onPress);
        }
    }
}
