/*
 * Client entry point that wires up the mod. It initializes pack presets, loads the default profile
 * into the shared state and registers the open key. It then hooks one end-of-tick handler that
 * drives presets, rendering and the open key in that order. The static stores are shared across
 * the mod.
 */
package com.garvevia.trimstudio;

import com.garvevia.trimstudio.compat.ClientCompatibility;
import com.garvevia.trimstudio.gui.ArmorTrimScreen;
import com.garvevia.trimstudio.render.TeamBoxRenderer;
import com.garvevia.trimstudio.render.TrimRenderController;
import com.garvevia.trimstudio.state.ProfileStore;
import com.garvevia.trimstudio.state.TeamBoxStore;
import com.garvevia.trimstudio.state.TrimStudioState;

import java.nio.file.Path;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;
import org.lwjgl.glfw.GLFW;

public final class TrimStudioClient implements ClientModInitializer {
    public static final String MOD_ID = "trimstudio";
    /**
     * Category shared by every key mapping registered here and in PackPresetManager.
     */
    static final KeyMapping.Category CATEGORY = KeyMapping.Category.register(Identifier.fromNamespaceAndPath(MOD_ID, "controls"));

    public static final TrimStudioState STATE = new TrimStudioState();
    public static final ProfileStore PROFILES = new ProfileStore();
    public static final TeamBoxStore TEAM_BOXES = new TeamBoxStore();
    private static KeyMapping openKey;

    @Override
    public void onInitializeClient() {
        // Load presets and register their key mappings before the open key.
        PackPresetManager.initializeEarly();

        PROFILES.load("Default", STATE);
        openKey = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.trimstudio.open",
                ClientCompatibility.keyboardType(),
                GLFW.GLFW_KEY_M,
                CATEGORY
        ));

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            PackPresetManager.tick(client);
            TrimRenderController.tick(client);
            TeamBoxRenderer.tick(client);
            // Every queued press is consumed each tick. Presses made while a screen is open are
            // dropped rather than opening the screen later.
            while (openKey.consumeClick()) {
                if (ClientCompatibility.screen(client) == null) {
                    open(client);
                }
            }
        });
    }

    /**
     * Resolves a trimstudio folder under the loader's config directory. The path is only built
     * here, not created.
     */
    public static Path configDir() {
        return FabricLoader.getInstance().getConfigDir().resolve("trimstudio");
    }

    public static void open(Minecraft client) {
        ClientCompatibility.setScreen(client, new ArmorTrimScreen(null));
    }
}
