/*
 * Draws a full-screen, themed settings studio for armor trims, and sends mouse, scroll and key
 * input back into the shared client state. Each frame, extractRenderState lays out the panel from
 * the window size and draws the sidebar, the header and the current page. It then lets the base
 * screen draw the two text boxes, and draws any open dropdown list on top. Click handling works
 * out again the same rectangles the draw methods used, so a layout number changed in a draw method
 * must also change in its hit test. Trim choices, toggles, profiles and team colours live in
 * TrimStudioClient's shared objects, while theme and animation choices live in a small properties
 * file owned by GuiPreferences.
 */
package com.garvevia.trimstudio.gui;

import com.garvevia.trimstudio.TrimStudioClient;
import com.garvevia.trimstudio.compat.ClientCompatibility;
import com.garvevia.trimstudio.preset.PackPresetScreen;
import com.garvevia.trimstudio.state.ArmorPiece;
import com.garvevia.trimstudio.state.TeamBoxStore;
import com.garvevia.trimstudio.state.TrimSelection;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import net.minecraft.SharedConstants;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.lwjgl.glfw.GLFW;

public final class ArmorTrimScreen extends Screen {
    /**
     * Option lists for the pattern and material dropdowns. selectDropdown passes the chosen string
     * straight to the selection, so these labels are the values that get stored.
     */
    private static final String[] PATTERNS = { "Sentry", "Dune", "Coast", "Wild", "Ward", "Eye", "Vex", "Tide", "Snout", "Rib", "Spire", "Wayfinder", "Shaper", "Silence", "Raiser", "Host", "Flow", "Bolt" };
    private static final String[] MATERIALS = { "Quartz", "Iron", "Netherite", "Redstone", "Copper", "Gold", "Emerald", "Diamond", "Lapis", "Amethyst" };
    /**
     * Profile names double as the keys for load and save. PROFILE_HINTS is read at the same index,
     * so it must have at least as many entries.
     */
    private static final String[] PROFILES = { "Default", "Dark", "Drip", "Profile 2", "Profile 3" };
    /**
     * Display names indexed by ArmorPiece ordinal in both directions, when drawing and in
     * selectDropdown, so this order must match the ArmorPiece declaration.
     */
    private static final String[] PIECES = { "Helmet", "Chestplate", "Leggings", "Boots" };
    private static final String[] PROFILE_HINTS = { "Everyday loadout", "Dark PvP", "Amethyst drip", "Diamond wayfinder", "Golden raiser" };
    private final Screen parent;
    /**
     * Reads gui.properties once when the screen is built, and writes theme and animation changes
     * back through it immediately.
     */
    private final GuiPreferences preferences = new GuiPreferences();

    private EditBox searchBox;
    private EditBox teamSearchBox;
    private Page page = Page.ARMOR;
    private ArmorPiece selectedPiece = ArmorPiece.HELMET;
    /**
     * Index into PROFILES. It starts at 0, the Default entry that persistDefault also writes.
     */
    private int profileIndex;
    private String selectedTeamColor = "Red";
    /**
     * Chooses only the armor worn by the preview player, not any trim value.
     */
    private ArmorMaterialOption selectedArmorMaterial = ArmorMaterialOption.IRON;
    private ArmorPreviewPlayer previewPlayer;
    /**
     * Which list is open. NONE means clicks and scrolls go to the page instead.
     */
    private Dropdown dropdown = Dropdown.NONE;
    /**
     * First visible row of the open list. Every dropdown kind shares it, and it is reset to 0
     * before a page click can open a new list.
     */
    private int dropdownOffset;
    /**
     * Message from the last action, drawn by drawStatus on the pages that call it.
     */
    private String status = "Ready";
    /**
     * Argument to Math.sin for the pulse effects. It grows with frame delta while animations are
     * on and is held at zero otherwise.
     */
    private float animationPhase;
    /**
     * First visible row of the team player list. It is cleared whenever the search text changes
     * and clamped while drawing.
     */
    private int teamPlayerOffset;

    public ArmorTrimScreen(Screen parent) {
        super(Component.literal("Armor Trim Studio"));
        this.parent = parent;
    }

    private Theme theme() {
        // themeIndex() clamps the stored value, so a bad number in the file cannot run past the
        // end of Theme.values().
        return Theme.values()[preferences.themeIndex()];
    }

    @Override
    protected void init() {
        // Both boxes are created at the origin and placed later by positionInputs.
        // addRenderableWidget lets the base screen draw them and route input to them.
        searchBox = new EditBox(font, 0, 0, 180, 22, Component.literal("Search modules..."));
        searchBox.setMaxLength(40);
        searchBox.setHint(Component.literal("Search modules..."));
        searchBox.setBordered(false);
        searchBox.setTextColor(text());
        searchBox.setTextColorUneditable(text());
        addRenderableWidget(searchBox);
        teamSearchBox = new EditBox(font, 0, 0, 180, 22, Component.literal("Player name"));
        // Caps the typed player name at 16 characters.
        teamSearchBox.setMaxLength(16);
        teamSearchBox.setHint(Component.literal("Type or select a player"));
        teamSearchBox.setBordered(false);
        teamSearchBox.setTextColor(text());
        teamSearchBox.setTextColorUneditable(text());
        // New filter text starts the suggestion list at its first row. The status changes only for
        // non-blank text.
        teamSearchBox.setResponder(value -> {
            teamPlayerOffset = 0;
            if (!value.isBlank()) status = "Searching players for " + value;
        });
        addRenderableWidget(teamSearchBox);
        positionInputs();
    }

    /**
     * Called from init, on every frame and after page switches, so the boxes follow window resizes
     * and the team box shows only on the Team page.
     */
    private void positionInputs() {
        int left = panelLeft();
        int top = panelTop();
        int right = left + sidebarWidth() + 24;
        // Keeps the search box at the right end of the header. In a 1280-wide window, left is 115,
        // right is 115 + 188 + 24 = 327 and contentWidth is 826, so x = 327 + 608 = 935.
        searchBox.setX(right + Math.max(0, contentWidth() - 218));
        searchBox.setY(top + 18);
        searchBox.setWidth(196);
        searchBox.setVisible(true);
        teamSearchBox.setX(contentLeft() + 32);
        teamSearchBox.setY(contentTop() + 117);
        // Width is half the content less padding, kept between 100 and 360. At contentWidth 826,
        // (826 - 54) / 2 - 24 = 362, which is capped to 360.
        teamSearchBox.setWidth(Math.max(100, Math.min(360, (contentWidth() - 54) / 2 - 24)));
        teamSearchBox.setVisible(page == Page.TEAM);
    }

    /**
     * Panel size follows the window minus margins but stays within fixed bounds. A 1280-wide
     * window gives min(1050, 1180) = 1050. A 600-wide one is held at 560 and centred with a left
     * edge of (600 - 560) / 2 = 20.
     */
    private int panelWidth() { return Math.min(1050, Math.max(560, width - 100)); }
    private int panelHeight() { return Math.min(720, Math.max(400, height - 80)); }
    private int panelLeft() { return (width - panelWidth()) / 2; }
    private int panelTop() { return (height - panelHeight()) / 2; }
    /**
     * The sidebar narrows when the window is under 820 pixels wide, which shifts every content
     * coordinate derived from it.
     */
    private int sidebarWidth() { return width < 820 ? 150 : 188; }
    /**
     * In a 1280-wide window, contentLeft = 115 + 188 + 18 = 321 and contentWidth = 1050 - 188 - 36
     * = 826, leaving 18 pixels on each side of the content.
     */
    private int contentLeft() { return panelLeft() + sidebarWidth() + 18; }
    private int contentTop() { return panelTop() + 62; }
    private int contentWidth() { return panelWidth() - sidebarWidth() - 36; }

