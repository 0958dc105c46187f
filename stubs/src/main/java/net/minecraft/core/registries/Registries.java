// Stand-in for Minecraft 26.x: the keys of the registries.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.equipment.trim.TrimMaterial;
import net.minecraft.world.item.equipment.trim.TrimPattern;

/**
 * Holds only the two trim registry keys, out of the many that Minecraft defines.
 */
public final class Registries {
    public static final ResourceKey<Registry<TrimPattern>> TRIM_PATTERN = ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("trim_pattern"));
    public static final ResourceKey<Registry<TrimMaterial>> TRIM_MATERIAL = ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("trim_material"));

    private Registries() {
    }
}
