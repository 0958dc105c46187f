/*
 * Keeps named resource pack presets and switches the client's selected packs to them.
 * initializeEarly loads the store and registers a toggle key plus one key per preset. tick runs
 * every client tick: it finishes startup once, then turns key presses into togglePair or activate
 * calls, and both of those end in apply. apply changes the repository selection and starts an
 * asynchronous reload. reloadInProgress stays set until the reload's completion callback runs on
 * the client thread, and while it is set apply refuses new presets and tick drops queued presses.
 */
package com.garvevia.trimstudio;

import com.garvevia.trimstudio.compat.ClientCompatibility;
import com.garvevia.trimstudio.preset.PackPresetStore;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletionException;

import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackRepository;
import org.lwjgl.glfw.GLFW;

public final class PackPresetManager {
    private static final PackPresetStore STORE = new PackPresetStore();
    /**
     * Maps each preset id to its key mapping. Insertion order is kept, so tick polls preset keys
     * in the order they were registered.
     */
    private static final Map<String, KeyMapping> PRESET_KEYS = new LinkedHashMap<>();
    private static KeyMapping toggleKey;
    private static boolean initialized;
    /**
     * needsInitialPackSnapshot is set only when the store held no presets at load.
     * initialSnapshotTaken makes finishStartup run its body a single time.
     */
    private static boolean needsInitialPackSnapshot;
    private static boolean initialSnapshotTaken;
    /**
     * Set by apply before the reload starts and cleared inside the completion callbacks. It
     * therefore covers the whole asynchronous reload, including the rollback reload after a
     * failure.
     */
    private static boolean reloadInProgress;

    private PackPresetManager() {
    }

    public static void initializeEarly() {
        // Guarded so that repeated calls never register the same key mappings twice.
        if (initialized) return;
        initialized = true;
        STORE.load();
        // Checked before ensureDefaultPreset, so a default created here still counts as a fresh
        // store and gets the current packs copied into it on the first tick.
        boolean existed = !STORE.presets().isEmpty();
        STORE.ensureDefaultPreset();
        if (!existed) needsInitialPackSnapshot = true;
        // The toggle key defaults to O, while the preset keys registered next start unbound.
        toggleKey = KeyMappingHelper.registerKeyMapping(new KeyMapping("key.trimstudio.toggle_preset", ClientCompatibility.keyboardType(), GLFW.GLFW_KEY_O, TrimStudioClient.CATEGORY));
        for (PackPresetStore.Preset preset : STORE.presets()) registerPresetKey(preset);
        STORE.save();
    }

    private static void finishStartup(Minecraft client) {
        // Runs from tick because it needs the client's pack repository. The flag limits it to the
        // first tick after initialization.
        if (initialSnapshotTaken) return;
        initialSnapshotTaken = true;
        if (needsInitialPackSnapshot && !STORE.presets().isEmpty()) {
            PackPresetStore.Preset active = STORE.find(STORE.activePresetId());
            if (active != null) STORE.replacePackIds(active, currentOptionalPackIds(client));
            needsInitialPackSnapshot = false;
        }
    }

    public static PackPresetStore store() {
        return STORE;
    }

    public static boolean isReloadInProgress() {
        return reloadInProgress;
    }

    public static KeyMapping toggleKey() {
        return toggleKey;
    }

    public static KeyMapping presetKey(String presetId) {
        return PRESET_KEYS.get(presetId);
    }

    public static void registerPresetKey(PackPresetStore.Preset preset) {
        // Null presets and ids that already have a mapping are ignored, so a second call for the
        // same preset has no effect.
        if (preset == null || PRESET_KEYS.containsKey(preset.id())) return;
        KeyMapping mapping = KeyMappingHelper.registerKeyMapping(new KeyMapping(preset.keyId(), ClientCompatibility.keyboardType(), GLFW.GLFW_KEY_UNKNOWN, TrimStudioClient.CATEGORY));
        PRESET_KEYS.put(preset.id(), mapping);
    }

    public static void unregisterPresetKey(String presetId) {
        PRESET_KEYS.remove(presetId);
    }

    public static void tick(Minecraft client) {
        if (!initialized) return;
        finishStartup(client);
        // Drain queued clicks while a screen is open so they don't fire
        // once it closes.
        if (ClientCompatibility.screen(client) != null) {
            discardPendingClicks();
            return;
        }
        // Presses made during a reload are dropped too, so a preset chosen mid-reload is not
        // applied afterwards.
        if (reloadInProgress) {
            discardPendingClicks();
            return;
        }
        // Each loop drains every queued press. Once the first press starts a reload, later presses
        // in the same tick reach activate with reloadInProgress set and are ignored.
        if (toggleKey != null) {
            while (toggleKey.consumeClick()) togglePair(client);
        }
        for (var entry : PRESET_KEYS.entrySet()) {
            while (entry.getValue().consumeClick()) activate(client, entry.getKey());
        }
    }

