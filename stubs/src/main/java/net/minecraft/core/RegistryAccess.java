// Stand-in for Minecraft 26.x: a world's registries; here the vanilla trim patterns and trim materials.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.equipment.trim.TrimMaterial;
import net.minecraft.world.item.equipment.trim.TrimPattern;

public final class RegistryAccess {
    private static final String[] PATTERNS = { "sentry", "dune", "coast", "wild", "ward", "eye", "vex", "tide", "snout", "rib",
            "spire", "wayfinder", "shaper", "silence", "raiser", "host", "flow", "bolt" };
    private static final String[] MATERIALS = { "quartz", "iron", "netherite", "redstone", "copper", "gold", "emerald", "diamond",
            "lapis", "amethyst", "resin" };
    private final Map<ResourceKey<?>, Registry<?>> registries = new HashMap<>();

    /**
     * Fills both trim registries from the fixed name lists, each entry keyed by its
     * minecraft-namespace name. In Minecraft these registries are data-driven and are loaded from
     * data packs, which can add entries.
     */
    public static RegistryAccess vanilla() {
        Registry<TrimPattern> patterns = new Registry<>(Registries.TRIM_PATTERN);
        for (String name : PATTERNS) patterns.register(Identifier.withDefaultNamespace(name), new TrimPattern(Identifier.withDefaultNamespace(name)));
        Registry<TrimMaterial> materials = new Registry<>(Registries.TRIM_MATERIAL);
        for (String name : MATERIALS) materials.register(Identifier.withDefaultNamespace(name), new TrimMaterial(name));
        RegistryAccess access = new RegistryAccess();
        access.registries.put(Registries.TRIM_PATTERN, patterns);
        access.registries.put(Registries.TRIM_MATERIAL, materials);
        return access;
    }

    @SuppressWarnings("unchecked")
    public <T> Registry<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> key) {
        Registry<?> registry = registries.get(key);
        if (registry == null) throw new IllegalStateException("Missing registry: " + key);
        return (Registry<T>) registry;
    }
}