    @Override
    public void extractBackground(GuiGraphicsExtractor g, int mx, int my, float delta) {
        g.fill(0, 0, width, height, theme().background);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mx, int my, float delta) {
        // The phase grows by delta times 0.045 each frame. With animations off it is pinned at 0,
        // where every Math.sin offset is zero.
        if (preferences.animations()) animationPhase += delta * 0.045F;
        else animationPhase = 0F;
        // Repositioning on every frame keeps the edit boxes aligned after a resize, and shows or
        // hides the team box right after a page change.
        positionInputs();
        int left = panelLeft();
        int top = panelTop();
        rounded(g, left, top, panelWidth(), panelHeight(), 14, theme().sidebar);
        stroke(g, left, top, panelWidth(), panelHeight(), 1, blend(theme().accent, theme().sidebar, 0.18F));
        drawSidebar(g, left, top, mx, my);
        drawHeader(g, left, top, mx, my);
        drawPage(g, mx, my);
        // The base screen draws the registered edit boxes after the page cards, so the boxes sit
        // on top of the frames drawn for them.
        super.extractRenderState(g, mx, my, delta);
        // The dropdown is drawn last so its list covers both the page and the edit boxes.
        if (dropdown != Dropdown.NONE) drawDropdown(g, mx, my);
    }

    private void drawSidebar(GuiGraphicsExtractor g, int left, int top, int mx, int my) {
        g.text(font, "C", left + 22, top + 20, theme().accent, true);
        g.text(font, "ARMOR TRIM", left + 43, top + 17, text(), true);
        g.text(font, "STUDIO", left + 43, top + 30, muted(), false);
        g.fill(left + 16, top + 51, left + sidebarWidth() - 16, top + 52, border());
        int y = top + 69;
        String previous = "";
        // Pages are walked in declaration order, and a group heading is printed when a page's
        // group differs from the previous shown page's group. Because MAIN and GENERAL pages are
        // declared together, each heading prints once. mouseClicked repeats this exact walk,
        // including the 17-pixel heading step and the 31-pixel row step.
        for (Page item : Page.values()) {
            // Pages filtered out by the header search neither draw nor take up rows, and a group
            // with no matching page gets no heading.
            if (!matchesSearch(item)) continue;
            if (!item.group.equals(previous)) { g.text(font, item.group, left + 22, y, muted(), true); y += 17; previous = item.group; }
            Field row = new Field(left + 12, y, sidebarWidth() - 24, 28);
            boolean selected = page == item;
            boolean hover = inBounds(mx, my, row);
            if (selected || hover) {
                // When animations are on, the selected row's tint swings around a 0.18 blend by
                // plus or minus 0.025.
                float pulse = selected && preferences.animations() ? (float) (0.18F + Math.sin(animationPhase) * 0.025F) : 0.18F;
                rounded(g, row.x(), row.y(), row.width(), row.height(), 7, selected ? blend(theme().accent, theme().sidebar, pulse) : theme().card);
                if (selected) {
                    int indicator = preferences.animations() ? 3 + (int) Math.sin(animationPhase) : 3;
                    g.fill(row.x(), row.y() + 5, row.x() + indicator, row.y() + 23, theme().accent);
                }
            }
            g.text(font, item.icon, row.x() + 11, row.y() + 9, selected ? theme().accent : muted(), false);
            g.text(font, item.label, row.x() + 35, row.y() + 9, selected ? text() : muted(), selected);
            // Each 28-pixel row is followed by a 3-pixel gap.
            y += 31;
        }
        // The status footer is anchored 48 pixels above the panel bottom, so it moves with panel
        // height rather than with the number of pages.
        int userY = top + panelHeight() - 48;
        g.fill(left + 16, userY - 9, left + sidebarWidth() - 16, userY - 8, border());
        g.text(font, "●", left + 22, userY + 5, 0xFF69D58A, false);
        g.text(font, "Local client", left + 39, userY + 1, text(), false);
        g.text(font, "Fabric 26.x", left + 39, userY + 14, muted(), false);
    }

    private void drawHeader(GuiGraphicsExtractor g, int left, int top, int mx, int my) {
        int x = contentLeft();
        g.text(font, page.label, x, top + 17, text(), true);
        g.text(font, pageDescription(), x, top + 32, muted(), false);
        // The close button geometry is repeated in mouseClicked, and both copies must match.
        Field close = new Field(left + panelWidth() - 42, top + 14, 25, 25);
        boolean hover = inBounds(mx, my, close);
        rounded(g, close.x(), close.y(), close.width(), close.height(), 6, hover ? 0x553A2020 : theme().card);
        g.centeredText(font, "×", close.x() + 12, close.y() + 7, hover ? 0xFFFF7A72 : muted());
        g.fill(x, top + 51, left + panelWidth() - 18, top + 52, border());
    }

    private String pageDescription() {
        // The switch expression has no default, so a new Page constant will not compile until it
        // gets a description here.
        return switch (page) {
            case ARMOR -> "Configure armor pieces, trims, and live preview";
            case COLORS -> "Color tools currently available to ATS";
            case PROFILES -> "Save and restore complete trim configurations";
            case RESOURCE_PACKS -> "Save and apply complete resource-pack setups";
            case TEAM -> "Manage client-side player box colors";
            case SETTINGS -> "Behavior and configuration preferences";
            case APPEARANCE -> "Make ATS feel like yours";
            case EXTRAS -> "Optional utilities and experimental modules";
            case ABOUT -> "Armor Trim Studio project information";
        };
    }

    private void drawPage(GuiGraphicsExtractor g, int mx, int my) {
        // Each page only draws here. All clicks on these layouts are resolved in handlePageClick.
        switch (page) {
            case ARMOR -> drawArmor(g, mx, my);
            case COLORS -> drawColors(g);
            case PROFILES -> drawProfiles(g, mx, my);
            case RESOURCE_PACKS -> drawResourcePacks(g, mx, my);
            case TEAM -> drawTeam(g, mx, my);
            case SETTINGS -> drawSettings(g, mx, my);
            case APPEARANCE -> drawAppearance(g, mx, my);
            case EXTRAS -> drawExtras(g, mx, my);
            case ABOUT -> drawAbout(g);
        }
    }

    private void drawArmor(GuiGraphicsExtractor g, int mx, int my) {
        int x = contentLeft(); int y = contentTop(); int w = contentWidth();
        card(g, x, y, w, 151, "ARMOR & TRIM LOADOUT", "Select a piece, then configure its pattern and trim material.", theme().accent);
        // The top row splits the card width, minus 60 pixels of margins and gap, into two equal
        // fields. dropdownAnchor and handlePageClick use the same (w - 60) / 2.
        int half = (w - 60) / 2;
        // Fetches the live selection for the chosen piece, so switching piece shows that piece's
        // own pattern and material.
        TrimSelection s = TrimStudioClient.STATE.selection(selectedPiece);
        drawField(g, new Field(x + 20, y + 55, half, 32), "Armor piece", PIECES[selectedPiece.ordinal()], mx, my, Dropdown.PIECE);
        drawField(g, new Field(x + 40 + half, y + 55, half, 32), "Pattern", display(s.pattern(), "None"), mx, my, Dropdown.PATTERN);
        drawField(g, new Field(x + 20, y + 101, w - 40, 32), "Trim material", display(s.material(), "None"), mx, my, Dropdown.MATERIAL);

        // The lower cards use a different split, (w - 14) / 2, leaving a 14-pixel gutter. At w =
        // 826 each card is 406 wide.
        int py = y + 167; half = (w - 14) / 2;
        card(g, x, py, half, 235, "LIVE PREVIEW", "Complete configured armor set · move the cursor to rotate.", theme().accent);
        drawLivePreview(g, x, py, half, mx, my);
        g.centeredText(font, PIECES[selectedPiece.ordinal()] + " · " + display(s.pattern(), "No pattern"), x + half / 2, py + 192, text());
        g.centeredText(font, display(s.material(), "No material"), x + half / 2, py + 208, theme().accent);

        card(g, x + half + 14, py, half, 250, "RENDER BEHAVIOR", "Quickly apply the choices to your client visuals.", theme().accent);
        // Its anchor in dropdownAnchor is y + 167 + 62, the same point as py + 62 here.
        drawMaterialField(g, new Field(x + half + 34, py + 62, half - 54, 32), mx, my);
        drawToggleRow(g, x + half + 34, py + 108, "Cosmetic trims", "Render selected trims", TrimStudioClient.STATE.enabled(), theme().accent);
        drawToggleRow(g, x + half + 34, py + 152, "Only me", "Hide cosmetic trims on others", TrimStudioClient.STATE.onlyMe(), theme().accent);
        button(g, new Field(x + half + 34, py + 196, half - 54, 25), "APPLY CONFIG", mx, my, theme().accent, true);
        button(g, new Field(x + half + 34, py + 225, half - 54, 20), "CLEAR TRIMS", mx, my, 0xFFFF7268, false);
        drawStatus(g, x, py + 244, w);
    }

