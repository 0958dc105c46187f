/*
 * Each test starts a fresh game in its own temporary directory and opens the studio with M, with
 * no tick first. It then drives the studio only through Game: clicking drawn labels, typing,
 * pressing keys and scrolling. Results are checked through the labels drawn on screen, the x value
 * or colours of a found label, and the files under config/trimstudio. The tests cover page
 * navigation and search, trims for each armor piece, profiles, team colours, saved settings and
 * theme, the presets screen, and the pages that only show text.
 */
package com.garvevia.trimstudio.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import com.garvevia.trimstudio.Game;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ArmorTrimScreenTest {
    @TempDir
    Path dir;
    private Game game;

    /**
     * Runs before each test, so every test begins on the studio's first page, the one that draws
     * ARMOR PIECE, PATTERN, Sentry and Iron.
     */
    @BeforeEach
    void openTheStudio() throws Exception {
        game = new Game(dir);
        game.run("key M");
    }

    @Test
    void sidebarSearchCloseAndEscape() {
        // Each pair is a sidebar label and the subtitle its page draws. The count of 2 means the
        // label must be drawn in the sidebar and again as the page heading. Armor & Trims comes
        // last, so the loop ends back on the starting page.
        String[][] pages = { { "Colors", "Color tools currently available to ATS" }, { "Profiles", "Save and restore complete trim configurations" },
                { "Resource Packs", "Save and apply complete resource-pack setups" }, { "Team", "Manage client-side player box colors" },
                { "Settings", "Behavior and configuration preferences" }, { "Appearance", "Make ATS feel like yours" },
                { "Extras", "Optional utilities and experimental modules" }, { "About", "Armor Trim Studio project information" },
                { "Armor & Trims", "Configure armor pieces, trims, and live preview" } };
        for (String[] page : pages) {
            game.click(page[0]);
            game.assertDrawn(page[1]);
            assertEquals(2, game.labels().stream().filter(page[0]::equals).count(), page[0]);
        }

        // The search field is found by its placeholder text. Typing "team" keeps the matching
        // module and its section heading GENERAL, and hides modules that do not match, such as
        // Colors and Settings.
        game.click("Search modules...");
        game.run("type team");
        List<String> drawn = game.labels();
        assertTrue(drawn.contains("Team") && drawn.contains("GENERAL") && !drawn.contains("Colors") && !drawn.contains("Settings"), drawn.toString());
        game.click("Team");
        game.assertDrawn("Manage client-side player box colors");
        // Four backspaces delete "team". A search for the section name "general" then keeps every
        // module under that heading, Team through About, and hides the MAIN heading.
        game.run("key BACKSPACE", "key BACKSPACE", "key BACKSPACE", "key BACKSPACE", "type general");
        drawn = game.labels();
        assertTrue(drawn.containsAll(List.of("Team", "Settings", "Appearance", "Extras", "About")) && !drawn.contains("MAIN"), drawn.toString());
        // The label × is the close control, and its click output reports that the screen closed.
        assertTrue(game.click("×").contains("screen closed"));

        game.run("key M");
        // Clicking the pattern value Sentry opens a list, drawn with the arrow ▴ and entries such
        // as Vex. Escape then closes only the list: no screen change is reported and ▴ is no
        // longer drawn.
        game.click("Sentry");
        game.assertDrawn("▴", "Vex");
        assertFalse(game.run("key ESCAPE").contains("screen"));
        assertFalse(game.labels().contains("▴"));
        // With the search field focused, the first Escape leaves the screen open. The "x" typed
        // after it does not replace the placeholder, so the field no longer takes text. Only the
        // next Escape closes the studio.
        game.click("Search modules...");
        game.run("key ESCAPE", "type x");
        game.assertDrawn("Search modules...");
        assertTrue(game.run("key ESCAPE").contains("screen closed"));
    }

    @Test
    void armorPiecesKeepTheirOwnTrimsAndTheChoicesAreSaved() throws Exception {
        // Before a world is joined, the preview shows a prompt. Joining as Me and ticking gives
        // the preview a player.
        game.assertDrawn("Enter a world to preview your player");
        game.run("join Me", "tick");
        game.click("Sentry");
        // Bolt lies below the visible rows of the open pattern list. Scrolling by -12 at 800,260
        // brings it into view, and pick clicks the last Bolt drawn, which is the one in the list
        // on top of the page.
        assertFalse(game.labels().contains("Bolt"));
        game.run("scroll 800 260 -12");
        game.pick("Bolt");
        game.assertDrawn("Selected Bolt", "Helmet · Bolt");
        // Switching pieces through the piece list shows that each piece keeps its own trim. The
        // boots get Gold with their Sentry pattern, while the helmet still shows Bolt and Iron
        // when selected again.
        game.click("Helmet");
        game.pick("Boots");
        game.click("Iron");
        game.pick("Gold");
        game.assertDrawn("Boots · Sentry", "Gold");
        game.click("Boots");
        game.pick("Helmet");
        game.assertDrawn("Helmet · Bolt", "Iron");

        // The label iron_ingot opens a material list drawn as item names. Choosing Netherite
        // changes the preview armor to netherite_helmet and netherite_boots, while the trims stay
        // bolt/iron and sentry/gold.
        game.click("iron_ingot");
        game.assertDrawn("diamond", "netherite_ingot", "gold_ingot", "leather");
        game.pick("Netherite");
        game.assertDrawn("netherite_ingot", "head netherite_helmet trim bolt/iron", "feet netherite_boots trim sentry/gold");

        // Each toggle is written to profiles.properties at once: switching Cosmetic trims off
        // saves enabled=false, and Only me saves onlyMe=true.
        game.click("Cosmetic trims");
        game.click("Only me");
        assertTrue(game.config("profiles.properties").contains("profile.Default.enabled=false"));
        assertTrue(game.config("profiles.properties").contains("profile.Default.onlyMe=true"));
        assertTrue(game.config("profiles.properties").contains("profile.Default.boots.material=Gold"));
        // The expected text ends at "=\n", so CLEAR TRIMS saves an empty helmet pattern. APPLY
        // CONFIG then saves enabled=true, and the preview helmet label is exactly "head
        // netherite_helmet", with no trim text.
        game.click("CLEAR TRIMS");
        assertTrue(game.config("profiles.properties").contains("profile.Default.helmet.pattern=\n"));
        game.click("APPLY CONFIG");
        assertTrue(game.config("profiles.properties").contains("profile.Default.enabled=true"));
        game.assertDrawn("Applied to armor rendering", "head netherite_helmet");
    }

    @Test
    void profilesAreSelectedLoadedSavedAndCycled() throws Exception {
        game.click("Profiles");
        game.click("Amethyst drip");
        // group(1) is the drawn x. The card described as Amethyst drip shows the name Drip, and
        // the test checks that the ACTIVE label is drawn at the same x as Drip.
        assertEquals(game.find("Drip", false).group(1), game.find("ACTIVE", false).group(1));
        game.click("LOAD SELECTED");
        game.assertDrawn("Loaded Drip");
        // Loading Drip sets Flow and Amethyst on both pieces checked here, the helmet and the
        // boots.
        game.click("Armor & Trims");
        game.assertDrawn("Helmet · Flow", "Amethyst");
        game.click("Helmet");
        game.pick("Boots");
        game.assertDrawn("Boots · Flow", "Amethyst");

        game.click("Profiles");
        // SAVE SELECTED writes the current state, still Drip's with boots pattern Flow, into the
        // profile of the card clicked here. That profile is stored under the escaped key Profile\
        // 2.
        game.click("Diamond wayfinder");
        game.click("SAVE SELECTED");
        assertTrue(game.config("profiles.properties").contains("profile.Profile\\ 2.boots.pattern=Flow"));
        // After the Golden raiser card is selected, NEXT PROFILE puts ACTIVE at Default's x, so
        // the profile after that card's is Default.
        game.click("Golden raiser");
        game.click("NEXT PROFILE");
        assertEquals(game.find("Default", false).group(1), game.find("ACTIVE", false).group(1));
    }

    @Test
    void teamColorsAreAssignedToOnlinePlayersOrTypedNames() throws Exception {
        game.click("Team");
        // One click on Team boxes turns the option on, and it is saved at once as teamBoxes=true.
        game.click("Team boxes");
        assertTrue(game.config("profiles.properties").contains("profile.Default.teamBoxes=true"));
        // The player field lists online players. With no world joined it draws a hint instead.
        game.click("Type or select a player");
        game.assertDrawn("Join a world to select players");

        // Me is the joining player and is left out of the list. Of the others, the visible rows
        // show Alex, Bestes, Bob, Ste and Steve, and Zed lies beyond them.
        game.run("join Me Ste Steve Bestes Alex Bob Zed");
        List<String> drawn = game.labels();
        assertTrue(drawn.containsAll(List.of("Alex", "Bestes", "Bob", "Ste", "Steve")) && !drawn.contains("Zed") && !drawn.contains("Me"), drawn.toString());
        // One scroll step moves the list so that Zed appears and Alex scrolls off.
        game.run("scroll 400 300 -1");
        drawn = game.labels();
        assertTrue(drawn.contains("Zed") && !drawn.contains("Alex"), drawn.toString());
        // Typing "ste" keeps the names that contain it. The names that start with it, Ste and
        // Steve, come before Bestes, which holds it in the middle.
        game.run("type ste");
        drawn = game.labels();
        assertEquals(List.of("Ste", "Steve", "Bestes"), drawn.subList(drawn.indexOf("Ste"), drawn.indexOf("Ste") + 3));
        game.click("Steve");
        game.assertDrawn("Selected: Steve");
        // The colour control starts at Red. pick chooses Blue from the open list, and the
        // assignment is stored under the lowercased name as steve=Blue.
        game.click("Red");
        game.pick("Blue");
        game.click("ASSIGN SELECTED COLOR");
        game.assertDrawn("Assigned Blue to Steve");
        assertTrue(game.config("team-box-colors.properties").contains("steve=Blue"));

        // Clicking Steve puts the name in the field. Five backspaces empty it and Escape closes
        // the list. An assign with no name then shows a prompt and adds no entry: the file still
        // has one line that is not a comment.
        game.click("Steve");
        game.run("key BACKSPACE", "key BACKSPACE", "key BACKSPACE", "key BACKSPACE", "key BACKSPACE", "key ESCAPE");
        game.click("ASSIGN SELECTED COLOR");
        game.assertDrawn("Select an online player or enter a username first");
        assertEquals(1, game.config("team-box-colors.properties").lines().filter(line -> !line.startsWith("#")).count());
        game.click("Type or select a player");
        // The typed name has spaces around it. It is assigned as Zed and stored lowercased as
        // zed=Blue.
        game.run("type  Zed ");
        game.click("ASSIGN SELECTED COLOR");
        game.assertDrawn("Assigned Blue to Zed");
        assertTrue(game.config("team-box-colors.properties").contains("zed=Blue"));
    }

    @Test
    void animationsAndThemeAreSavedAndTheThemeColorsBothScreens() throws Exception {
        game.click("Settings");
        // Animated hover states starts on, so one click saves animations=false.
        game.click("Animated hover states");
        assertTrue(game.config("gui.properties").contains("animations=false"));
        game.click("OPEN APPEARANCE");
        game.assertDrawn("Make ATS feel like yours");
        // group(3) is the colour the label C is drawn in. The stored theme=1 from Nether Ember
        // changes it from #FF71D35D to #FFCC5A3F.
        assertEquals("#FF71D35D", game.find("C", false).group(3));
        game.click("Nether Ember");
        assertTrue(game.config("gui.properties").contains("theme=1"));
        assertEquals("#FFCC5A3F", game.find("C", false).group(3));

        game.click("Resource Packs");
        game.click("OPEN RESOURCE PACK MANAGER");
        // group(4) is the background, so the Done button on the presets screen is drawn in the
        // chosen theme as well.
        assertEquals("#FF2D1914", game.find("Done", false).group(4));
    }

    @Test
    void resourcePacksAndExtrasOpenThePresetsScreenAndDoneReturns() {
        game.click("Resource Packs");
        assertTrue(game.click("OPEN RESOURCE PACK MANAGER").contains("screen: Resource Pack Presets"));
        assertTrue(game.click("Done").contains("screen: Armor Trim Studio"));
        game.assertDrawn("Save and apply complete resource-pack setups");
        game.click("Extras");
        assertTrue(game.click("OPEN RESOURCE PACK PRESETS").contains("screen: Resource Pack Presets"));
        assertTrue(game.click("Done").contains("screen: Armor Trim Studio"));
        game.assertDrawn("Optional utilities and experimental modules");
    }

    @Test
    void colorsAndAboutDrawTheirText() {
        game.click("Colors");
        game.assertDrawn("COLOR TOOLS", "Vanilla materials", "RGB color picker", "Not available yet");
        game.click("About");
        // With no theme chosen, About names Overworld Moss as the theme.
        game.assertDrawn("ABOUT ARMOR TRIM STUDIO", "Fabric client · no server-side code", "Theme: Overworld Moss");
    }
}
