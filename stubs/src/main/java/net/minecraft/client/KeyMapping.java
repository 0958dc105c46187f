// Stand-in for Minecraft 26.x: a named key binding that counts the clicks of its key.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class KeyMapping {
    private static final Map<String, KeyMapping> ALL = new LinkedHashMap<>();
    private final String name;
    private final InputConstants.Type type;
    private final Category category;
    private int key;
    private int clickCount;
    private boolean down;

    public KeyMapping(String name, InputConstants.Type type, int key, Category category) {
        this.name = name;
        this.type = type;
        this.key = key;
        this.category = category;
        ALL.put(name, this);
    }

    public static KeyMapping get(String name) {
        return ALL.get(name);
    }

    public static Collection<KeyMapping> all() {
        return ALL.values();
    }

    /** A press of a keyboard key: one click for each mapping bound to it. Returns their names. */
    public static List<String> click(int key) {
        List<String> clicked = new ArrayList<>();
        for (KeyMapping mapping : ALL.values()) {
            if (mapping.type == InputConstants.Type.KEYSYM && mapping.key == key) {
                mapping.clickCount++;
                clicked.add(mapping.name);
            }
        }
        return clicked;
    }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public void setDown(boolean down) {
        this.down = down;
    }

    public String getName() {
        return name;
    }

    public boolean isKeyboard() {
        return type == InputConstants.Type.KEYSYM;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public Component getTranslatedKeyMessage() {
        // Mouse bindings read "Button 1" for button 0 and so on. Minecraft shows translated names
        // here, such as Left Button for the first mouse button.
        return Component.literal(isKeyboard() ? InputConstants.keyName(key) : "Button " + (key + 1));
    }

    public record Category(Identifier id) {
        private static final Set<Identifier> REGISTERED = new HashSet<>();
        public static final Category MOVEMENT = register(Identifier.withDefaultNamespace("movement"));
        public static final Category GAMEPLAY = register(Identifier.withDefaultNamespace("gameplay"));

        public static Category register(Identifier id) {
            if (!REGISTERED.add(id)) throw new IllegalArgumentException("Category '" + id + "' is already registered.");
            return new Category(id);
        }
    }
}