    private void drawTrims(GuiGraphicsExtractor g, int mx, int my) {
        int x = contentLeft(); int y = contentTop(); int w = contentWidth(); int half = (w - 14) / 2;
        TrimSelection s = TrimStudioClient.STATE.selection(selectedPiece);
        card(g, x, y, w, 168, "TRIM BUILDER", "Every armor slot keeps its own pattern and material.", theme().accent);
        drawField(g, new Field(x + 20, y + 56, half - 10, 32), "Armor piece", PIECES[selectedPiece.ordinal()], mx, my, Dropdown.PIECE);
        drawField(g, new Field(x + half + 4, y + 56, half - 10, 32), "Pattern", display(s.pattern(), "None"), mx, my, Dropdown.PATTERN);
        drawField(g, new Field(x + 20, y + 111, w - 40, 32), "Material", display(s.material(), "None"), mx, my, Dropdown.MATERIAL);
        // Button width (w - 58) / 3 allows for two 9-pixel gaps and 20-pixel margins. At w = 826
        // each button is 256 wide.
        int ry = y + 188; int bw = (w - 58) / 3;
        card(g, x, ry, w, 128, "QUICK ACTIONS", "Apply, save, or clear the current visual setup.", theme().accent);
        button(g, new Field(x + 20, ry + 58, bw, 32), "APPLY & ENABLE", mx, my, theme().accent, true);
        button(g, new Field(x + 29 + bw, ry + 58, bw, 32), "SAVE PROFILE", mx, my, theme().accent, false);
        button(g, new Field(x + 38 + bw * 2, ry + 58, bw, 32), "CLEAR TRIMS", mx, my, 0xFFFF7268, false);
        drawStatus(g, x, ry + 136, w);
    }

    /**
     * Purely informational. It takes no mouse position, and handlePageClick has no Colors branch.
     */
    private void drawColors(GuiGraphicsExtractor g) {
        int x = contentLeft(); int y = contentTop(); int w = contentWidth(); int half = (w - 54) / 2;
        card(g, x, y, w, 156, "COLOR TOOLS", "The current renderer supports vanilla trim materials; custom RGB assets are not implemented in this build.", theme().accent);
        emptyCard(g, x + 20, y + 58, half, 76, "Vanilla materials", "Quartz · Iron · Gold · Diamond", theme().accent);
        emptyCard(g, x + 34 + half, y + 58, half, 76, "RGB color picker", "Not available yet", muted());
        card(g, x, y + 174, w, 108, "HONEST EMPTY STATE", "No nonfunctional color controls are exposed. Saved material choices remain intact.", theme().accent);
        g.text(font, "Select a material in Trims to change the active cosmetic palette.", x + 22, y + 235, muted(), false);
    }

    private void drawProfiles(GuiGraphicsExtractor g, int mx, int my) {
        int x = contentLeft(); int y = contentTop(); int w = contentWidth();
        // Five cards sit across the row with 8-pixel gaps, none narrower than 88. At w = 826, (826
        // - 54 - 32) / 5 = 148.
        int gap = 8; int cardW = Math.max(88, (w - 54 - gap * 4) / 5);
        card(g, x, y, w, 268, "PROFILES", "Save and restore complete Armor Trim Studio configurations.", theme().accent);
        for (int i = 0; i < PROFILES.length; i++) {
            int cx = x + 20 + i * (cardW + gap);
            boolean selected = i == profileIndex;
            rounded(g, cx, y + 61, cardW, 82, 8, selected ? blend(theme().accent, theme().card, 0.24F) : theme().card);
            stroke(g, cx, y + 61, cardW, 82, 1, selected ? theme().accent : border());
            g.text(font, PROFILES[i], cx + 10, y + 75, selected ? text() : muted(), selected);
            g.text(font, PROFILE_HINTS[i], cx + 10, y + 97, muted(), false);
            g.text(font, selected ? "ACTIVE" : "", cx + 10, y + 121, theme().accent, true);
        }
        // Three buttons share (w - 50) / 3, stepping 9 pixels apart. At w = 826 each is 258 wide.
        int by = y + 174; int bw = (w - 50) / 3;
        button(g, new Field(x + 20, by, bw, 32), "LOAD SELECTED", mx, my, theme().accent, true);
        button(g, new Field(x + 29 + bw, by, bw, 32), "SAVE SELECTED", mx, my, theme().accent, false);
        button(g, new Field(x + 38 + bw * 2, by, bw, 32), "NEXT PROFILE", mx, my, theme().accent, false);
        drawStatus(g, x, y + 283, w);
    }

    private void drawTeam(GuiGraphicsExtractor g, int mx, int my) {
        int x = contentLeft(); int y = contentTop(); int w = contentWidth(); int half = (w - 54) / 2;
        card(g, x, y, w, 354, "TEAM BOXES", "Search online players or enter a username, then choose a color.", theme().accent);
        drawToggleRow(g, x + 20, y + 54, "Team boxes", "Show client-side player outlines", TrimStudioClient.STATE.teamBoxes(), theme().accent);

        g.text(font, "PLAYER NAME", x + 20, y + 99, muted(), true);
        // Only the frame of the name box is drawn here. The EditBox itself is placed by
        // positionInputs at contentLeft + 32, contentTop + 117, inside this frame.
        rounded(g, x + 20, y + 108, half, 32, 7, theme().card);
        stroke(g, x + 20, y + 108, half, 32, 1, teamSearchBox.isFocused() ? theme().accent : border());
        drawField(g, new Field(x + 34 + half, y + 108, half, 32), "Color", selectedTeamColor, mx, my, Dropdown.TEAM_COLOR);

        // Fetched on every frame against the current text, so the list follows typing and players
        // joining or leaving.
        List<String> players = TrimStudioClient.TEAM_BOXES.filteredPlayerNames(minecraft, teamSearchBox.getValue());
        // The suggestion list appears only while the name box has focus. Otherwise a one-line hint
        // takes its place.
        if (teamSearchBox.isFocused()) {
            int listX = x + 20;
            int listY = y + 145;
            int listW = half;
            int rowH = 22;
            // Five rows of 22 plus 6 pixels of padding make 116, the literal height that
            // mouseScrolled tests.
            int listHeight = 5 * rowH + 6;
            rounded(g, listX, listY, listW, listHeight, 6, theme().sidebar);
            stroke(g, listX, listY, listW, listHeight, 1, theme().accent);
            if (players.isEmpty()) {
                String empty = minecraft.level == null ? "Join a world to select players" : "No matching online players";
                g.text(font, empty, listX + 9, listY + 10, muted(), false);
            } else {
                int maxOffset = Math.max(0, players.size() - 5);
                // Clamping here keeps the offset valid when the filtered list shrinks. With 7
                // names the offset stays between 0 and 2, and with 3 names it drops to 0.
                teamPlayerOffset = Math.max(0, Math.min(teamPlayerOffset, maxOffset));
                int count = Math.min(5, players.size() - teamPlayerOffset);
                for (int i = 0; i < count; i++) {
                    String name = players.get(teamPlayerOffset + i);
                    int rowY = listY + 3 + i * rowH;
                    boolean hover = inBounds(mx, my, listX + 3, rowY, listW - 6, rowH);
                    if (hover) rounded(g, listX + 3, rowY, listW - 6, rowH, 4, blend(theme().accent, theme().sidebar, 0.22F));
                    g.text(font, name, listX + 10, rowY + 7, hover ? text() : muted(), hover);
                    // A check mark flags names that already have a stored colour.
                    if (TrimStudioClient.TEAM_BOXES.hasAssignment(name))
                        g.text(font, "✓", listX + listW - 16, rowY + 7, theme().accent, true);
                }
            }
        } else {
            String hint = teamSearchBox.getValue().isBlank() ? "Click to search online players or type any username" : "Selected: " + teamSearchBox.getValue();
            g.text(font, hint, x + 20, y + 151, muted(), false);
        }

        button(g, new Field(x + 20, y + 292, w - 40, 30), "ASSIGN SELECTED COLOR", mx, my, theme().accent, true);
        g.text(font, "Unmodified players use Red by default.", x + 20, y + 329, muted(), false);
        // The label is drawn in the colour value that assigning would store.
        g.text(font, "Selected color: " + selectedTeamColor, x + 20, y + 342, TeamBoxStore.colorValue(selectedTeamColor), true);
        drawStatus(g, x, y + 370, w);
    }