    private static void discardPendingClicks() {
        // The empty loop bodies just consume clicks until consumeClick reports that none are left.
        if (toggleKey != null) while (toggleKey.consumeClick()) {
        }
        for (KeyMapping mapping : PRESET_KEYS.values()) while (mapping.consumeClick()) {
        }
    }

    public static void activate(Minecraft client, String presetId) {
        PackPresetStore.Preset preset = STORE.find(presetId);
        if (preset == null || reloadInProgress) return;
        apply(client, preset);
    }

    public static void togglePair(Minecraft client) {
        PackPresetStore.Preset first = STORE.find(STORE.toggleFirstId());
        PackPresetStore.Preset second = STORE.find(STORE.toggleSecondId());
        if (first == null || second == null) {
            notifyClient(client, "Choose two presets for the toggle key first.");
            return;
        }
        String active = STORE.activePresetId();
        // Switches to the second preset only when the first is active. Any other active id,
        // including one that matches neither preset, switches to the first.
        activate(client, active.equals(first.id()) ? second.id() : first.id());
    }

    public static void saveCurrentPackSelection(Minecraft client, PackPresetStore.Preset preset) {
        if (preset == null) return;
        STORE.replacePackIds(preset, currentOptionalPackIds(client));
    }

    /**
     * Returns the selected pack ids in repository order. It leaves out ids with no pack and packs
     * marked required, so presets only store packs the user can switch off.
     */
    public static List<String> currentOptionalPackIds(Minecraft client) {
        PackRepository repository = client.getResourcePackRepository();
        List<String> ids = new ArrayList<>();
        for (String id : repository.getSelectedIds()) {
            Pack pack = repository.getPack(id);
            if (pack != null && !pack.isRequired()) ids.add(id);
        }
        return ids;
    }

    /**
     * Returns true once a reload has started, not when it succeeds. Preset ids are checked against
     * the repository: for ids [a, b, a, x] with x unavailable, selected becomes [a, b], skipped
     * becomes [x], and the success message reports 1 skipped pack.
     */
    public static boolean apply(Minecraft client, PackPresetStore.Preset preset) {
        if (preset == null || reloadInProgress) return false;
        PackRepository repository = client.getResourcePackRepository();
        // Copied before setSelected so that the prior selection can be restored if the reload
        // fails.
        Collection<String> previous = new ArrayList<>(repository.getSelectedIds());
        List<String> selected = new ArrayList<>();
        List<String> skipped = new ArrayList<>();
        for (String id : preset.packIds()) {
            if (repository.isAvailable(id)) {
                if (!selected.contains(id)) selected.add(id);
            } else {
                skipped.add(id);
            }
        }
        reloadInProgress = true;
        repository.setSelected(selected);
        // client.execute moves the completion handling onto the client thread before it touches
        // the options, the store or the player.
        client.reloadResourcePacks().whenComplete((ignored, throwable) -> client.execute(() -> {
            if (throwable == null) {
                STORE.setActivePresetId(preset.id());
                client.options.resourcePacks.clear();
                // On success the options' pack list is rewritten from the repository and saved, so
                // the choice persists.
                client.options.resourcePacks.addAll(repository.getSelectedIds());
                client.options.save();
                notifyClient(client, "Applied resource pack preset: " + preset.name()
                        + (skipped.isEmpty() ? "" : " (" + skipped.size() + " unavailable pack(s) skipped)"));
                reloadInProgress = false;
            } else {
                // On failure the previous selection is put back and reloaded. reloadInProgress is
                // cleared only after that second reload finishes, whatever its outcome.
                repository.setSelected(previous);
                // The future wraps the real error in CompletionException, so its cause is shown
                // when one is present.
                Throwable reason = throwable instanceof CompletionException && throwable.getCause() != null ? throwable.getCause() : throwable;
                client.reloadResourcePacks().whenComplete((ignoredAgain, ignoredThrowable) -> client.execute(() -> {
                    notifyClient(client, "Could not apply preset: " + reason.getMessage());
                    reloadInProgress = false;
                }));
            }
        }));
        return true;
    }

    public static List<Pack> availablePacks(Minecraft client) {
        return new ArrayList<>(client.getResourcePackRepository().getAvailablePacks());
    }

    private static void notifyClient(Minecraft client, String message) {
        // Messages appear only while a player exists; with no player they are dropped.
        if (client.player != null) client.player.sendOverlayMessage(Component.literal("[Armor Trim Studio] " + message));
    }
}
