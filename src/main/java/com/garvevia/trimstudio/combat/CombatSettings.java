package com.garvevia.trimstudio.combat;

import com.garvevia.trimstudio.TrimStudioClient;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.EnumMap;
import java.util.Map;
import java.util.Properties;

/**
 * Persistent master switches and tier policy for all sword-combat modules,
 * stored in sword-combat.properties in the mod's config directory.
 */
public final class CombatSettings {
    public enum Tier { LT5, LT4, LT3, LT2, LT1, HT5, HT4, HT3, HT2, HT1;
        public Tier next() { return values()[(ordinal() + 1) % values().length]; }
        public static Tier parse(String value, Tier fallback) {
            try { return valueOf(value); } catch (RuntimeException ignored) { return fallback; }
        }
    }
    public enum Mechanic {
        STRAFING("Strafing"), W_TAP("W-tap"), SPRINT_RESET("Sprint reset"), JUMP_RESET("Jump reset"),
        CRITICALS("Critical timing"), AIM("Aim"), SPACING("Spacing");
        public final String label; Mechanic(String label) { this.label = label; }
    }

    private static final CombatSettings INSTANCE = new CombatSettings();
    public static CombatSettings get() { return INSTANCE; }

    private Tier overallTier = Tier.LT5;
    private final Map<Mechanic, Boolean> enabled = new EnumMap<>(Mechanic.class);
    private final Map<Mechanic, Tier> overrides = new EnumMap<>(Mechanic.class);

    private CombatSettings() {
        for (Mechanic m : Mechanic.values()) { enabled.put(m, true); overrides.put(m, null); }
        load();
    }
    public Tier overallTier() { return overallTier; }
    public void setOverallTier(Tier tier) { overallTier = tier; save(); }
    public boolean enabled(Mechanic mechanic) { return enabled.getOrDefault(mechanic, true); }
    public void setEnabled(Mechanic mechanic, boolean value) { enabled.put(mechanic, value); save(); }
    public Tier override(Mechanic mechanic) { return overrides.get(mechanic); }
    public Tier effectiveTier(Mechanic mechanic) { Tier o = overrides.get(mechanic); return o == null ? overallTier : o; }
    public void cycleOverride(Mechanic mechanic) {
        Tier current = overrides.get(mechanic);
        if (current == null) overrides.put(mechanic, Tier.LT5);
        else if (current == Tier.HT1) overrides.put(mechanic, null);
        else overrides.put(mechanic, current.next());
        save();
    }
    public String tierLabel(Mechanic mechanic) { Tier t = overrides.get(mechanic); return t == null ? "Overall (" + overallTier.name() + ")" : t.name(); }

    public void load() {
        Path file = file(); if (!Files.exists(file)) return;
        Properties p = new Properties();
        try (Reader reader = Files.newBufferedReader(file)) { p.load(reader); } catch (IOException e) { System.err.println("[ATS] Could not load combat settings: " + e.getMessage()); return; }
        overallTier = Tier.parse(p.getProperty("overallTier"), Tier.LT5);
        for (Mechanic m : Mechanic.values()) {
            String key = m.name().toLowerCase();
            enabled.put(m, Boolean.parseBoolean(p.getProperty(key + ".enabled", "true")));
            String t = p.getProperty(key + ".tier", "overall");
            overrides.put(m, "overall".equalsIgnoreCase(t) ? null : Tier.parse(t, null));
        }
    }
    public void save() {
        Path file = file();
        try {
            Files.createDirectories(file.getParent());
            Properties p = new Properties(); p.setProperty("overallTier", overallTier.name());
            for (Mechanic m : Mechanic.values()) { String key = m.name().toLowerCase(); p.setProperty(key + ".enabled", Boolean.toString(enabled(m))); Tier t = overrides.get(m); p.setProperty(key + ".tier", t == null ? "overall" : t.name()); }
            try (Writer writer = Files.newBufferedWriter(file)) { p.store(writer, "Armor Trim Studio Sword Combat Modules"); }
        } catch (IOException e) {
            System.err.println("[ATS] Could not save combat settings: " + e.getMessage());
        }
    }
    private static Path file() { return TrimStudioClient.configDir().resolve("sword-combat.properties"); }
}