    private void drawSettings(GuiGraphicsExtractor g, int mx, int my) {
        int x = contentLeft(); int y = contentTop(); int w = contentWidth();
        card(g, x, y, w, 112, "SETTINGS", "Small preferences that are implemented and persisted.", theme().accent);
        drawToggleRow(g, x + 20, y + 58, "Animated hover states", "Use subtle UI feedback", preferences.animations(), theme().accent);
        card(g, x, y + 130, w, 126, "CURRENT CONFIGURATION", "ATS stores these preferences under config/trimstudio.", theme().accent);
        g.text(font, "Theme", x + 22, y + 188, muted(), false);
        g.text(font, theme().label, x + 142, y + 188, text(), true);
        button(g, new Field(x + 20, y + 208, w - 40, 30), "OPEN APPEARANCE", mx, my, theme().accent, false);
    }

    private void drawAppearance(GuiGraphicsExtractor g, int mx, int my) {
        int x = contentLeft(); int y = contentTop(); int w = contentWidth();
        // Uses two columns on narrow content and three otherwise. Each cell width subtracts 54
        // pixels of margin and 10 per inner gap, so at w = 826, cellW = (826 - 54 - 20) / 3 = 250.
        int cols = w < 560 ? 2 : 3; int cellW = (w - 54 - (cols - 1) * 10) / cols;
        card(g, x, y, w, 350, "APPEARANCE", "15 curated palettes across three distinct design families.", theme().accent);
        for (int i = 0; i < Theme.values().length; i++) {
            Theme option = Theme.values()[i];
            // Theme i goes to row i / cols and column i % cols, at 51 pixels per row. With three
            // columns, theme 7 sits in row 2, column 1.
            int row = i / cols, col = i % cols, cx = x + 20 + col * (cellW + 10), cy = y + 57 + row * 51;
            boolean selected = i == preferences.themeIndex();
            boolean hover = inBounds(mx, my, cx, cy, cellW, 40);
            // Each swatch uses its own theme's colours rather than the active theme's, so the grid
            // previews every palette.
            rounded(g, cx, cy, cellW, 40, 7, hover || selected ? blend(option.accent, option.card, 0.22F) : option.card);
            stroke(g, cx, cy, cellW, 40, selected ? 2 : 1, selected ? option.accent : border());
            g.fill(cx + 10, cy + 12, cx + 25, cy + 27, option.accent);
            g.text(font, option.label, cx + 34, cy + 9, text(), selected);
            // The family caption comes from declaration position in blocks of five, so Theme must
            // keep that order.
            g.text(font, i < 5 ? "Minecraft-inspired" : i < 10 ? "CORZ-inspired" : "Clean / modern", cx + 34, cy + 23, muted(), false);
        }
        drawStatus(g, x, y + 332, w);
    }

    private void drawExtras(GuiGraphicsExtractor g, int mx, int my) {
        int x = contentLeft();
        int y = contentTop();
        int w = contentWidth();
        card(g, x, y, w, 176, "EXTRAS", "Optional client-side quality-of-life tools.", theme().accent);
        g.text(font, "No additional experimental modules are enabled in this build.", x + 22, y + 62, muted(), false);
        int sy = y + 194;
        card(g, x, sy, w, 118, "RESOURCE PACK PRESETS", "Manage saved resource-pack configurations.", theme().accent);
        button(g, new Field(x + 22, sy + 53, w - 44, 32), "OPEN RESOURCE PACK PRESETS", mx, my, theme().accent, false);
    }

    private void drawResourcePacks(GuiGraphicsExtractor g, int mx, int my) {
        int x = contentLeft();
        int y = contentTop();
        int w = contentWidth();
        card(g, x, y, w, 220, "RESOURCE PACK PRESETS", "Save, reorder, and apply complete resource-pack configurations.", theme().accent);
        g.text(font, "The original preset manager is restored here as a first-class ATS page.", x + 22, y + 72, muted(), false);
        g.text(font, "Required packs stay protected and Minecraft handles reloads normally.", x + 22, y + 94, muted(), false);
        button(g, new Field(x + 22, y + 132, w - 44, 34), "OPEN RESOURCE PACK MANAGER", mx, my, theme().accent, true);
        drawStatus(g, x, y + 194, w);
    }

    private void drawAbout(GuiGraphicsExtractor g) {
        int x = contentLeft(); int y = contentTop(); int w = contentWidth();
        card(g, x, y, w, 224, "ABOUT ARMOR TRIM STUDIO", "A client-side armor customization studio for Minecraft 26.x.", theme().accent);
        g.text(font, "ATS", x + 24, y + 78, theme().accent, true);
        g.text(font, "Premium trim customization with profiles,", x + 86, y + 71, text(), false);
        g.text(font, "resource-pack presets, and focused client visuals.", x + 86, y + 88, muted(), false);
        g.text(font, "Fabric client · no server-side code", x + 24, y + 142, muted(), false);
        g.text(font, "Theme: " + theme().label, x + 24, y + 162, muted(), false);
    }

    private void drawLivePreview(GuiGraphicsExtractor g, int x, int y, int w, int mx, int my) {
        // Without a client player there is nothing to build the preview from, so only a hint is
        // drawn.
        if (minecraft == null || minecraft.player == null) {
            g.centeredText(font, "Enter a world to preview your player", x + w / 2, y + 103, muted());
            return;
        }
        // The preview entity is created lazily, and replaced whenever the client's level object
        // differs from the one it was built with.
        if (previewPlayer == null || previewPlayer.level() != minecraft.level) previewPlayer = new ArmorPreviewPlayer(minecraft.level);
        // Armor items are pushed on every frame, so a new preview material shows on the next
        // frame.
        previewPlayer.refreshArmor(selectedArmorMaterial.helmet, selectedArmorMaterial.chest, selectedArmorMaterial.legs, selectedArmorMaterial.boots);
        int center = x + w / 2;
        // The entity is drawn in a 124 by 124 box centred in the card, at scale 54, and turns to
        // follow the mouse position.
        InventoryScreen.extractEntityInInventoryFollowsMouse(g, center - 62, y + 50, center + 62, y + 174, 54, 0.0625F, mx, my, previewPlayer);
    }

    private void drawField(GuiGraphicsExtractor g, Field f, String label, String value, int mx, int my, Dropdown type) {
        // The label sits 13 pixels above the box, and the arrow glyph flips while this field's own
        // dropdown is open.
        g.text(font, label.toUpperCase(Locale.ROOT), f.x(), f.y() - 13, muted(), true);
        boolean hover = inBounds(mx, my, f);
        rounded(g, f.x(), f.y(), f.width(), f.height(), 7, hover ? blend(theme().accent, theme().card, 0.16F) : theme().card);
        stroke(g, f.x(), f.y(), f.width(), f.height(), 1, hover ? theme().accent : border());
        g.text(font, value, f.x() + 12, f.y() + 10, text(), false);
        g.text(font, dropdown == type ? "▴" : "▾", f.x() + f.width() - 18, f.y() + 10, theme().accent, false);
    }

