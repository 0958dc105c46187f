package com.garvevia.trimstudio.combat;

import net.minecraft.class_2561;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public final class CombatModulesScreen extends class_437 {
    private final class_437 parent;
    private final CombatSettings settings = CombatSettings.get();

    public CombatModulesScreen(class_437 parent) { super(class_2561.method_43470("ATS Combat Modules")); this.parent = parent; }
    @Override protected void method_25426() {
        int x = field_22789 / 2 - 175; int y = 34;
        method_37063(class_4185.method_46430(global(), b -> { settings.setOverallTier(settings.overallTier().next()); b.method_25355(global()); })
            .method_46434(x, y, 350, 22).method_46431());
        CombatSettings.Mechanic[] mechanics = CombatSettings.Mechanic.values();
        for (int i = 0; i < mechanics.length; i++) {
            CombatSettings.Mechanic m = mechanics[i]; int rowY = 64 + i * 27;
            method_37063(class_4185.method_46430(toggleLabel(m), b -> { settings.setEnabled(m, !settings.enabled(m)); b.method_25355(toggleLabel(m)); })
                .method_46434(x, rowY, 164, 22).method_46431());
            method_37063(class_4185.method_46430(tierLabel(m), b -> { settings.cycleOverride(m); b.method_25355(tierLabel(m)); })
                .method_46434(x + 174, rowY, 176, 22).method_46431());
        }
        method_37063(class_4185.method_46430(class_2561.method_43470("START AUTOPILOT"), b -> { if (field_22787 != null) SwordAutopilot.start(field_22787); if (field_22787 != null) field_22787.method_1507(null); }).method_46434(x, field_22790 - 58, 170, 24).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43470("STOP AUTOPILOT"), b -> { if (field_22787 != null) SwordAutopilot.stop(field_22787); b.method_25355(class_2561.method_43470("STOPPED")); }).method_46434(x + 180, field_22790 - 58, 170, 24).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43470("Done"), b -> method_25419()).method_46434(field_22789 / 2 - 50, field_22790 - 27, 100, 20).method_46431());
    }
    private class_2561 global() { return class_2561.method_43470("OVERALL TIER: " + settings.overallTier().name() + "  [click to cycle]"); }
    private class_2561 toggleLabel(CombatSettings.Mechanic m) { return class_2561.method_43470((settings.enabled(m) ? "ON  " : "OFF ") + m.label); }
    private class_2561 tierLabel(CombatSettings.Mechanic m) { return class_2561.method_43470("Tier: " + settings.tierLabel(m) + "  [cycle]"); }
    @Override public void method_25419() { if (field_22787 != null) field_22787.method_1507(parent); else super.method_25419(); }
    @Override public boolean method_25421() { return false; }
}
