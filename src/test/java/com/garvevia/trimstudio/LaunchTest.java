/*
 * Starts a game in a temporary directory, ticks once, then opens the studio with M and checks the
 * labels on its first page. A second M while the studio is open, followed by a tick, reports no
 * screen, and Escape closes the studio. By then profiles.properties holds five profiles and the
 * presets file holds a Default preset.
 */
package com.garvevia.trimstudio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LaunchTest {
    @Test
    void keyMOpensTheStudioOnceAndEscapeClosesIt(@TempDir Path dir) throws Exception {
        Game game = new Game(dir);
        game.run("tick");
        assertTrue(game.run("key M").contains("screen: Armor Trim Studio"));
        List<String> labels = game.labels();
        assertTrue(labels.containsAll(List.of("MAIN", "Armor & Trims", "Colors", "Profiles", "Resource Packs", "GENERAL", "Team",
                "Settings", "Appearance", "Extras", "About", "ARMOR PIECE", "PATTERN", "TRIM MATERIAL", "Sentry", "Iron")), labels.toString());
        assertEquals(2, labels.stream().filter("Armor & Trims"::equals).count(), "sidebar and header");

        String again = game.run("key M", "tick");
        assertFalse(again.contains("screen"), again);
        assertTrue(game.run("key ESCAPE").contains("screen closed"));

        String profiles = game.config("profiles.properties");
        // Names with a space are checked as properties keys write them: the Java text "Profile\\
        // 2" is the key part Profile\ 2, with the space escaped.
        for (String name : List.of("Default", "Dark", "Drip", "Profile\\ 2", "Profile\\ 3")) {
            assertTrue(profiles.contains("profile." + name + ".helmet.pattern="), name);
        }
        assertTrue(game.config("resource-pack-presets.json").contains("\"name\": \"Default\""));
    }
}