    private void drawMaterialField(GuiGraphicsExtractor g, Field f, int mx, int my) {
        g.text(font, "PREVIEW ARMOR MATERIAL", f.x(), f.y() - 13, muted(), true);
        boolean hover = inBounds(mx, my, f);
        rounded(g, f.x(), f.y(), f.width(), f.height(), 7, hover ? blend(theme().accent, theme().card, 0.16F) : theme().card);
        stroke(g, f.x(), f.y(), f.width(), f.height(), 1, hover ? theme().accent : border());
        // The item icon replaces the left padding, so the label starts 34 pixels in rather than
        // 12.
        g.item(new ItemStack(selectedArmorMaterial.icon), f.x() + 8, f.y() + 8);
        g.text(font, selectedArmorMaterial.label, f.x() + 34, f.y() + 10, text(), false);
        g.text(font, dropdown == Dropdown.ARMOR_MATERIAL ? "▴" : "▾", f.x() + f.width() - 18, f.y() + 10, theme().accent, false);
    }

    private void drawToggleRow(GuiGraphicsExtractor g, int x, int y, String title, String subtitle, boolean enabled, int accent) {
        g.text(font, title, x, y, text(), true);
        g.text(font, subtitle, x, y + 15, muted(), false);
        drawToggle(g, x + 205, y - 1, enabled, accent);
    }

    private void drawToggle(GuiGraphicsExtractor g, int x, int y, boolean enabled, int accent) {
        // The track is tinted only when on. The knob sits 21 pixels in when on and 3 pixels in
        // when off, inside the 42-pixel track.
        int track = enabled ? blend(accent, theme().card, 0.12F) : theme().card;
        rounded(g, x, y, 42, 22, 11, track);
        stroke(g, x, y, 42, 22, 1, enabled ? accent : border());
        int travel = enabled ? 21 : 3;
        if (preferences.animations()) travel += (int) (Math.sin(animationPhase) * (enabled ? 1 : 0));
        rounded(g, x + travel, y + 3, 16, 16, 8, enabled ? 0xFFFFFFFF : muted());
    }

    private void card(GuiGraphicsExtractor g, int x, int y, int w, int h, String title, String description, int accent) {
        rounded(g, x, y, w, h, 9, theme().card);
        stroke(g, x, y, w, h, 1, border());
        g.text(font, title, x + 20, y + 16, text(), true);
        g.text(font, description, x + 20, y + 33, muted(), false);
        g.fill(x + 20, y + 45, x + 54, y + 47, blend(accent, theme().card, 0.6F));
    }

    private void emptyCard(GuiGraphicsExtractor g, int x, int y, int w, int h, String title, String subtitle, int accent) {
        rounded(g, x, y, w, h, 8, theme().sidebar);
        stroke(g, x, y, w, h, 1, border());
        g.fill(x + 14, y + 15, x + 22, y + 23, accent);
        g.text(font, title, x + 32, y + 12, text(), true);
        g.text(font, subtitle, x + 14, y + 40, muted(), false);
    }

    private void button(GuiGraphicsExtractor g, Field f, String label, int mx, int my, int accent, boolean filled) {
        boolean hover = inBounds(mx, my, f);
        // Filled buttons brighten on hover. Outline buttons tint their card background on hover
        // and switch their top and bottom rules to the accent.
        int fill = filled ? (hover ? brighten(accent) : accent) : (hover ? blend(accent, theme().card, 0.12F) : theme().card);
        g.fill(f.x(), f.y(), f.x() + f.width(), f.y() + f.height(), fill);
        g.fill(f.x(), f.y(), f.x() + f.width(), f.y() + 1, hover || filled ? accent : border());
        g.fill(f.x(), f.y() + f.height() - 1, f.x() + f.width(), f.y() + f.height(), hover || filled ? accent : border());
        // (height - 9) / 2 centres a 9-pixel text line, so a 32-pixel button puts the text 11
        // pixels down.
        g.centeredText(font, label, f.x() + f.width() / 2, f.y() + (f.height() - 9) / 2, filled ? 0xFF101114 : hover ? text() : muted());
    }

    private void drawStatus(GuiGraphicsExtractor g, int x, int y, int w) {
        // A blank status draws nothing, leaving the space empty.
        if (!status.isBlank()) g.text(font, status, x + 20, y, muted(), false);
    }

    private void drawDropdown(GuiGraphicsExtractor g, int mx, int my) {
        Field anchor = dropdownAnchor(); String[] values = dropdownValues();
        // Shows up to seven rows of 23 pixels plus 8 pixels of padding. The 18-entry pattern list
        // shows 7 rows in 169 pixels.
        int visible = Math.min(7, values.length); int rowH = 23; int h = visible * rowH + 8; int y = anchor.y() + anchor.height() + 5;
        // If the list would run past the bottom of the window, it opens upward instead and ends 5
        // pixels above the field. selectDropdown repeats this choice so hit rows line up.
        if (y + h > height - 5) y = anchor.y() - h - 5;
        rounded(g, anchor.x(), y, anchor.width(), h, 7, theme().sidebar);
        stroke(g, anchor.x(), y, anchor.width(), h, 1, theme().accent);
        for (int i = 0; i < visible; i++) {
            // Rows start at dropdownOffset, and a short list stops early.
            int index = dropdownOffset + i; if (index >= values.length) break;
            Field row = new Field(anchor.x() + 4, y + 4 + i * rowH, anchor.width() - 8, rowH);
            boolean hover = inBounds(mx, my, row);
            if (hover) rounded(g, row.x(), row.y(), row.width(), row.height(), 4, blend(theme().accent, theme().sidebar, 0.2F));
            int textX = row.x() + 8;
            // Armor material rows add the item icon. This relies on the label array being built
            // from ArmorMaterialOption.values() in the same order.
            if (dropdown == Dropdown.ARMOR_MATERIAL) {
                g.item(new ItemStack(ArmorMaterialOption.values()[index].icon), row.x() + 4, row.y() + 3);
                textX += 22;
            }
            g.text(font, values[index], textX, row.y() + 7, hover ? text() : muted(), hover);
        }
    }

    /**
     * Returns the rectangle of the field that opened the current list, using the same formulas as
     * the draw methods. PIECE, PATTERN and MATERIAL match drawArmor's top card, TEAM_COLOR matches
     * drawTeam and ARMOR_MATERIAL matches the lower right card. NONE gets a 1 by 1 rectangle at
     * the content origin.
     */
    private Field dropdownAnchor() {
        int x = contentLeft(); int y = contentTop(); int w = contentWidth(); int half = (w - 14) / 2;
        return switch (dropdown) {
            case PIECE -> new Field(x + 20, y + 55, (w - 60) / 2, 32);
            case PATTERN -> new Field(x + 40 + (w - 60) / 2, y + 55, (w - 60) / 2, 32);
            case MATERIAL -> new Field(x + 20, y + 101, w - 40, 32);
            case PROFILE -> new Field(x + 20, y + 61, w - 40, 32);
            case TEAM_COLOR -> new Field(x + 34 + (w - 54) / 2, y + 108, (w - 54) / 2, 32);
            case ARMOR_MATERIAL -> new Field(x + half + 34, y + 167 + 62, half - 54, 32);
            default -> new Field(x, y, 1, 1);
        };
    }

    private String[] dropdownValues() {
        return switch (dropdown) {
            // TEAM_COLOR reads TeamBoxStore's colour names at call time, while the other fixed
            // lists are shared arrays.
            case PIECE -> PIECES; case PATTERN -> PATTERNS; case MATERIAL -> MATERIALS; case PROFILE -> PROFILES; case TEAM_COLOR -> TeamBoxStore.colorNames();
            // Labels are built in enum order so that row index i maps back to values()[i] in
            // selectDropdown.
            case ARMOR_MATERIAL -> Arrays.stream(ArmorMaterialOption.values()).map(option -> option.label).toArray(String[]::new);
            default -> new String[0];
        };
    }

