/*
 * Checks TeamBoxStore against a throwaway game directory. Each test makes a FabricLoader rooted
 * there and a ConsoleGame whose apply commands put named players into the level, so the saved
 * colours file sits under that directory's config folder. The first test saves colours, edits the
 * file by hand and reads it with a fresh store. The second test checks which player names a filter
 * matches, and in what order.
 */
package com.garvevia.trimstudio.state;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.main.ConsoleGame;
import net.minecraft.world.entity.player.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TeamBoxStoreTest {
    @TempDir
    Path dir;
    private ConsoleGame game;

    @BeforeEach
    void start() {
        // Made before the game so that FabricLoader.getInstance() names this test's directory; the
        // game is given an empty mod-start step.
        new FabricLoader(dir);
        game = new ConsoleGame(dir, () -> { });
    }

    private static Player player(String name) {
        return Minecraft.getInstance().level.players().stream().filter(p -> p.getGameProfile().name().equals(name)).findFirst().orElseThrow();
    }

    @Test
    void colorsAreKeptByNormalisedNameAndReloaded() throws Exception {
        game.apply("join Me Steve Alex");
        TeamBoxStore store = new TeamBoxStore();
        store.setColor("  Steve ", TeamBoxStore.colorValue("Blue"));
        // A blank name is expected to be ignored. The padded, mixed-case name is expected to be
        // stored trimmed and lower-case, which is why the file holds steve=Blue and the lookup for
        // STEVE succeeds.
        store.setColor(" ", TeamBoxStore.colorValue("Blue"));
        assertTrue(store.hasAssignment("STEVE"));
        Path file = dir.resolve("config/trimstudio/team-box-colors.properties");
        assertTrue(Files.readString(file).contains("steve=Blue"));

        // A line appended by hand is read by a new store. For alex the test expects hasAssignment
        // to be true but colorFor to give Red, the same colour as Me, who was never assigned one.
        Files.writeString(file, Files.readString(file) + "alex=Pink\n");
        TeamBoxStore reloaded = new TeamBoxStore();
        assertEquals(TeamBoxStore.colorValue("Blue"), reloaded.colorFor(player("Steve")));
        assertTrue(reloaded.hasAssignment("alex"));
        assertEquals(TeamBoxStore.colorValue("Red"), reloaded.colorFor(player("Alex")));
        assertEquals(TeamBoxStore.colorValue("Red"), reloaded.colorFor(player("Me")));
    }

    @Test
    void playerNamesAreFilteredAndOrderedWithoutTheLocalPlayer() {
        TeamBoxStore store = new TeamBoxStore();
        // Before any player has joined, an empty filter is expected to give an empty list.
        assertTrue(store.filteredPlayerNames(Minecraft.getInstance(), "").isEmpty());
        game.apply("join Steve Bestes steve2 Ste Alex");
        // Steve, joined first, never appears in these lists. The filter is expected to be trimmed
        // and case-insensitive, and names starting with the text come before names that only
        // contain it: Ste and steve2 come before Bestes, which sorts first when there is no
        // filter.
        assertEquals(List.of("Ste", "steve2", "Bestes"), store.filteredPlayerNames(Minecraft.getInstance(), " STE "));
        assertEquals(List.of("Alex", "Bestes", "Ste", "steve2"), store.filteredPlayerNames(Minecraft.getInstance(), null));
        assertFalse(store.filteredPlayerNames(Minecraft.getInstance(), "steve").contains("Steve"));
    }
}
