/*
 * A screen for editing resource-pack presets kept in PackPresetManager's store. The left column
 * lists presets seven per page. The right column edits the selected preset: its name, its key,
 * saving or applying it, the two-preset toggle pair, and a paged list of packs with on/off and
 * reorder buttons. Each handler changes the store or a screen field and then calls rebuildWidgets,
 * which clears the widgets and runs init again, so every label is rebuilt from current state.
 * extractRenderState draws the panels and text before the widgets.
 */
package com.garvevia.trimstudio.preset;

import com.garvevia.trimstudio.PackPresetManager;
import com.garvevia.trimstudio.compat.ClientCompatibility;

import java.util.Comparator;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.repository.Pack;

public final class PackPresetScreen extends Screen {
    /**
     * Used as the page size for both the preset list and the pack list.
     */
    private static final int ROWS_PER_PAGE = 7;

    private final Screen parent;
    private EditBox nameField;
    /**
     * Kept across rebuilds. Row labels test it by reference, so it has to be the same object the
     * store returns.
     */
    private PackPresetStore.Preset selectedPreset;
    /**
     * Page indexes are not clamped in init; the row loops just stop once the index goes past the
     * list size.
     */
    private int presetPage;
    private int packPage;
    /**
     * Message shown at the bottom left; long messages are shortened when drawn.
     */
    private String status = "Each preset has its own independent pack list and order.";

