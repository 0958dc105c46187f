/*
 * Swaps the trim on an armor stack for the length of a single renderArmorPiece call, then puts the
 * original trim back. The HEAD injection finds the entity behind the render state through
 * TrimRenderTracker and asks TrimRenderController whether to change it and what trim to draw. The
 * two fields carry state from the HEAD injection to the RETURN injection of the same call. The
 * restore step runs only when the apply step actually changed the stack.
 */
package com.garvevia.trimstudio.mixin;

import com.garvevia.trimstudio.render.TrimRenderController;
import com.garvevia.trimstudio.render.TrimRenderTracker;
import com.garvevia.trimstudio.state.ArmorPiece;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.equipment.trim.ArmorTrim;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(HumanoidArmorLayer.class)
public abstract class HumanoidArmorLayerMixin {

    /**
     * Stack changed by the current apply step; null means restore has nothing to undo.
     */
    @Unique private ItemStack trimstudio$modifiedStack;
    /**
     * Trim the stack had before the swap; null means it had no TRIM component at all.
     */
    @Unique private ArmorTrim trimstudio$previousTrim;

    @Inject(method = "renderArmorPiece", at = @At("HEAD"))
    private void trimstudio$apply(
            PoseStack poseStack,
            SubmitNodeCollector submitNodeCollector,
            ItemStack itemStack,
            EquipmentSlot equipmentSlot,
            int light,
            HumanoidRenderState renderState,
            CallbackInfo ci
    ) {
        // Cleared first so that when this call returns early, restore does not act on a stack left
        // over from an earlier call.
        trimstudio$modifiedStack = null;
        trimstudio$previousTrim = null;

        LivingEntity entity = TrimRenderTracker.getEntity(renderState);
        if (entity == null || !TrimRenderController.shouldModify(entity, equipmentSlot, itemStack)) {
            return;
        }

        // Slots with no ArmorPiece mapping are left untouched, and the modified stack stays null.
        ArmorPiece piece = ArmorPiece.fromEquipmentSlot(equipmentSlot);
        if (piece == null) {
            return;
        }

        // Temporarily swap the trim for this render; restored at RETURN.
        trimstudio$previousTrim = itemStack.get(DataComponents.TRIM);
        ArmorTrim desiredTrim = TrimRenderController.buildTrim(piece);
        // A null trim from buildTrim means the piece should render with no trim, so the component
        // is removed rather than set.
        if (desiredTrim == null) {
            itemStack.remove(DataComponents.TRIM);
        } else {
            itemStack.set(DataComponents.TRIM, desiredTrim);
        }
        // Only recorded once the component has changed, so restore knows it must undo the swap.
        trimstudio$modifiedStack = itemStack;
    }

    @Inject(method = "renderArmorPiece", at = @At("RETURN"))
    private void trimstudio$restore(
            PoseStack poseStack,
            SubmitNodeCollector submitNodeCollector,
            ItemStack itemStack,
            EquipmentSlot equipmentSlot,
            int light,
            HumanoidRenderState renderState,
            CallbackInfo ci
    ) {
        if (trimstudio$modifiedStack == null) {
            return;
        }

        // If the stack had no trim before, the component is removed rather than set to null, which
        // brings back its original state.
        if (trimstudio$previousTrim == null) {
            trimstudio$modifiedStack.remove(DataComponents.TRIM);
        } else {
            trimstudio$modifiedStack.set(DataComponents.TRIM, trimstudio$previousTrim);
        }

        // Both fields are cleared so the next render starts with no stale reference.
        trimstudio$modifiedStack = null;
        trimstudio$previousTrim = null;
    }
}
