// Stand-in for Minecraft 26.x: a one-line text field that takes typing and backspace while focused.
package net.minecraft.client.gui.components;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private Component hint;
    private boolean bordered = true;
    private int textColor = 0xFFE0E0E0;
    private int textColorUneditable = 0xFF707070;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public String getValue() {
        return value;
    }

    /** Cut to the maximum length; the responder hears of it. */
    public void setValue(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        if (responder != null) responder.accept(value);
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) setValue(value);
    }

    public void setHint(Component hint) {
        this.hint = hint;
    }

    public void setBordered(boolean bordered) {
        this.bordered = bordered;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setTextColorUneditable(int color) {
        textColorUneditable = color;
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public boolean charTyped(char character) {
        // Text always goes on the end, with no cursor. The game's box inserts at its cursor and
        // also refuses input when it is not editable.
        if (!isFocused() || !visible || Character.isISOControl(character) || value.length() >= maxLength) return false;
        setValue(value + character);
        return true;
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // Only Backspace is handled. Arrows, Delete, Home, End, select-all and the clipboard keys
        // do nothing here, unlike in the game's box.
        if (!isFocused() || !visible || event.key() != InputConstants.BACKSPACE || value.isEmpty()) return false;
        setValue(value.substring(0, value.length() - 1));
        return true;
    }

    /** The value, or the hint while it is empty and not focused. */
    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        int textX = bordered ? getX() + 4 : getX();
        int textY = bordered ? getY() + (height - 8) / 2 : getY();
        if (bordered) {
            graphics.fill(getX() - 1, getY() - 1, getX() + width + 1, getY() + height + 1, isFocused() ? 0xFFFFFFFF : 0xFFA0A0A0);
            graphics.fill(getX(), getY(), getX() + width, getY() + height, 0xFF000000);
        }
        if (!value.isEmpty()) graphics.text(font, value, textX, textY, active ? textColor : textColorUneditable, true);
        else if (hint != null && !isFocused()) graphics.text(font, hint.getString(), textX, textY, 0xFF808080, false);
    }
}