    public PackPresetScreen(Screen parent) {
        super(Component.literal("Resource Pack Presets"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        var presets = PackPresetManager.store().presets();
        // Keeps the current selection while it still exists in the store; otherwise falls back to
        // the first preset, or null when the store is empty.
        if (selectedPreset == null || !presets.contains(selectedPreset)) {
            selectedPreset = presets.isEmpty() ? null : presets.get(0);
        }

        int leftX = 18;
        // The left column is width/4 clamped to 190–230. Example: width 854 gives 213, so rightX =
        // 245 and rightWidth = 591.
        int leftWidth = Math.max(190, Math.min(230, width / 4));
        int rightX = leftX + leftWidth + 14;
        int rightWidth = width - rightX - 18;

        addRenderableWidget(ThemedButton.themedBuilder(Component.literal("+ New preset"), button -> createPreset())
                .bounds(leftX, 34, leftWidth, 22)
                .build());

        // Example: presetPage 1 shows presets 7 through 13.
        int presetStart = presetPage * ROWS_PER_PAGE;
        for (int i = 0; i < ROWS_PER_PAGE; i++) {
            int index = presetStart + i;
            if (index >= presets.size()) {
                break;
            }
            PackPresetStore.Preset preset = presets.get(index);
            // "✓ " marks the active preset and "» " the selected one, so one row can show both
            // prefixes.
            String active = preset.id().equals(PackPresetManager.store().activePresetId()) ? "✓ " : "";
            String selected = preset == selectedPreset ? "» " : "";
            String label = active + selected + preset.name();
            addRenderableWidget(ThemedButton.themedBuilder(Component.literal(label), button -> {
                        selectedPreset = preset;
                        // A different preset has a different pack list, so pack paging starts
                        // again at page 0.
                        packPage = 0;
                        rebuildWidgets();
                    })
                    .bounds(leftX, 64 + i * 27, leftWidth, 23)
                    .build());
        }

        addRenderableWidget(ThemedButton.themedBuilder(Component.literal("◀"), button -> {
                    presetPage = Math.max(0, presetPage - 1);
                    rebuildWidgets();
                })
                .bounds(leftX, 253, 28, 20)
                .build());
        addRenderableWidget(ThemedButton.themedBuilder(Component.literal("▶"), button -> {
                    // Last page index from the list size. 15 presets give 14/7 = 2. An empty list
                    // gives -1/7, which is 0 under Java's truncating division.
                    int maxPage = Math.max(0, (presets.size() - 1) / ROWS_PER_PAGE);
                    presetPage = Math.min(maxPage, presetPage + 1);
                    rebuildWidgets();
                })
                .bounds(leftX + 34, 253, 28, 20)
                .build());

        if (selectedPreset != null) {
            // Field, Rename and Delete share one row. With rightWidth 591 the field is 449 wide,
            // Rename starts at rightX+457 and Delete at rightX+525.
            nameField = new EditBox(font, rightX, 34, Math.max(100, rightWidth - 142), 22, Component.literal("Preset name"));
            nameField.setMaxLength(40);
            nameField.setValue(selectedPreset.name());
            addRenderableWidget(nameField);
            addRenderableWidget(ThemedButton.themedBuilder(Component.literal("Rename"), button -> {
                        // Options are saved and the screen rebuilt only if the store accepts the
                        // name; if not, the status and field stay as they were.
                        if (PackPresetManager.store().rename(selectedPreset, nameField.getValue())) {
                            minecraft.options.save();
                            status = "Renamed preset to " + selectedPreset.name();
                            rebuildWidgets();
                        }
                    })
                    .bounds(rightX + Math.max(100, rightWidth - 134), 34, 62, 22)
                    .build());
            addRenderableWidget(ThemedButton.themedBuilder(Component.literal("Delete"), button -> deletePreset())
                    .bounds(rightX + Math.max(168, rightWidth - 66), 34, 62, 22)
                    .build());

            String keyText = "Preset key: " + keyName(selectedPreset);
            // The key button only shows the current binding and points the user to the Controls
            // screen; it changes nothing.
            addRenderableWidget(ThemedButton.themedBuilder(Component.literal(keyText), button ->
                            status = "Rebind this preset in Options → Controls → Armor Trim Studio.")
                    .bounds(rightX, 62, Math.max(150, rightWidth), 20)
                    .build());

            addRenderableWidget(ThemedButton.themedBuilder(Component.literal("Save current pack setup"), button -> {
                        PackPresetManager.saveCurrentPackSelection(minecraft, selectedPreset);
                        status = "Saved the current enabled packs and their order to " + selectedPreset.name();
                        rebuildWidgets();
                    })
                    .bounds(rightX, 88, Math.max(130, (rightWidth - 8) / 2), 22)
                    .build());
            addRenderableWidget(ThemedButton.themedBuilder(Component.literal("Apply preset"), button -> {
                        // apply's boolean picks the message; false is shown as a reload already in
                        // progress.
                        if (PackPresetManager.apply(minecraft, selectedPreset)) {
                            status = "Minecraft is reloading the selected packs…";
                        } else {
                            status = "A resource reload is already running.";
                        }
                    })
                    .bounds(rightX + ((rightWidth - 8) / 2) + 8, 88, Math.max(130, (rightWidth - 8) / 2), 22)
                    .build());

            // The toggle-pair and pack controls exist only while a preset is selected.
            addTogglePairButtons(rightX, rightWidth);
            addPackRows(rightX, rightWidth);
        }

        addRenderableWidget(ThemedButton.themedBuilder(Component.literal("Done"), button -> onClose())
                .bounds(width - 92, height - 30, 74, 20)
                .build());
    }

    private String keyName(PackPresetStore.Preset preset) {
        KeyMapping key = PackPresetManager.presetKey(preset.id());
        // A preset without a registered KeyMapping gets a placeholder label instead of a key name.
        return key == null ? "Added after restart" : key.getTranslatedKeyMessage().getString();
    }

    private void createPreset() {
        List<String> current = PackPresetManager.currentOptionalPackIds(minecraft);
        // The default name counts presets plus one, so the first new preset after a single
        // existing one is "Preset 2". It starts with the current optional pack ids.
        PackPresetStore.Preset preset = PackPresetManager.store().create("Preset " + (PackPresetManager.store().presets().size() + 1), current);
        selectedPreset = preset;
        // Jumps to the last preset page. Example: 8 presets after creation gives page 1.
        presetPage = Math.max(0, (PackPresetManager.store().presets().size() - 1) / ROWS_PER_PAGE);
        packPage = 0;
        status = "Created " + preset.name() + ". Restart Minecraft to add its Controls keybind.";
        rebuildWidgets();
    }

    private void deletePreset() {
        if (selectedPreset == null) {
            return;
        }
        // Refuses to delete the last preset, which is why presets().get(0) below always has an
        // element.
        if (PackPresetManager.store().presets().size() <= 1) {
            status = "Keep at least one preset. You can rename it instead.";
            return;
        }
        String deletedId = selectedPreset.id();
        PackPresetManager.store().delete(selectedPreset);
        // The deleted preset's key is unregistered here; the status message says its Controls
        // entry stays until restart.
        PackPresetManager.unregisterPresetKey(deletedId);
        selectedPreset = PackPresetManager.store().presets().get(0);
        presetPage = 0;
        status = "Deleted preset. Restart Minecraft to remove its Controls entry.";
        rebuildWidgets();
    }

    private void addTogglePairButtons(int x, int width) {
        var presets = PackPresetManager.store().presets();
        // A toggle pair needs two distinct presets, so these controls are hidden when there are
        // fewer than two.
        if (presets.size() < 2) {
            return;
        }
        PackPresetStore.Preset first = PackPresetManager.store().find(PackPresetManager.store().toggleFirstId());
        PackPresetStore.Preset second = PackPresetManager.store().find(PackPresetManager.store().toggleSecondId());
        String firstName = first == null ? "None" : first.name();
        String secondName = second == null ? "None" : second.name();
        int half = (width - 8) / 2;
        KeyMapping toggle = PackPresetManager.toggleKey();
        String toggleName = toggle == null ? "Unbound" : toggle.getTranslatedKeyMessage().getString();

        addRenderableWidget(ThemedButton.themedBuilder(Component.literal("Toggle key: " + toggleName), button ->
                        status = "Rebind the toggle key in Options → Controls → Armor Trim Studio.")
                .bounds(x, 142, Math.max(150, width), 20)
                .build());

        addRenderableWidget(ThemedButton.themedBuilder(Component.literal("Toggle A: " + firstName), button -> {
                    // A moves to the next preset in list order. If that is already B, B moves one
                    // step further so the two stay different. Example with presets p0, p1, p2,
                    // A=p0 and B=p1: A becomes p1 and B becomes p2. With only p0 and p1, the two
                    // simply swap.
                    String next = nextPresetId(presets, PackPresetManager.store().toggleFirstId());
                    String other = PackPresetManager.store().toggleSecondId();
                    if (next.equals(other)) {
                        other = nextPresetId(presets, next);
                    }
                    PackPresetManager.store().setTogglePair(next, other);
                    status = "Toggle pair updated.";
                    rebuildWidgets();
                })
                .bounds(x, 166, half, 22)
                .build());
        addRenderableWidget(ThemedButton.themedBuilder(Component.literal("Toggle B: " + secondName), button -> {
                    String next = nextPresetId(presets, PackPresetManager.store().toggleSecondId());
                    String other = PackPresetManager.store().toggleFirstId();
                    // B moves on and skips A. Example with p0, p1, p2, A=p0 and B=p2: the next id
                    // is p0, which equals A, so B becomes p1. With only two presets B always stays
                    // where it is.
                    if (next.equals(other)) {
                        next = nextPresetId(presets, next);
                    }
                    PackPresetManager.store().setTogglePair(other, next);
                    status = "Toggle pair updated.";
                    rebuildWidgets();
                })
                .bounds(x + half + 8, 166, half, 22)
                .build());
    }

    /**
     * Returns the id after currentId and wraps from the last preset to the first. An id that is
     * not found (index -1) gives the first preset. An empty list gives an empty string.
     */
    private String nextPresetId(List<PackPresetStore.Preset> presets, String currentId) {
        if (presets.isEmpty()) {
            return "";
        }
        int index = -1;
        for (int i = 0; i < presets.size(); i++) {
            if (presets.get(i).id().equals(currentId)) {
                index = i;
                break;
            }
        }
        return presets.get((index + 1) % presets.size()).id();
    }

    private void addPackRows(int x, int width) {
        List<Pack> available = PackPresetManager.availablePacks(minecraft);
        // Packs in the preset's list come first, in that list's order. All other packs sort after
        // them under Integer.MAX_VALUE, with ties broken by title, ignoring case.
        available.sort(Comparator
                .comparingInt((Pack pack) -> {
                    int order = selectedPreset.packIds().indexOf(pack.getId());
                    return order < 0 ? Integer.MAX_VALUE : order;
                })
                .thenComparing(pack -> pack.getTitle().getString(), String.CASE_INSENSITIVE_ORDER));

        int start = packPage * ROWS_PER_PAGE;
        int rowY = 198;
        int rowHeight = 25;
        // The on/off button width is width-108 clamped to 100–150, which leaves room for the two
        // 22-pixel arrow buttons.
        int toggleWidth = Math.min(150, Math.max(100, width - 108));

        for (int i = 0; i < ROWS_PER_PAGE; i++) {
            int index = start + i;
            if (index >= available.size()) {
                break;
            }
            Pack pack = available.get(index);
            String id = pack.getId();
            boolean required = pack.isRequired();
            // Required packs always show as enabled, whether or not they are in the preset's list.
            boolean enabled = required || selectedPreset.packIds().contains(id);
            String title = pack.getTitle().getString();
            // Titles longer than 22 characters are cut to 19 characters plus an ellipsis.
            if (title.length() > 22) {
                title = title.substring(0, 19) + "…";
            }
            String label = (required ? "LOCKED " : enabled ? "ON  " : "OFF ") + title;
            int y = rowY + i * rowHeight;

            addRenderableWidget(ThemedButton.themedBuilder(Component.literal(label), button -> {
                        if (required) {
                            status = "Minecraft requires this pack to stay enabled.";
                            return;
                        }
                        // Flips only this pack's membership in this preset's list, leaving the
                        // game's own pack selection untouched.
                        PackPresetManager.store().setPackEnabled(selectedPreset, id, !selectedPreset.packIds().contains(id));
                        status = "Updated " + selectedPreset.name() + " only.";
                        packPage = 0;
                        rebuildWidgets();
                    })
                    .bounds(x, y, toggleWidth, 21)
                    .build());

            // Arrows appear only for optional packs that are in the preset's list, because only
            // those have a position to move.
            if (!required && selectedPreset.packIds().contains(id)) {
                int orderX = x + toggleWidth + 6;
                addRenderableWidget(ThemedButton.themedBuilder(Component.literal("↑"), button -> {
                            // -1 moves the pack one place earlier in the preset's list, which is
                            // higher on screen. The new order is applied at once; if apply
                            // refuses, the order is still stored.
                            PackPresetManager.store().movePack(selectedPreset, id, -1);
                            if (PackPresetManager.apply(minecraft, selectedPreset)) {
                                status = "Pack order changed; applying updated order…";
                            } else {
                                status = "Order saved. Apply the preset after the current reload finishes.";
                            }
                            rebuildWidgets();
                        })
                        .bounds(orderX, y, 22, 21)
                        .build());
                addRenderableWidget(ThemedButton.themedBuilder(Component.literal("↓"), button -> {
                            PackPresetManager.store().movePack(selectedPreset, id, 1);
                            if (PackPresetManager.apply(minecraft, selectedPreset)) {
                                status = "Pack order changed; applying updated order…";
                            } else {
                                status = "Order saved. Apply the preset after the current reload finishes.";
                            }
                            rebuildWidgets();
                        })
                        .bounds(orderX + 26, y, 22, 21)
                        .build());
            }
        }

        // The paging buttons sit just below a full page of rows: 198 + 7 × 25 + 2 = 375.
        int pageY = rowY + ROWS_PER_PAGE * rowHeight + 2;
        addRenderableWidget(ThemedButton.themedBuilder(Component.literal("◀ Packs"), button -> {
                    packPage = Math.max(0, packPage - 1);
                    rebuildWidgets();
                })
                .bounds(x, pageY, 72, 20)
                .build());
        // Fixed when the widgets are built; any change to the pack list rebuilds the screen and
        // recalculates it.
        int maxPage = Math.max(0, (available.size() - 1) / ROWS_PER_PAGE);
        addRenderableWidget(ThemedButton.themedBuilder(Component.literal("Packs ▶"), button -> {
                    packPage = Math.min(maxPage, packPage + 1);
                    rebuildWidgets();
                })
                .bounds(x + 78, pageY, 72, 20)
                .build());
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        // Repeats init's column layout so the panels line up with the widgets. Here rightWidth has
        // a floor of 160.
        int leftWidth = Math.max(190, Math.min(230, width / 4));
        int rightX = 18 + leftWidth + 14;
        int rightWidth = Math.max(160, width - rightX - 18);

        // Panel backgrounds behind both columns, then a 2-pixel strip across the top of each.
        graphics.fill(12, 28, 18 + leftWidth, height - 38, 0xD0181824);
        graphics.fill(rightX - 6, 28, rightX + rightWidth + 6, height - 38, 0xD0181824);
        graphics.fill(12, 28, 18 + leftWidth, 30, 0xFFB36CFF);
        graphics.fill(rightX - 6, 28, rightX + rightWidth + 6, 30, 0xFF4DE7FF);

        graphics.centeredText(font, "RESOURCE PACK PRESETS", width / 2, 12, 0xFFFFFFFF);
        graphics.text(font, "PRESETS", 18, 20, 0xFFB36CFF, true);
        PackPresetStore.Preset active = PackPresetManager.store().find(PackPresetManager.store().activePresetId());
        if (active != null) {
            String activeText = active.name();
            if (activeText.length() > 22) {
                activeText = activeText.substring(0, 19) + "…";
            }
            // The active label sits about 190 pixels from the right edge but never left of the
            // right column.
            graphics.text(font, "ACTIVE: " + activeText, Math.max(rightX, width - 190), 20, 0xFF7CFFB2, true);
        }

        if (selectedPreset != null) {
            graphics.text(font, "PACKS IN " + selectedPreset.name().toUpperCase(), rightX, 187, 0xFF4DE7FF, true);
            graphics.text(font, "Higher entries load later · required packs stay locked", rightX, height - 49, 0xFF9DA4BA, false);
        }
        // Statuses longer than 58 characters are cut to 55 plus an ellipsis so they fit under the
        // left column.
        String shortStatus = status.length() > 58 ? status.substring(0, 55) + "…" : status;
        graphics.text(font, shortStatus, 18, height - 49, 0xFF9DA4BA, false);
        // Called last so the widgets are drawn over the panels and text.
        super.extractRenderState(graphics, mouseX, mouseY, delta);
    }

    @Override
    public void onClose() {
        // Returns to the screen that opened this one.
        ClientCompatibility.setScreen(minecraft, parent);
    }
}
