// Stand-in for Minecraft 26.x: a world and its registries.
package net.minecraft.world.level;

import net.minecraft.core.RegistryAccess;

public abstract class Level {
    private final RegistryAccess registryAccess;

    protected Level(RegistryAccess registryAccess) {
        this.registryAccess = registryAccess;
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }
}