    private void selectDropdown(double mx, double my) {
        // Recomputes the list rectangle exactly as drawDropdown does.
        Field anchor = dropdownAnchor(); String[] values = dropdownValues(); int visible = Math.min(7, values.length); int rowH = 23; int h = visible * rowH + 8; int y = anchor.y() + anchor.height() + 5;
        if (y + h > height - 5) y = anchor.y() - h - 5;
        // A click outside the list returns without changing the selection and leaves the list
        // open. mouseClicked still consumes the click.
        if (!inBounds(mx, my, anchor.x(), y, anchor.width(), h)) return;
        // Turns the click height into a row. If y is the list top, a click 50 pixels below it
        // gives (50 - 4) / 23 = 2, so the index is dropdownOffset + 2.
        int index = dropdownOffset + (int) ((my - y - 4.0) / rowH); if (index < 0 || index >= values.length) return;
        String value = values[index];
        switch (dropdown) {
            // PIECE and ARMOR_MATERIAL map the row index back onto enum ordinals. PATTERN and
            // MATERIAL store the label string on the current piece's selection.
            case PIECE -> selectedPiece = ArmorPiece.values()[index];
            case PATTERN -> TrimStudioClient.STATE.selection(selectedPiece).setPattern(value);
            case MATERIAL -> TrimStudioClient.STATE.selection(selectedPiece).setMaterial(value);
            case PROFILE -> profileIndex = index;
            case TEAM_COLOR -> selectedTeamColor = value;
            case ARMOR_MATERIAL -> selectedArmorMaterial = ArmorMaterialOption.values()[index];
            default -> {}
        }
        // Any accepted choice updates the status and closes the list.
        status = "Selected " + value;
        dropdown = Dropdown.NONE;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Only the primary button is handled here, and any other button goes straight to the base
        // screen.
        if (!isPrimaryMouseButton(event)) return super.mouseClicked(event, doubleClick);
        double mx = event.x(); double my = event.y();
        int left = panelLeft(); int top = panelTop();
        // Checks run in a fixed order: close button, sidebar rows, open dropdown, page controls
        // and finally the base screen's widgets.
        Field close = new Field(left + panelWidth() - 42, top + 14, 25, 25);
        if (inBounds(mx, my, close)) { onClose(); return true; }
        // Replays drawSidebar's walk from the same starting y, adding 17 for each heading, so hit
        // rows match drawn rows even when the search hides pages.
        int navY = top + 69; String previous = "";
        for (Page item : Page.values()) {
            if (!matchesSearch(item)) continue;
            if (!item.group.equals(previous)) { navY += 17; previous = item.group; }
            Field row = new Field(left + 12, navY, sidebarWidth() - 24, 28);
            // Switching page closes any list and repositions the inputs, so the team box shows or
            // hides at once.
            if (inBounds(mx, my, row)) { page = item; dropdown = Dropdown.NONE; positionInputs(); return true; }
            navY += 31;
        }
        // While a list is open, every later click goes to it, so page controls underneath cannot
        // fire.
        if (dropdown != Dropdown.NONE) { selectDropdown(mx, my); return true; }
        // No list is open here, so a list opened by this click starts at its first row.
        dropdownOffset = 0;
        // handlePageClick runs before the base screen, so a click it claims never reaches the edit
        // boxes.
        return handlePageClick(mx, my) || super.mouseClicked(event, doubleClick);
    }

    /**
     * Hit-tests the current page with the rectangles its draw method uses and applies the matching
     * action. It returns false when nothing was hit.
     */
    private boolean handlePageClick(double mx, double my) {
        int x = contentLeft(); int y = contentTop(); int w = contentWidth();
        if (page == Page.ARMOR) {
            int half = (w - 60) / 2;
            if (inBounds(mx, my, x + 20, y + 55, half, 32)) { dropdown = Dropdown.PIECE; return true; }
            if (inBounds(mx, my, x + 40 + half, y + 55, half, 32)) { dropdown = Dropdown.PATTERN; return true; }
            if (inBounds(mx, my, x + 20, y + 101, w - 40, 32)) { dropdown = Dropdown.MATERIAL; return true; }
            int py = y + 167; half = (w - 14) / 2;
            if (inBounds(mx, my, x + half + 34, py + 62, half - 54, 32)) { dropdown = Dropdown.ARMOR_MATERIAL; return true; }
            // Apply and clear both write the whole state to the Default profile through
            // persistDefault, so that profile tracks the change.
            if (inBounds(mx, my, x + half + 34, py + 196, half - 54, 25)) { TrimStudioClient.STATE.setEnabled(true); persistDefault(); status = "Applied to armor rendering"; return true; }
            if (inBounds(mx, my, x + half + 34, py + 225, half - 54, 20)) { TrimStudioClient.STATE.clearAll(); persistDefault(); status = "All visual trims cleared"; return true; }
            // Each toggle row accepts a 260 by 30 area that starts 14 pixels left of the title
            // drawn at x + half + 34.
            if (inBounds(mx, my, x + half + 20, py + 108, 260, 30)) { TrimStudioClient.STATE.setEnabled(!TrimStudioClient.STATE.enabled()); persistDefault(); status = "Cosmetics " + (TrimStudioClient.STATE.enabled() ? "enabled" : "disabled"); return true; }
            if (inBounds(mx, my, x + half + 20, py + 152, 260, 30)) { TrimStudioClient.STATE.setOnlyMe(!TrimStudioClient.STATE.onlyMe()); persistDefault(); status = TrimStudioClient.STATE.onlyMe() ? "Only me enabled" : "Players visible"; return true; }
        } else if (page == Page.PROFILES) {
            int gap = 8; int cardW = Math.max(88, (w - 54 - gap * 4) / 5);
            // Card clicks are tested first. The PROFILE field rectangle below shares their top
            // row, so only clicks that miss every card, such as those in the gaps, open that list.
            for (int i = 0; i < PROFILES.length; i++) if (inBounds(mx, my, x + 20 + i * (cardW + gap), y + 61, cardW, 82)) { profileIndex = i; return true; }
            if (inBounds(mx, my, x + 20, y + 61, w - 40, 32)) { dropdown = Dropdown.PROFILE; return true; }
            int by = y + 174; int bw = (w - 50) / 3;
            // Load and save use the selected profile's name as the key and act on the shared state
            // object.
            if (inBounds(mx, my, x + 20, by, bw, 32)) { TrimStudioClient.PROFILES.load(PROFILES[profileIndex], TrimStudioClient.STATE); status = "Loaded " + PROFILES[profileIndex]; return true; }
            if (inBounds(mx, my, x + 29 + bw, by, bw, 32)) { TrimStudioClient.PROFILES.save(PROFILES[profileIndex], TrimStudioClient.STATE); status = "Saved " + PROFILES[profileIndex]; return true; }
            // Wraps around, so from the last profile, (4 + 1) % 5 = 0 returns to Default.
            if (inBounds(mx, my, x + 38 + bw * 2, by, bw, 32)) { profileIndex = (profileIndex + 1) % PROFILES.length; return true; }
        } else if (page == Page.RESOURCE_PACKS) {
            // Opens the preset screen with this screen as its parent.
            if (inBounds(mx, my, x + 22, y + 132, w - 44, 34)) { ClientCompatibility.setScreen(minecraft, new PackPresetScreen(this)); return true; }
        } else if (page == Page.TEAM) {
            if (inBounds(mx, my, x + 20, y + 54, 260, 30)) { TrimStudioClient.STATE.setTeamBoxes(!TrimStudioClient.STATE.teamBoxes()); persistDefault(); status = "Team boxes " + (TrimStudioClient.STATE.teamBoxes() ? "enabled" : "disabled"); return true; }
            int half = (w - 54) / 2;
            if (inBounds(mx, my, x + 34 + half, y + 108, half, 32)) { dropdown = Dropdown.TEAM_COLOR; return true; }
            int listX = x + 20; int listY = y + 145; int rowH = 22;
            // While the name box is focused, any click inside the 116-pixel list area is consumed,
            // even one below the last name.
            if (teamSearchBox.isFocused() && inBounds(mx, my, listX, listY, half, 5 * rowH + 6)) {
                List<String> players = TrimStudioClient.TEAM_BOXES.filteredPlayerNames(minecraft, teamSearchBox.getValue());
                // The row is the click height over 22-pixel rows after 3 pixels of padding, plus
                // the scroll offset. A click 47 pixels below the list top with offset 2 gives (47
                // - 3) / 22 = 2, so index 4.
                int row = (int) ((my - listY - 3.0) / rowH); int index = teamPlayerOffset + row;
                if (row >= 0 && row < 5 && index >= 0 && index < players.size()) {
                    // Picking a name fills the box and drops focus, which hides the list on the
                    // next frame.
                    String selectedPlayer = players.get(index); teamSearchBox.setValue(selectedPlayer); teamSearchBox.setFocused(false); status = "Selected " + selectedPlayer + " · choose a color and assign it";
                }
                return true;
            }
            if (inBounds(mx, my, x + 20, y + 292, w - 40, 30)) {
                // The trimmed text is used, so surrounding spaces never reach the stored name. Any
                // non-blank text is assigned, whether or not it matches an online player.
                String username = teamSearchBox.getValue().trim();
                if (username.isBlank()) status = "Select an online player or enter a username first";
                else { TrimStudioClient.TEAM_BOXES.setColor(username, TeamBoxStore.colorValue(selectedTeamColor)); status = "Assigned " + selectedTeamColor + " to " + username; }
                return true;
            }
        } else if (page == Page.SETTINGS) {
            // Persists at once through GuiPreferences, unlike trim toggles, which go through
            // persistDefault.
            if (inBounds(mx, my, x + 20, y + 56, 260, 30)) { preferences.setAnimations(!preferences.animations()); status = "Animations " + (preferences.animations() ? "enabled" : "disabled"); return true; }
            if (inBounds(mx, my, x + 20, y + 208, w - 40, 30)) { page = Page.APPEARANCE; positionInputs(); return true; }
        } else if (page == Page.APPEARANCE) {
            int cols = w < 560 ? 2 : 3; int cellW = (w - 54 - (cols - 1) * 10) / cols;
            for (int i = 0; i < Theme.values().length; i++) {
                int row = i / cols, col = i % cols;
                // Uses the same grid formula as drawAppearance. setThemeIndex also writes the
                // preferences file, and theme() then returns the new palette.
                if (inBounds(mx, my, x + 20 + col * (cellW + 10), y + 57 + row * 51, cellW, 40)) { preferences.setThemeIndex(i); status = "Theme: " + theme().label; return true; }
            }
        } else if (page == Page.EXTRAS) {
            int sy = y + 194;
            if (inBounds(mx, my, x + 22, sy + 53, w - 44, 32)) { ClientCompatibility.setScreen(minecraft, new PackPresetScreen(this)); return true; }
        }
        return false;
    }

