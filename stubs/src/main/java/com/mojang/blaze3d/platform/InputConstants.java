// Stand-in for Minecraft 26.x (Blaze3D): input types, and GLFW key codes by name.
package com.mojang.blaze3d.platform;

import java.util.Locale;
import java.util.Map;

public final class InputConstants {
    public static final int UNKNOWN = -1;
    public static final int ESCAPE = 256;
    public static final int BACKSPACE = 259;
    private static final Map<String, Integer> NAMED = Map.ofEntries(Map.entry("SPACE", 32), Map.entry("ESCAPE", ESCAPE),
            Map.entry("ENTER", 257), Map.entry("TAB", 258), Map.entry("BACKSPACE", BACKSPACE), Map.entry("DELETE", 261),
            Map.entry("RIGHT", 262), Map.entry("LEFT", 263), Map.entry("DOWN", 264), Map.entry("UP", 265), Map.entry("LEFT_CONTROL", 341));

    private InputConstants() {
    }

    public enum Type { KEYSYM, SCANCODE, MOUSE }

    /** The GLFW code of a letter, a digit or a named key; UNKNOWN for any other name. */
    public static int keyCode(String name) {
        String upper = name.toUpperCase(Locale.ROOT);
        if (upper.matches("[A-Z0-9]")) return upper.charAt(0);
        return NAMED.getOrDefault(upper, UNKNOWN);
    }

    public static String keyName(int code) {
        if (code >= '0' && code <= '9' || code >= 'A' && code <= 'Z') return String.valueOf((char) code);
        for (Map.Entry<String, Integer> named : NAMED.entrySet()) if (named.getValue() == code) return named.getKey();
        return "Not bound";
    }
}
