/*
 * Tests ProfileStore on its own. A FabricLoader on a temporary directory puts profiles.properties
 * there, and profiles are loaded into and saved from TrimStudioState objects. The tests cover
 * seeding the built-in profiles, the Dark profile taking values from a PvP profile, the one-time
 * team boxes migration, and pieces that lack a pattern or a material.
 */
package com.garvevia.trimstudio.state;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProfileStoreTest {
    @TempDir
    Path dir;
    private Path file;

    @BeforeEach
    void start() {
        new FabricLoader(dir);
        file = dir.resolve("config/trimstudio/profiles.properties");
    }

    @Test
    void theBuiltInProfilesAreSeededOnce() {
        // From an empty directory, Drip loads with boots pattern Flow. The change saved here is
        // read back by a new store, so seeding does not overwrite a saved profile.
        ProfileStore store = new ProfileStore();
        TrimStudioState state = new TrimStudioState();
        assertTrue(store.load("Drip", state));
        assertEquals("Flow", state.selection(ArmorPiece.BOOTS).pattern());
        state.selection(ArmorPiece.BOOTS).setPattern("Tide");
        store.save("Drip", state);

        TrimStudioState again = new TrimStudioState();
        new ProfileStore().load("Drip", again);
        assertEquals("Tide", again.selection(ArmorPiece.BOOTS).pattern());
        // load returns true for each built-in name.
        for (String name : new String[] { "Default", "Dark", "Profile 2", "Profile 3" }) assertTrue(store.load(name, new TrimStudioState()), name);
    }

    @Test
    void darkCopiesAPvPProfile() throws Exception {
        // The file already holds a PvP profile. Dark takes PvP's helmet Eye and onlyMe=true, and
        // keeps Sentry on the boots, which PvP does not set.
        Files.createDirectories(file.getParent());
        Files.writeString(file, "profile.PvP.helmet.pattern=Eye\nprofile.PvP.helmet.material=Redstone\nprofile.PvP.onlyMe=true\n");
        TrimStudioState dark = new TrimStudioState();
        new ProfileStore().load("Dark", dark);
        assertEquals("Eye", dark.selection(ArmorPiece.HELMET).pattern());
        assertEquals("Sentry", dark.selection(ArmorPiece.BOOTS).pattern());
        assertTrue(dark.onlyMe());
    }

    @Test
    void theTeamBoxesMigrationRunsOnce() throws Exception {
        Files.createDirectories(file.getParent());
        // The file has no migration flag, so teamBoxes=true loads as false. Once true is saved
        // afterwards, a fresh store keeps it.
        Files.writeString(file, "profile.Default.teamBoxes=true\n");
        ProfileStore store = new ProfileStore();
        TrimStudioState state = new TrimStudioState();
        store.load("Default", state);
        assertFalse(state.teamBoxes());

        state.setTeamBoxes(true);
        store.save("Default", state);
        TrimStudioState again = new TrimStudioState();
        new ProfileStore().load("Default", again);
        assertTrue(again.teamBoxes());
    }

    @Test
    void loadKeepsPiecesThatLackAPatternOrAMaterial() throws Exception {
        Files.createDirectories(file.getParent());
        // The helmet has a pattern but no material, so the test expects Sentry rather than Coast.
        // The boots have both and load. teamBoxes, set true before the load, becomes false, and an
        // unknown profile name makes load return false.
        Files.writeString(file, "profile.Mine.helmet.pattern=Coast\nprofile.Mine.boots.pattern=Rib\nprofile.Mine.boots.material=Gold\n");
        TrimStudioState state = new TrimStudioState();
        state.setTeamBoxes(true);
        assertTrue(new ProfileStore().load("Mine", state));
        assertEquals("Sentry", state.selection(ArmorPiece.HELMET).pattern());
        assertEquals("Rib", state.selection(ArmorPiece.BOOTS).pattern());
        assertEquals("Gold", state.selection(ArmorPiece.BOOTS).material());
        assertFalse(state.teamBoxes());
        assertFalse(new ProfileStore().load("Nobody", state));
    }
}
