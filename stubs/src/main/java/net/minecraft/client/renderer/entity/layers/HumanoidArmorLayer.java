// Stand-in for Minecraft 26.x: the layer that draws a humanoid's worn armor, a piece at a time, with the trim the stack has then.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.equipment.Equippable;

public class HumanoidArmorLayer {
    public static final EquipmentSlot[] ARMOR_SLOTS = { EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET };
    private static final int FULL_BRIGHT = 0xF000F0;

    public void submit(PoseStack poseStack, SubmitNodeCollector collector, HumanoidRenderState state) {
        for (EquipmentSlot slot : ARMOR_SLOTS) {
            renderArmorPiece(poseStack, collector, state.equipment.getOrDefault(slot, ItemStack.EMPTY), slot, FULL_BRIGHT, state);
        }
    }

    private void renderArmorPiece(PoseStack poseStack, SubmitNodeCollector collector, ItemStack stack, EquipmentSlot slot, int light,
            HumanoidRenderState state) {
        Equippable equippable = stack.get(DataComponents.EQUIPPABLE);
        // Only a matching slot is needed; the game's layer also needs the equippable to have an
        // asset id.
        if (equippable != null && equippable.slot() == slot) collector.submit(slot.getName() + " " + stack);
    }
}
