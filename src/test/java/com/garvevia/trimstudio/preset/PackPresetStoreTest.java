/*
 * Tests PackPresetStore directly. A FabricLoader built on a temporary directory keeps the store's
 * file under config/trimstudio there, and each test starts from a store that has been loaded once.
 * The tests cover creating and ordering the Default preset, unique names, what deletion does to
 * the active preset and the toggle pair, pack order rules, and loading a broken file.
 */
package com.garvevia.trimstudio.preset;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PackPresetStoreTest {
    @TempDir
    Path dir;
    private PackPresetStore store;

    @BeforeEach
    void start() {
        new FabricLoader(dir);
        store = new PackPresetStore();
        store.load();
    }

    @Test
    void firstLoadMakesDefaultFirstAndActive() {
        PackPresetStore.Preset created = store.ensureDefaultPreset();
        assertEquals(List.of("Default"), store.presets().stream().map(PackPresetStore.Preset::name).toList());
        assertEquals(created.id(), store.activePresetId());

        // A loader on a subdirectory gives the second store its own file. There Kit, created
        // first, becomes active. ensureDefaultPreset returns the existing "default" preset
        // (matched ignoring case) as the same object, moves it to the front and makes it active.
        new FabricLoader(dir.resolve("older"));
        PackPresetStore older = new PackPresetStore();
        older.load();
        PackPresetStore.Preset kit = older.create("Kit", List.of());
        PackPresetStore.Preset defaults = older.create("default", List.of());
        assertEquals(kit.id(), older.activePresetId());
        assertSame(defaults, older.ensureDefaultPreset());
        assertEquals(List.of(defaults, kit), older.presets());
        assertEquals(defaults.id(), older.activePresetId());

        // After Kit is set active and the store is loaded again, a later ensureDefaultPreset
        // leaves Kit active.
        older.setActivePresetId(kit.id());
        older.load();
        older.ensureDefaultPreset();
        assertEquals(kit.id(), older.activePresetId());
    }

    @Test
    void namesAreUniqueIgnoringCaseAndABlankRenameChangesNothing() {
        PackPresetStore.Preset kit = store.create("Kit", List.of());
        // " kit " is trimmed and clashes with Kit ignoring case, so it gets " (2)" and keeps its
        // typed case. A blank name becomes New Preset.
        assertEquals("kit (2)", store.create(" kit ", List.of()).name());
        assertEquals("New Preset", store.create(" ", List.of()).name());
        assertFalse(store.rename(kit, "  "));
        assertEquals("Kit", kit.name());
        // A rename to a name held by another preset, ignoring case, also gets " (2)". A rename to
        // its own name in another case is allowed without a suffix.
        assertTrue(store.rename(kit, "NEW PRESET"));
        assertEquals("NEW PRESET (2)", kit.name());
        assertTrue(store.rename(kit, "kit"));
        assertEquals("kit", kit.name());
    }

    @Test
    void deleteMovesTheActivePresetAndTheTogglePair() {
        PackPresetStore.Preset defaults = store.ensureDefaultPreset();
        PackPresetStore.Preset a = store.create("A", List.of());
        PackPresetStore.Preset b = store.create("B", List.of());
        store.setActivePresetId(a.id());
        store.setTogglePair(a.id(), b.id());
        // Deleting A, which is active and the first toggle slot, makes Default active and puts
        // Default in that slot. Deleting B afterwards empties the second slot instead of refilling
        // it.
        store.delete(a);
        assertEquals(defaults.id(), store.activePresetId());
        assertEquals(defaults.id(), store.toggleFirstId());
        assertEquals(b.id(), store.toggleSecondId());
        store.delete(b);
        assertEquals("", store.toggleSecondId());
    }

    @Test
    void packsMoveWithinBoundsAndEnablingMovesAPackToTheEnd() {
        PackPresetStore.Preset preset = store.create("P", List.of("a", "b", "c"));
        // movePack shifts a pack by the step: c with -1 gives a, c, b. A move past either end and
        // an unknown id change nothing.
        store.movePack(preset, "c", -1);
        assertEquals(List.of("a", "c", "b"), preset.packIds());
        store.movePack(preset, "a", -1);
        store.movePack(preset, "b", 1);
        store.movePack(preset, "x", 1);
        assertEquals(List.of("a", "c", "b"), preset.packIds());
        // Disabling c leaves a, b. Enabling a, which is already present, moves it to the end,
        // giving b, a. The reload shows that this order was written to the file.
        store.setPackEnabled(preset, "c", false);
        store.setPackEnabled(preset, "a", true);
        assertEquals(List.of("b", "a"), preset.packIds());
        store.load();
        assertEquals(List.of("b", "a"), store.presets().get(0).packIds());
    }

    @Test
    void aMalformedFileLoadsAsEmpty() throws Exception {
        store.create("P", List.of());
        // The file is cut off in the middle of an object. After load there are no presets and the
        // active id is empty.
        Files.writeString(dir.resolve("config/trimstudio/resource-pack-presets.json"), "{\"presets\": [ {\"id\": ");
        store.load();
        assertTrue(store.presets().isEmpty());
        assertEquals("", store.activePresetId());
    }
}
