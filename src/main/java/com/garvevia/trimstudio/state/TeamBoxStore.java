/*
 * Keeps a highlight color per player, keyed by trimmed lowercase username, in memory and mirrors
 * it to a properties file in the client config directory. Colors come from a fixed named palette
 * of ARGB ints; the file stores names, so loading maps names to values and saving maps values back
 * to names, with unknown entries becoming Red. Each setColor rewrites the whole file. It also
 * lists the other players in the current level, filtered and ranked by a search query.
 */
package com.garvevia.trimstudio.state;

import com.garvevia.trimstudio.TrimStudioClient;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;

public final class TeamBoxStore {
    public static final String DEFAULT_COLOR = "Red";
    /**
     * Insertion order is kept, so colorNames returns the palette in the order written below; every
     * value has full alpha.
     */
    private static final Map<String, Integer> COLORS = new LinkedHashMap<>();

    static {
        COLORS.put("Green", 0xFF33FF66);
        COLORS.put("Red", 0xFFFF3344);
        COLORS.put("Blue", 0xFF4DA6FF);
        COLORS.put("Yellow", 0xFFFFE34D);
        COLORS.put("Purple", 0xFFB36CFF);
        COLORS.put("Cyan", 0xFF4DE7FF);
        COLORS.put("White", 0xFFF5F7FF);
    }

    private final Path file;
    /**
     * Values are whatever ints setColor received, not only palette entries.
     */
    private final Map<String, Integer> assignments = new HashMap<>();

    public TeamBoxStore() {
        this.file = TrimStudioClient.configDir().resolve("team-box-colors.properties");
        load();
    }

    public static String[] colorNames() {
        return COLORS.keySet().toArray(new String[0]);
    }

    public static int colorValue(String colorName) {
        Integer color = COLORS.get(colorName);
        // An unknown or null name falls back to Red's value.
        return color == null ? COLORS.get(DEFAULT_COLOR) : color;
    }

    public static String colorName(int color) {
        for (Map.Entry<String, Integer> entry : COLORS.entrySet()) {
            // The Integer unboxes, so this compares values. A color outside the palette maps to
            // Red, e.g. setColor(name, 0xFF000000) is saved as Red and reloads as 0xFFFF3344.
            if (entry.getValue() == color) {
                return entry.getKey();
            }
        }
        return DEFAULT_COLOR;
    }

    public void setColor(String username, int color) {
        if (username == null || username.isBlank()) {
            return;
        }
        // Normalizing makes " Steve" and "steve" share one entry; the file is saved immediately.
        assignments.put(normalize(username), color);
        save();
    }

    public int colorFor(Player player) {
        if (player == null) {
            return colorValue(DEFAULT_COLOR);
        }
        // Players with no assignment get Red.
        Integer assigned = assignments.get(normalize(playerName(player)));
        return assigned == null ? colorValue(DEFAULT_COLOR) : assigned;
    }

    public boolean hasAssignment(String username) {
        return username != null && assignments.containsKey(normalize(username));
    }

    public String playerName(Player player) {
        return player.getGameProfile().name();
    }

    /**
     * The local player is skipped, and a null or blank query matches everyone. Sorting ranks exact
     * matches first, then prefix matches, then the rest, each group case-insensitive: for "al",
     * "Al" ranks 0, "Alex" 1, "Sal" 2.
     */
    public List<String> filteredPlayerNames(Minecraft client, String query) {
        List<String> names = new ArrayList<>();
        if (client.level == null) {
            return names;
        }

        String needle = query == null ? "" : query.trim().toLowerCase(Locale.ROOT);
        for (Player player : client.level.players()) {
            if (client.player == player) {
                continue;
            }
            String name = playerName(player);
            String lower = name.toLowerCase(Locale.ROOT);
            if (!needle.isEmpty() && !lower.contains(needle)) {
                continue;
            }
            names.add(name);
        }

        names.sort(Comparator.comparingInt((String name) -> matchRank(name, needle)).thenComparing(String.CASE_INSENSITIVE_ORDER));
        return names;
    }

    private static int matchRank(String name, String needle) {
        if (needle.isEmpty()) {
            // With no query every name ranks equal, leaving plain alphabetical order.
            return 2;
        }
        String lower = name.toLowerCase(Locale.ROOT);
        if (lower.equals(needle)) {
            return 0;
        }
        if (lower.startsWith(needle)) {
            return 1;
        }
        return 2;
    }

    private static String normalize(String username) {
        return username.trim().toLowerCase(Locale.ROOT);
    }

    private void load() {
        if (!Files.exists(file)) {
            return;
        }

        Properties properties = new Properties();
        try (InputStream input = Files.newInputStream(file)) {
            properties.load(input);
            // File keys are used as written, without normalize, so a hand-edited mixed-case key
            // will not be found by lookups.
            for (String key : properties.stringPropertyNames()) {
                String colorName = properties.getProperty(key);
                assignments.put(key, colorValue(colorName));
            }
        } catch (IOException ignored) {
        }
    }

    private void save() {
        // The file is rebuilt from the whole map, so entries removed from it would vanish from
        // disk.
        Properties properties = new Properties();
        for (Map.Entry<String, Integer> entry : assignments.entrySet()) {
            properties.setProperty(entry.getKey(), colorName(entry.getValue()));
        }
        try {
            Files.createDirectories(file.getParent());
            try (OutputStream output = Files.newOutputStream(file)) {
                properties.store(output, "Armor Trim Studio team box colors");
            }
        } catch (IOException ignored) {
        }
    }
}
