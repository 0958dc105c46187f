// Stand-in for Minecraft 26.x: the options kept in options.txt: the selected resource packs and the key bindings.
package net.minecraft.client;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.platform.InputConstants;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public class Options {
    public final KeyMapping keyUp = new KeyMapping("key.forward", InputConstants.Type.KEYSYM, 'W', KeyMapping.Category.MOVEMENT);
    public final KeyMapping keyLeft = new KeyMapping("key.left", InputConstants.Type.KEYSYM, 'A', KeyMapping.Category.MOVEMENT);
    public final KeyMapping keyDown = new KeyMapping("key.back", InputConstants.Type.KEYSYM, 'S', KeyMapping.Category.MOVEMENT);
    public final KeyMapping keyRight = new KeyMapping("key.right", InputConstants.Type.KEYSYM, 'D', KeyMapping.Category.MOVEMENT);
    public final KeyMapping keyJump = new KeyMapping("key.jump", InputConstants.Type.KEYSYM, ' ', KeyMapping.Category.MOVEMENT);
    public final KeyMapping keySprint = new KeyMapping("key.sprint", InputConstants.Type.KEYSYM, 341, KeyMapping.Category.MOVEMENT);
    public final KeyMapping keyAttack = new KeyMapping("key.attack", InputConstants.Type.MOUSE, 0, KeyMapping.Category.GAMEPLAY);
    public final List<String> resourcePacks = new ArrayList<>();
    private final Path file;

    /** Made after the mods' entrypoints, so the bindings saved for their keys are read too. */
    public Options(Path file) {
        this.file = file;
        if (!Files.exists(file)) return;
        try {
            for (String line : Files.readAllLines(file)) {
                int colon = line.indexOf(':');
                if (colon < 0) continue;
                String key = line.substring(0, colon);
                String value = line.substring(colon + 1);
                KeyMapping mapping = key.startsWith("key_") ? KeyMapping.get(key.substring(4)) : null;
                if (key.equals("resourcePacks")) {
                    for (JsonElement id : JsonParser.parseString(value).getAsJsonArray()) resourcePacks.add(id.getAsString());
                } else if (mapping != null && mapping.isKeyboard()) {
                    mapping.setKey(InputConstants.keyCode(value));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void save() {
        JsonArray packs = new JsonArray();
        resourcePacks.forEach(packs::add);
        List<String> lines = new ArrayList<>();
        lines.add("resourcePacks:" + packs);
        for (KeyMapping mapping : KeyMapping.all()) {
            // Only keyboard bindings are written, each as its display name, such as
            // key_key.forward:W, and read back through keyCode. Minecraft's options.txt also keeps
            // mouse bindings and stores keys as names like key.keyboard.w.
            if (mapping.isKeyboard()) lines.add("key_" + mapping.getName() + ":" + mapping.getTranslatedKeyMessage().getString());
        }
        try {
            Files.createDirectories(file.getParent());
            Files.write(file, lines);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
