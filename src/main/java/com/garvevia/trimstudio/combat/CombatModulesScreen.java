package com.garvevia.trimstudio.combat;

import net.minecraft.network.chat.Component;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;

public final class CombatModulesScreen extends Screen {
    private final Screen parent;
    private final CombatSettings settings = CombatSettings.get();

    public CombatModulesScreen(Screen parent) { super(Component.literal("ATS Combat Modules")); this.parent = parent; }
    @Override protected void init() {
        int x = width / 2 - 175; int y = 34;
        addRenderableWidget(Button.builder(global(), b -> { settings.setOverallTier(settings.overallTier().next()); b.setMessage(global()); })
            .bounds(x, y, 350, 22).build());
        CombatSettings.Mechanic[] mechanics = CombatSettings.Mechanic.values();
        for (int i = 0; i < mechanics.length; i++) {
            CombatSettings.Mechanic m = mechanics[i]; int rowY = 64 + i * 27;
            addRenderableWidget(Button.builder(toggleLabel(m), b -> { settings.setEnabled(m, !settings.enabled(m)); b.setMessage(toggleLabel(m)); })
                .bounds(x, rowY, 164, 22).build());
            addRenderableWidget(Button.builder(tierLabel(m), b -> { settings.cycleOverride(m); b.setMessage(tierLabel(m)); })
                .bounds(x + 174, rowY, 176, 22).build());
        }
        addRenderableWidget(Button.builder(Component.literal("START AUTOPILOT"), b -> { if (minecraft != null) SwordAutopilot.start(minecraft); if (minecraft != null) minecraft.setScreen(null); }).bounds(x, height - 58, 170, 24).build());
        addRenderableWidget(Button.builder(Component.literal("STOP AUTOPILOT"), b -> { if (minecraft != null) SwordAutopilot.stop(minecraft); b.setMessage(Component.literal("STOPPED")); }).bounds(x + 180, height - 58, 170, 24).build());
        addRenderableWidget(Button.builder(Component.literal("Done"), b -> onClose()).bounds(width / 2 - 50, height - 27, 100, 20).build());
    }
    private Component global() { return Component.literal("OVERALL TIER: " + settings.overallTier().name() + "  [click to cycle]"); }
    private Component toggleLabel(CombatSettings.Mechanic m) { return Component.literal((settings.enabled(m) ? "ON  " : "OFF ") + m.label); }
    private Component tierLabel(CombatSettings.Mechanic m) { return Component.literal("Tier: " + settings.tierLabel(m) + "  [cycle]"); }
    @Override public void onClose() { if (minecraft != null) minecraft.setScreen(parent); else super.onClose(); }
    @Override public boolean isPauseScreen() { return false; }
}