    @Override
    public boolean mouseScrolled(double mx, double my, double scrollX, double scrollY) {
        // An open list takes all scrolling. Scrolling down (negative scrollY) moves one row
        // further, up to length - 7, so the 18-entry pattern list stops at offset 11.
        if (dropdown != Dropdown.NONE) {
            int max = Math.max(0, dropdownValues().length - 7);
            dropdownOffset = scrollY < 0 ? Math.min(max, dropdownOffset + 1) : Math.max(0, dropdownOffset - 1);
            return true;
        }
        if (page == Page.TEAM) {
            int listX = contentLeft() + 20;
            int listY = contentTop() + 145;
            int listW = (contentWidth() - 54) / 2;
            // Only the focused team list scrolls, over the same 116-pixel height drawTeam uses,
            // and its limit is the filtered count minus five rows.
            if (teamSearchBox.isFocused() && inBounds(mx, my, listX, listY, listW, 116)) {
                int max = Math.max(0, TrimStudioClient.TEAM_BOXES.filteredPlayerNames(minecraft, teamSearchBox.getValue()).size() - 5);
                teamPlayerOffset = scrollY < 0 ? Math.min(max, teamPlayerOffset + 1) : Math.max(0, teamPlayerOffset - 1);
                return true;
            }
        }
        return super.mouseScrolled(mx, my, scrollX, scrollY);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // Escape backs out one layer per press: first an open list, then text focus, and only then
        // the screen itself.
        if (event.key() == GLFW.GLFW_KEY_ESCAPE) {
            if (dropdown != Dropdown.NONE) { dropdown = Dropdown.NONE; return true; }
            // Both boxes are unfocused together, since at most one needs clearing and clearing the
            // other does no harm.
            if (searchBox.isFocused() || teamSearchBox.isFocused()) { searchBox.setFocused(false); teamSearchBox.setFocused(false); return true; }
            onClose(); return true;
        }
        return super.keyPressed(event);
    }

    @Override
    public void onClose() {
        // Hands control back to the screen passed to the constructor.
        ClientCompatibility.setScreen(minecraft, parent);
    }

    // Game versions 26.2 and 26.3 report the primary mouse button as 1 instead of 0.
    private static boolean isPrimaryMouseButton(MouseButtonEvent event) {
        String version = SharedConstants.getCurrentVersion().name();
        boolean usesSdlMouseButtons = version.startsWith("26.2") || version.startsWith("26.3");
        return event.button() == (usesSdlMouseButtons ? 1 : 0);
    }

    /**
     * Text colours are fixed and do not follow the theme.
     */
    private int text() { return 0xFFF4F5F7; }
    private int muted() { return 0xFF9CA3AF; }
    /**
     * Borders are the accent blended 18% toward the card colour, so they follow the theme.
     */
    private int border() { return blend(theme().accent, theme().card, 0.18F); }
    /**
     * Each static accessor builds a fresh GuiPreferences, which reads gui.properties again, so
     * callers outside this screen see the last saved theme.
     */
    public static int activeAccent() { return new GuiPreferences().theme().accent; }
    public static int activeCard() { return new GuiPreferences().theme().card; }
    public static int activeSidebar() { return new GuiPreferences().theme().sidebar; }
    public static int activeText() { return 0xFFF4F5F7; }
    public static int activeMuted() { return 0xFF9CA3AF; }
    /**
     * Writes the full shared state under the Default profile name. It runs after each toggle or
     * bulk change on the Armor and Team pages.
     */
    private void persistDefault() { TrimStudioClient.PROFILES.save("Default", TrimStudioClient.STATE); }
    /**
     * Case-insensitive substring match on a page's label or group. A blank query, or a call before
     * init creates searchBox, matches every page, and typing general shows every GENERAL page.
     */
    private boolean matchesSearch(Page item) {
        String query = searchBox == null ? "" : searchBox.getValue().trim().toLowerCase(Locale.ROOT);
        return query.isBlank() || item.label.toLowerCase(Locale.ROOT).contains(query) || item.group.toLowerCase(Locale.ROOT).contains(query);
    }
    /**
     * Null and blank values both show the fallback text.
     */
    private static String display(String value, String fallback) { return value == null || value.isBlank() ? fallback : value; }
    private static boolean inBounds(double mx, double my, Field f) { return inBounds(mx, my, f.x(), f.y(), f.width(), f.height()); }
    /**
     * Half-open test: the left and top edges count as inside and the right and bottom edges do
     * not, so rectangles that share an edge never both claim a point.
     */
    private static boolean inBounds(double mx, double my, int x, int y, int w, int h) { return mx >= x && mx < x + w && my >= y && my < y + h; }

    private static int brighten(int color) {
        // Moves each channel 14% of the way toward white.
        return blend(color, 0xFFFFFFFF, 0.14F);
    }

    /**
     * Linear mix per channel, truncated. Blending a red channel of 200 toward 100 with amount 0.18
     * gives 200 * 0.82 + 100 * 0.18 = 182. The result is always fully opaque, whatever the inputs'
     * alpha.
     */
    private static int blend(int first, int second, float amount) {
        int r = (int) (((first >> 16) & 0xFF) * (1F - amount) + ((second >> 16) & 0xFF) * amount);
        int g = (int) (((first >> 8) & 0xFF) * (1F - amount) + ((second >> 8) & 0xFF) * amount);
        int b = (int) ((first & 0xFF) * (1F - amount) + (second & 0xFF) * amount);
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }

    private static void rounded(GuiGraphicsExtractor g, int x, int y, int w, int h, int radius, int color) {
        // Non-positive sizes draw nothing.
        if (w <= 0 || h <= 0) return;
        // Corners are cut square rather than curved: the two overlapping rectangles leave an r by
        // r notch at each corner, with r capped at half the shorter side. A 200 by 100 card with
        // radius 9 gets 9 by 9 notches.
        int r = Math.min(radius, Math.min(w, h) / 2);
        g.fill(x + r, y, x + w - r, y + h, color);
        g.fill(x, y + r, x + w, y + h - r, color);
        g.fill(x + r, y + r, x + w - r, y + h - r, color);
    }

