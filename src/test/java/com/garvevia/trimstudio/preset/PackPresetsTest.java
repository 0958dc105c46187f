/*
 * Runs the presets screen in a game whose directory holds the packs Alpha, Beta and Gamma, with
 * options.txt selecting vanilla, Beta and Alpha in that order. Presets are checked by parsing
 * resource-pack-presets.json. The tests cover the first tick filling Default, creating, renaming,
 * deleting and paging presets, each preset's pack toggles and order, applying with both reload
 * outcomes, and the toggle and preset keys.
 */
package com.garvevia.trimstudio.preset;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import com.garvevia.trimstudio.Game;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PackPresetsTest {
    @TempDir
    Path dir;

    /**
     * Pack ids take the form file/<folder>. options.txt lists Beta before Alpha, and that order is
     * what the tests expect Default to take.
     */
    @BeforeEach
    void makePacks() throws Exception {
        for (String pack : new String[] { "Alpha", "Beta", "Gamma" }) {
            Files.createDirectories(dir.resolve("resourcepacks").resolve(pack));
            Files.writeString(dir.resolve("resourcepacks").resolve(pack).resolve("pack.mcmeta"), "{\"pack\": {\"pack_format\": 46}}");
        }
        Files.writeString(dir.resolve("options.txt"), "resourcePacks:[\"vanilla\",\"file/Beta\",\"file/Alpha\"]\n");
    }

    /**
     * Matches the name exactly and fails the test when no preset has it.
     */
    private JsonObject preset(Game game, String name) throws Exception {
        for (JsonElement preset : JsonParser.parseString(game.config("resource-pack-presets.json")).getAsJsonObject().getAsJsonArray("presets")) {
            if (preset.getAsJsonObject().get("name").getAsString().equals(name)) return preset.getAsJsonObject();
        }
        throw new AssertionError("no preset " + name);
    }

    private List<String> packs(Game game, String name) throws Exception {
        List<String> packs = new ArrayList<>();
        preset(game, name).getAsJsonArray("packs").forEach(pack -> packs.add(pack.getAsString()));
        return packs;
    }

    /**
     * Ticks before M, so Default already holds the selected packs when the presets screen opens.
     */
    private Game openPresets() throws Exception {
        Game game = new Game(dir);
        game.run("tick", "key M");
        game.click("Resource Packs");
        game.click("OPEN RESOURCE PACK MANAGER");
        return game;
    }

    @Test
    void theFirstTickStoresTheSelectedOptionalPacksInDefault() throws Exception {
        // The presets file already has Default before any tick, but with no packs. The first tick
        // copies the selected packs except vanilla, in their order.
        Game game = new Game(dir);
        assertEquals(List.of(), packs(game, "Default"));
        game.run("tick");
        assertEquals(List.of("file/Beta", "file/Alpha"), packs(game, "Default"));

        // A later start with a different selection leaves Default's stored packs as they were.
        Files.writeString(dir.resolve("options.txt"), "resourcePacks:[\"vanilla\",\"file/Gamma\"]\n");
        Game again = new Game(dir);
        again.run("tick");
        assertEquals(List.of("file/Beta", "file/Alpha"), packs(again, "Default"));
    }

    @Test
    void presetsAreCreatedRenamedSavedBoundDeletedAndPaged() throws Exception {
        Game game = openPresets();
        // From the labels, ✓ marks the active preset and » the selected one. Pack rows start with
        // ON, OFF or LOCKED, and vanilla is drawn as LOCKED Default.
        game.assertDrawn("✓ » Default", "Preset key: Not bound", "ON  Beta", "ON  Alpha", "LOCKED Default", "OFF Gamma");
        // A new preset copies the packs now selected and is selected itself. Its key line reads
        // "Added after restart".
        game.click("+ New preset");
        game.assertDrawn("» Preset 2", "Preset key: Added after restart", "ON  Beta", "ON  Alpha");
        assertEquals(List.of("file/Beta", "file/Alpha"), packs(game, "Preset 2"));

        // Clicking the name opens it for editing, and eight backspaces delete "Preset 2".
        // "default" clashes with Default ignoring case, so the rename gives "default (2)".
        game.click("Preset 2");
        for (int i = 0; i < 8; i++) game.run("key BACKSPACE");
        game.run("type default");
        game.click("Rename");
        game.assertDrawn("» default (2)");
        game.click("default (2)");
        // Eleven backspaces delete all of "default (2)". The blank rename keeps the old name.
        for (int i = 0; i < 11; i++) game.run("key BACKSPACE");
        game.click("Rename");
        game.assertDrawn("» default (2)");

        // Turning Gamma on appends it to this preset only. Save current pack setup then replaces
        // the list with the packs now selected, Beta and Alpha.
        game.click("OFF Gamma");
        assertEquals(List.of("file/Beta", "file/Alpha", "file/Gamma"), packs(game, "default (2)"));
        game.click("Save current pack setup");
        assertEquals(List.of("file/Beta", "file/Alpha"), packs(game, "default (2)"));
        // After the first delete only Default is left, and deleting it is refused with a message.
        game.click("Delete");
        assertFalse(game.labels().stream().anyMatch(label -> label.contains("default (2)")));
        game.click("Delete");
        game.assertDrawn("✓ » Default", "Keep at least one preset. You can rename it instead.");

        // The console bind command binds the preset's stored keyId to P, and the key line then
        // shows P.
        game.run("bind " + preset(game, "Default").get("keyId").getAsString() + " P");
        game.click("✓ » Default");
        game.assertDrawn("Preset key: P");

        // Seven more presets make eight. Default and Preset 7 are on the first page and Preset 8
        // on the next, and the arrows move between them.
        for (int i = 0; i < 7; i++) game.click("+ New preset");
        List<String> drawn = game.labels();
        assertTrue(drawn.contains("» Preset 8") && !drawn.contains("✓ Default"), drawn.toString());
        game.click("◀");
        game.assertDrawn("✓ Default", "Preset 7");
        game.click("▶");
        game.assertDrawn("» Preset 8");

        // The new folders have no pack.mcmeta yet are still listed as packs. A new game on the
        // same directory shows the pack list paged: Eta on the first page, Zeta on the next.
        for (String pack : new String[] { "Delta", "Epsilon", "Eta", "Theta", "Zeta" }) Files.createDirectories(dir.resolve("resourcepacks").resolve(pack));
        game = openPresets();
        drawn = game.labels();
        assertTrue(drawn.contains("OFF Eta") && !drawn.contains("OFF Zeta"), drawn.toString());
        game.click("Packs ▶");
        drawn = game.labels();
        assertTrue(drawn.contains("OFF Zeta") && !drawn.contains("OFF Eta"), drawn.toString());
        game.click("◀ Packs");
        game.assertDrawn("OFF Eta");
        assertTrue(game.click("Done").contains("screen: Armor Trim Studio"));
    }

    @Test
    void aPackChangesOnlyItsPresetAndMovingItAppliesTheOrder() throws Exception {
        Game game = openPresets();
        game.click("+ New preset");
        game.click("OFF Gamma");
        // Turning Gamma on in Preset 2 reports that only that preset changed, and Default's list
        // stays Beta, Alpha.
        game.assertDrawn("ON  Gamma", "Updated Preset 2 only.");
        assertEquals(List.of("file/Beta", "file/Alpha", "file/Gamma"), packs(game, "Preset 2"));
        assertEquals(List.of("file/Beta", "file/Alpha"), packs(game, "Default"));
        game.click("LOCKED Default");
        game.assertDrawn("Minecraft requires this pack to stay enabled.");

        // pick clicks the last ↑ drawn, the one on the lower pack row. This moves Alpha above
        // Beta. Default is active, so two ticks later options.txt has the new order.
        game.click("✓ Default");
        game.pick("↑");
        assertEquals(List.of("file/Alpha", "file/Beta"), packs(game, "Default"));
        game.run("tick 2");
        assertTrue(Files.readString(dir.resolve("options.txt")).contains("resourcePacks:[\"vanilla\",\"file/Alpha\",\"file/Beta\"]"));
        // Turning both packs off leaves Default with an empty list.
        game.click("ON  Alpha");
        game.click("ON  Beta");
        assertEquals(List.of(), packs(game, "Default"));
    }

    @Test
    void applySelectsThePresetsPacksAndAFailedReloadRestoresTheSelection() throws Exception {
        // The file is written before the game starts. Kit names file/Gone, which has no folder.
        Files.createDirectories(dir.resolve("config/trimstudio"));
        Files.writeString(dir.resolve("config/trimstudio/resource-pack-presets.json"), "{\"presets\": ["
                + "{\"id\": \"d\", \"name\": \"Default\", \"packs\": [\"file/Beta\"]},"
                + "{\"id\": \"k\", \"name\": \"Kit\", \"packs\": [\"file/Gamma\", \"file/Gone\", \"file/Alpha\"]}]}");
        Game game = openPresets();
        game.run("join Me");
        // Apply starts a reload. A second Apply while it runs is refused.
        game.click("Kit");
        game.click("Apply preset");
        game.assertDrawn("Minecraft is reloading the selected packs…");
        game.click("Apply preset");
        game.assertDrawn("A resource reload is already running.");
        // After two ticks the overlay counts the one missing pack. Kit becomes active and the
        // selection is vanilla, Gamma, Alpha, without Gone, both in the game and in options.txt.
        String applied = game.run("tick 2");
        assertTrue(applied.contains("overlay: [Armor Trim Studio] Applied resource pack preset: Kit (1 unavailable pack(s) skipped)"), applied);
        game.assertDrawn("✓ » Kit");
        assertTrue(game.run("packs").contains("selected: vanilla, file/Gamma, file/Alpha"));
        assertTrue(Files.readString(dir.resolve("options.txt")).contains("resourcePacks:[\"vanilla\",\"file/Gamma\",\"file/Alpha\"]"));

        // Breaking Beta's pack.mcmeta makes applying Default fail. The message names the pack, the
        // selection stays Kit's, and Kit stays active, drawn without » because Default is
        // selected.
        Files.writeString(dir.resolve("resourcepacks/Beta/pack.mcmeta"), "{\"pack\": ");
        game.click("Default");
        game.click("Apply preset");
        String failed = game.run("tick 4");
        assertTrue(failed.contains("overlay: [Armor Trim Studio] Could not apply preset: Pack file/Beta could not be loaded"), failed);
        assertTrue(game.run("packs").contains("selected: vanilla, file/Gamma, file/Alpha"));
        game.assertDrawn("✓ Kit");
        // A new Apply starts again after the failure, so the failed reload no longer counts as
        // running.
        game.click("Apply preset");
        game.assertDrawn("Minecraft is reloading the selected packs…");
    }

    @Test
    void theToggleAndPresetKeysApplyPresetsAndClicksDuringAReloadAreDropped() throws Exception {
        Game game = openPresets();
        // The two Escapes close the presets screen and then the studio. O, the toggle key, then
        // only prints a prompt because no pair is chosen.
        game.run("join Me", "key ESCAPE", "key ESCAPE");
        assertTrue(game.run("key O").contains("Choose two presets for the toggle key first."));

        game.run("key M");
        game.click("Resource Packs");
        game.click("OPEN RESOURCE PACK MANAGER");
        game.click("+ New preset");
        // Clicking Toggle A sets it to the selected Preset 2, and Toggle B then shows Default.
        game.click("Toggle A: Default");
        game.assertDrawn("Toggle A: Preset 2", "Toggle B: Default");
        game.run("key ESCAPE", "key ESCAPE");

        String toggled = game.run("key O", "key O", "tick 3");
        // split with limit -1 gives one more piece than there are matches, so the count is the
        // number of applied messages. Exactly one appears because the second O came during the
        // reload.
        assertEquals(1, toggled.split("Applied resource pack preset", -1).length - 1, toggled);
        assertTrue(toggled.contains("Applied resource pack preset: Preset 2"), toggled);
        // The next O press applies the other preset in the pair, Default.
        assertTrue(game.run("key O", "tick 2").contains("Applied resource pack preset: Default"));

        game.run("bind " + preset(game, "Default").get("keyId").getAsString() + " P");
        assertTrue(game.run("key P", "tick 2").contains("Applied resource pack preset: Default"));
    }
}
