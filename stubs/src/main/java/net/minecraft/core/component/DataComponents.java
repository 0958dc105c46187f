// Stand-in for Minecraft 26.x: the data component types that the mod reads and writes.
package net.minecraft.core.component;

import net.minecraft.world.item.equipment.Equippable;
import net.minecraft.world.item.equipment.trim.ArmorTrim;

public final class DataComponents {
    public static final DataComponentType<ArmorTrim> TRIM = new DataComponentType<>();
    public static final DataComponentType<Equippable> EQUIPPABLE = new DataComponentType<>();

    private DataComponents() {
    }
}
