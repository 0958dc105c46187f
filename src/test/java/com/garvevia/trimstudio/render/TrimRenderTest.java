/*
 * Seeds profiles.properties with a Default profile and team-box-colors.properties with a colour
 * for alex. Each test then joins players, equips them and checks the lines the console game's
 * render command prints. The tests cover which players the profile's trims are drawn for, that
 * stacks hold their own trims after drawing, held armor items, and team boxes.
 */
package com.garvevia.trimstudio.render;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import com.garvevia.trimstudio.Game;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The mixins, applied by the launcher, change what the console game's renderer draws. */
class TrimRenderTest {
    @TempDir
    Path dir;
    private Game game;

    @BeforeEach
    void start() throws Exception {
        Files.createDirectories(dir.resolve("config/trimstudio"));
        // The migration flag is already set, so teamBoxes=true is kept on load. The chestplate
        // pattern is blank.
        Files.writeString(dir.resolve("config/trimstudio/profiles.properties"), String.join("\n",
                "migration.teamBoxesDefaultOff.v1=true", "profile.Default.teamBoxes=true",
                "profile.Default.helmet.pattern=Coast", "profile.Default.helmet.material=Gold",
                "profile.Default.chestplate.pattern=", "profile.Default.chestplate.material=Iron",
                "profile.Default.leggings.pattern=Mystery", "profile.Default.leggings.material=Iron",
                "profile.Default.boots.pattern=Flow", "profile.Default.boots.material=Amethyst"));
        Files.writeString(dir.resolve("config/trimstudio/team-box-colors.properties"), "alex=Blue\n");
        game = new Game(dir);
    }

    private List<String> lines(String... commands) {
        return List.of(game.run(commands).split("\n"));
    }

    @Test
    void wornArmorIsDrawnWithEachPiecesTrimForThoseTheSwitchesAllow() {
        // The blank chestplate pattern leaves Me's own wild/copper trim on the chestplate. The
        // leggings keep their worn rib/iron too, even though the profile names Mystery. Alex's
        // helmet gets coast/gold, and the elytra gets no trim.
        game.run("join Me Alex", "equip Me iron_helmet iron_chestplate:wild:copper iron_leggings:rib:iron iron_boots",
                "equip Alex diamond_helmet elytra");
        List<String> drawn = lines("tick", "render");
        assertTrue(drawn.containsAll(List.of("Me head iron_helmet trim coast/gold", "Me chest iron_chestplate trim wild/copper",
                "Me legs iron_leggings trim rib/iron", "Me feet iron_boots trim flow/amethyst",
                "Alex head diamond_helmet trim coast/gold", "Alex chest elytra")), drawn.toString());

        game.run("key M");
        // With Only me on, Alex is drawn without the profile's trims, while Me and the preview
        // player keep them.
        game.click("Only me");
        assertTrue(game.labels().contains("head iron_helmet trim coast/gold"), "the preview player keeps the trims");
        game.run("key ESCAPE");
        drawn = lines("tick", "render");
        assertTrue(drawn.containsAll(List.of("Me head iron_helmet trim coast/gold", "Alex head diamond_helmet")), drawn.toString());

        game.run("key M");
        // With Cosmetic trims off, no profile trims are drawn. Me's helmet is bare, and trims
        // already on the worn items are still drawn.
        game.click("Cosmetic trims");
        game.run("key ESCAPE");
        drawn = lines("tick", "render");
        assertTrue(drawn.containsAll(List.of("Me head iron_helmet", "Me legs iron_leggings trim rib/iron", "Alex head diamond_helmet")), drawn.toString());
    }

    @Test
    void afterTheDrawEachStackHoldsItsOwnTrimAgain() {
        game.run("join Me", "equip Me iron_helmet iron_boots:host:quartz");
        List<String> drawn = lines("tick", "render");
        assertTrue(drawn.containsAll(List.of("Me head iron_helmet trim coast/gold", "Me feet iron_boots trim flow/amethyst")), drawn.toString());
        // equip with no items lists the current stacks. The helmet has no trim and the boots have
        // their own host/quartz again, so the trims drawn above were not left on the stacks.
        List<String> worn = lines("equip Me");
        assertTrue(worn.containsAll(List.of("Me head iron_helmet", "Me feet iron_boots trim host/quartz")), worn.toString());
    }

    @Test
    void armorItemsAreDrawnWithTheTrimOnACopy() {
        // The held helmet is drawn with the profile's trim, but the stack still has wild/copper
        // afterwards, so the trim was drawn on a copy.
        game.run("join Me", "equip Me mainhand=iron_helmet:wild:copper offhand=elytra");
        List<String> drawn = lines("tick", "render");
        assertTrue(drawn.containsAll(List.of("Me mainhand iron_helmet trim coast/gold", "Me offhand elytra")), drawn.toString());
        assertTrue(lines("equip Me").contains("Me mainhand iron_helmet trim wild/copper"));
    }

    @Test
    void teamBoxesOutlineEachOtherPlayerEveryTickInTheirColor() {
        game.run("join Me Alex Bob");
        // Two ticks run before render. Alex's box uses the colour saved for alex, and Bob, who has
        // no entry, gets #FFFF3344. Me gets no box.
        List<String> drawn = lines("tick", "tick", "render");
        assertEquals(List.of("box around Alex #FF4DA6FF width 2.0 always on top", "box around Bob #FFFF3344 width 2.0 always on top"),
                drawn.stream().filter(line -> line.startsWith("box")).toList());

        // After team boxes are turned off, the render output has no box lines.
        game.run("key M");
        game.click("Team");
        game.click("Team boxes");
        game.run("key ESCAPE");
        assertFalse(game.run("tick", "render").contains("box"));
    }
}
