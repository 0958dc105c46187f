/*
 * Persists named trim profiles as flat keys in one properties file under the Fabric config
 * directory, each key prefixed "profile.<name>.". Every save and load rereads the whole file and
 * every write replaces it, so no copy is held in memory between calls. Construction first seeds
 * any missing built-in profiles and then runs a one-time migration that turns team boxes off in
 * Default, recording a flag key so it runs once per file. I/O errors are swallowed: a failed read
 * gives an empty or partly filled set, and a failed write loses that change.
 */
package com.garvevia.trimstudio.state;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.fabricmc.loader.api.FabricLoader;

public final class ProfileStore {
    private final Path file;

    public ProfileStore() {
        this.file = FabricLoader.getInstance().getConfigDir().resolve("trimstudio").resolve("profiles.properties");
        // Order matters: if the migration ran first, its lone profile.Default.teamBoxes key would
        // make hasProfile report Default as present, and the full Default profile would never be
        // seeded.
        ensureBuiltInDefaults();
        migrateTeamBoxesDefaultOff();
    }

    private void migrateTeamBoxesDefaultOff() {
        Properties all = readAll();
        String migrationKey = "migration.teamBoxesDefaultOff.v1";
        // A missing flag reads as false, so the override runs only on the first construction
        // against a given file; later user changes to Default's teamBoxes are kept.
        if (Boolean.parseBoolean(all.getProperty(migrationKey, "false"))) {
            return;
        }

        all.setProperty("profile.Default.teamBoxes", "false");
        all.setProperty(migrationKey, "true");
        writeAll(all);
    }

    private void ensureBuiltInDefaults() {
        Properties all = readAll();

        if (!hasProfile(all, "Default")) {
            TrimStudioState defaults = new TrimStudioState();
            save("Default", defaults);
            // save does its own read and write, so the local snapshot is reread to stay in step
            // with the file.
            all = readAll();
        }

        if (!hasProfile(all, "Dark")) {
            TrimStudioState dark = new TrimStudioState();
            // An existing PvP profile is copied into Dark instead of the Silence/Netherite preset;
            // PvP keys are left in place.
            if (hasProfile(all, "PvP")) {
                load("PvP", dark);
            } else {
                for (ArmorPiece piece : ArmorPiece.values()) {
                    dark.selection(piece).setPattern("Silence");
                    dark.selection(piece).setMaterial("Netherite");
                }
                dark.setTeamBoxes(false);
            }
            save("Dark", dark);
            all = readAll();
        }

        if (!hasProfile(all, "Drip")) {
            TrimStudioState drip = new TrimStudioState();
            for (ArmorPiece piece : ArmorPiece.values()) {
                drip.selection(piece).setPattern("Flow");
                drip.selection(piece).setMaterial("Amethyst");
            }
            drip.setTeamBoxes(false);
            save("Drip", drip);
            all = readAll();
        }

        if (!hasProfile(all, "Profile 2")) {
            TrimStudioState profile2 = new TrimStudioState();
            for (ArmorPiece piece : ArmorPiece.values()) {
                profile2.selection(piece).setPattern("Wayfinder");
                profile2.selection(piece).setMaterial("Diamond");
            }
            profile2.setTeamBoxes(false);
            save("Profile 2", profile2);
            all = readAll();
        }

        if (!hasProfile(all, "Profile 3")) {
            TrimStudioState profile3 = new TrimStudioState();
            for (ArmorPiece piece : ArmorPiece.values()) {
                profile3.selection(piece).setPattern("Raiser");
                profile3.selection(piece).setMaterial("Gold");
            }
            profile3.setTeamBoxes(false);
            save("Profile 3", profile3);
        }
    }

    /**
     * Presence is judged by prefix alone, so any single key counts; the trailing dot keeps
     * "profile.Dark." from matching keys of a profile named "Darker".
     */
    private boolean hasProfile(Properties all, String profileName) {
        String prefix = keyPrefix(profileName);
        for (String key : all.stringPropertyNames()) {
            if (key.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only this profile's keys are overwritten; other profiles and the migration flag are carried
     * through the full rewrite. Piece names are lowercased, giving keys like
     * profile.Dark.<piece>.pattern.
     */
    public void save(String profileName, TrimStudioState state) {
        Properties all = readAll();
        String prefix = keyPrefix(profileName);

        for (ArmorPiece piece : ArmorPiece.values()) {
            TrimSelection selection = state.selection(piece);
            all.setProperty(prefix + piece.name().toLowerCase() + ".pattern", selection.pattern());
            all.setProperty(prefix + piece.name().toLowerCase() + ".material", selection.material());
        }

        all.setProperty(prefix + "enabled", Boolean.toString(state.enabled()));
        all.setProperty(prefix + "onlyMe", Boolean.toString(state.onlyMe()));
        all.setProperty(prefix + "teamBoxes", Boolean.toString(state.teamBoxes()));
        writeAll(all);
    }

    /**
     * A piece is applied only when both its pattern and material keys exist, and the result is
     * true only if at least one piece was applied; the flag keys alone never make it true.
     */
    public boolean load(String profileName, TrimStudioState state) {
        Properties all = readAll();
        String prefix = keyPrefix(profileName);

        boolean found = false;
        for (ArmorPiece piece : ArmorPiece.values()) {
            String pieceName = piece.name().toLowerCase();
            String pattern = all.getProperty(prefix + pieceName + ".pattern");
            String material = all.getProperty(prefix + pieceName + ".material");
            if (pattern == null || material == null) {
                continue;
            }
            state.selection(piece).setPattern(pattern);
            state.selection(piece).setMaterial(material);
            found = true;
        }

        String enabled = all.getProperty(prefix + "enabled");
        String onlyMe = all.getProperty(prefix + "onlyMe");
        String teamBoxes = all.getProperty(prefix + "teamBoxes");

        if (enabled != null) {
            state.setEnabled(Boolean.parseBoolean(enabled));
        }
        if (onlyMe != null) {
            state.setOnlyMe(Boolean.parseBoolean(onlyMe));
        }
        if (teamBoxes != null) {
            state.setTeamBoxes(Boolean.parseBoolean(teamBoxes));
        } else {
            state.setTeamBoxes(false);
        }

        return found;
    }

    private String keyPrefix(String profileName) {
        return "profile." + profileName + ".";
    }

    private Properties readAll() {
        Properties properties = new Properties();
        // A missing file yields an empty set, so on first run every built-in profile is seeded.
        if (!Files.exists(file)) {
            return properties;
        }

        try (InputStream input = Files.newInputStream(file)) {
            properties.load(input);
        } catch (IOException ignored) {}

        return properties;
    }

    private void writeAll(Properties properties) {
        try {
            // Creates the trimstudio folder before the first write.
            Files.createDirectories(file.getParent());
            try (OutputStream output = Files.newOutputStream(file)) {
                properties.store(output, "Armor Trim Studio profiles");
            }
        } catch (IOException ignored) {}
    }
}
