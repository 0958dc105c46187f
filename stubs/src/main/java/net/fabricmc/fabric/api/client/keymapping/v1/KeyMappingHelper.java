// Stand-in for Fabric API: registers a mod's key mapping with the game's controls.
package net.fabricmc.fabric.api.client.keymapping.v1;

import net.minecraft.client.KeyMapping;

public final class KeyMappingHelper {
    private KeyMappingHelper() {
    }

    /** A KeyMapping joins the game's list of mappings as it is made, so this only hands it back. */
    public static KeyMapping registerKeyMapping(KeyMapping mapping) {
        return mapping;
    }
}
