// Stand-in for Minecraft 26.x: the component of an item that can be worn, naming its slot.
package net.minecraft.world.item.equipment;

import net.minecraft.world.entity.EquipmentSlot;

public record Equippable(EquipmentSlot slot) {
}
