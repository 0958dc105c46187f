// Stand-in for Minecraft 26.x: the equipment slots of an entity.
package net.minecraft.world.entity;

import java.util.Locale;

public enum EquipmentSlot {
    MAINHAND, OFFHAND, FEET, LEGS, CHEST, HEAD;

    public String getName() {
        return name().toLowerCase(Locale.ROOT);
    }
}