    /**
     * Four fills along the edges, all inside the given rectangle, so the outline does not enlarge
     * the shape.
     */
    private static void stroke(GuiGraphicsExtractor g, int x, int y, int w, int h, int thickness, int color) {
        g.fill(x, y, x + w, y + thickness, color);
        g.fill(x, y + h - thickness, x + w, y + h, color);
        g.fill(x, y, x + thickness, y + h, color);
        g.fill(x + w - thickness, y, x + w, y + h, color);
    }

    /**
     * Declaration order drives both sidebar order and heading grouping. Each constant carries its
     * group heading, sidebar label and icon glyph.
     */
    private enum Page {
        ARMOR("MAIN", "Armor & Trims", "◆"), COLORS("MAIN", "Colors", "◈"), PROFILES("MAIN", "Profiles", "▣"),
        RESOURCE_PACKS("MAIN", "Resource Packs", "▤"), TEAM("GENERAL", "Team", "♧"), SETTINGS("GENERAL", "Settings", "⚙"),
        APPEARANCE("GENERAL", "Appearance", "◐"), EXTRAS("GENERAL", "Extras", "◇"), ABOUT("GENERAL", "About", "ⓘ");
        private final String group, label, icon;
        Page(String group, String label, String icon) { this.group = group; this.label = label; this.icon = icon; }
    }

    private enum Dropdown { NONE, PIECE, PATTERN, MATERIAL, PROFILE, TEAM_COLOR, ARMOR_MATERIAL }
    /**
     * Each option pairs a label and icon item with the four armor items pushed to the preview
     * player. The order here sets the dropdown order and its index mapping.
     */
    private enum ArmorMaterialOption {
        DIAMOND("Diamond", Items.DIAMOND, Items.DIAMOND_HELMET, Items.DIAMOND_CHESTPLATE, Items.DIAMOND_LEGGINGS, Items.DIAMOND_BOOTS),
        NETHERITE("Netherite", Items.NETHERITE_INGOT, Items.NETHERITE_HELMET, Items.NETHERITE_CHESTPLATE, Items.NETHERITE_LEGGINGS, Items.NETHERITE_BOOTS),
        IRON("Iron", Items.IRON_INGOT, Items.IRON_HELMET, Items.IRON_CHESTPLATE, Items.IRON_LEGGINGS, Items.IRON_BOOTS),
        COPPER("Copper", Items.COPPER_INGOT, Items.COPPER_HELMET, Items.COPPER_CHESTPLATE, Items.COPPER_LEGGINGS, Items.COPPER_BOOTS),
        GOLD("Gold", Items.GOLD_INGOT, Items.GOLDEN_HELMET, Items.GOLDEN_CHESTPLATE, Items.GOLDEN_LEGGINGS, Items.GOLDEN_BOOTS),
        LEATHER("Leather", Items.LEATHER, Items.LEATHER_HELMET, Items.LEATHER_CHESTPLATE, Items.LEATHER_LEGGINGS, Items.LEATHER_BOOTS);

        private final String label;
        private final Item icon;
        private final Item helmet;
        private final Item chest;
        private final Item legs;
        private final Item boots;

        ArmorMaterialOption(String label, Item icon, Item helmet, Item chest, Item legs, Item boots) {
            this.label = label; this.icon = icon; this.helmet = helmet; this.chest = chest; this.legs = legs; this.boots = boots;
        }
    }
    /**
     * Each theme holds a label, then the screen background, the panel and sidebar fill, the card
     * fill and the accent. The saved preference is an index and the Appearance captions count
     * blocks of five, so reordering changes which theme a saved file selects.
     */
    private enum Theme {
        MINECRAFT_MOSS("Overworld Moss", 0xFF0B100D, 0xFF121A14, 0xFF1B251C, 0xFF71D35D),
        MINECRAFT_NETHER("Nether Ember", 0xFF140B09, 0xFF21110D, 0xFF2D1914, 0xFFCC5A3F),
        MINECRAFT_DIAMOND("Diamond Sky", 0xFF08131A, 0xFF0D202B, 0xFF143442, 0xFF65D8FF),
        MINECRAFT_ENDER("Ender Violet", 0xFF100A19, 0xFF1A1028, 0xFF25173A, 0xFF9C7BFF),
        MINECRAFT_REDSTONE("Redstone Dust", 0xFF150A0B, 0xFF241012, 0xFF35191B, 0xFFFF544A),
        CORZ_AMBER("CORZ Amber", 0xFF0C0D10, 0xFF121419, 0xFF1A1C23, 0xFFFF8A2A),
        CORZ_COPPER("CORZ Copper", 0xFF100D0C, 0xFF181310, 0xFF241A16, 0xFFE9783D),
        CORZ_GOLD("CORZ Gold", 0xFF10100C, 0xFF181710, 0xFF242016, 0xFFF0B34B),
        CORZ_CORAL("CORZ Coral", 0xFF110C0E, 0xFF1A1216, 0xFF261A20, 0xFFFF6E57),
        CORZ_TANGERINE("CORZ Tangerine", 0xFF100E09, 0xFF19160D, 0xFF272016, 0xFFFFA13D),
        CLEAN_AMBER("Midnight Amber", 0xFF07111F, 0xFF0B1A2C, 0xFF10243A, 0xFFF2A84B),
        CLEAN_BLUEBERRY("Midnight Blueberry", 0xFF061021, 0xFF0A1930, 0xFF102642, 0xFF4C8DFF),
        CLEAN_GRAPE("Midnight Grape", 0xFF0B0D22, 0xFF141637, 0xFF1D2150, 0xFF9273FF),
        CLEAN_CYAN("Midnight Cyan", 0xFF061522, 0xFF0A2030, 0xFF103449, 0xFF56C8FF),
        CLEAN_FROST("Midnight Frost", 0xFF071521, 0xFF0B2230, 0xFF143348, 0xFFA7D6FF);
        private final String label; private final int background, sidebar, card, accent;
        Theme(String label, int background, int sidebar, int card, int accent) {
            this.label = label; this.background = background; this.sidebar = sidebar; this.card = card; this.accent = accent;
        }
    }

    /**
     * Plain rectangle used for both drawing and hit tests.
     */
    private record Field(int x, int y, int width, int height) { }
    /**
     * Holds the theme index and animation flag and mirrors them to gui.properties in the config
     * directory. Each setter saves at once.
     */
    private static final class GuiPreferences {
        private final Path file = TrimStudioClient.configDir().resolve("gui.properties");
        private int themeIndex;
        private boolean animations = true;

        private GuiPreferences() { load(); }
        /**
         * Reads clamp the raw field into the Theme range, so a stored 99 yields the last theme and
         * -3 the first.
         */
        private int themeIndex() { return Math.max(0, Math.min(Theme.values().length - 1, themeIndex)); }
        private Theme theme() { return Theme.values()[themeIndex()]; }
        private boolean animations() { return animations; }
        /**
         * The setter clamps before storing and saving.
         */
        private void setThemeIndex(int index) { themeIndex = Math.max(0, Math.min(Theme.values().length - 1, index)); save(); }
        private void setAnimations(boolean value) { animations = value; save(); }
        private void load() {
            // A missing file keeps the defaults: theme 0 with animations on.
            if (!Files.exists(file)) return;
            Properties p = new Properties();
            try (InputStream in = Files.newInputStream(file)) {
                p.load(in);
                // A non-numeric theme aborts the rest of the read, so the animations flag keeps
                // its default. Read errors are swallowed the same way.
                themeIndex = Integer.parseInt(p.getProperty("theme", "0"));
                animations = Boolean.parseBoolean(p.getProperty("animations", "true"));
            } catch (IOException | NumberFormatException ignored) { }
        }
        private void save() {
            Properties p = new Properties();
            p.setProperty("theme", Integer.toString(themeIndex));
            p.setProperty("animations", Boolean.toString(animations));
            try {
                // Creates the config directory first. Write failures are ignored, and the
                // in-memory values stay in effect.
                Files.createDirectories(file.getParent());
                try (OutputStream out = Files.newOutputStream(file)) { p.store(out, "Armor Trim Studio GUI preferences"); }
            } catch (IOException ignored) { }
        }
    }
}
