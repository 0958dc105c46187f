/*
 * Swaps the first ItemStack argument of ItemModelResolver's living, non-living and top-item update
 * methods for the stack returned by TrimRenderController.cosmeticCopy, so each model resolution
 * reads that stack instead of the caller's.
 */
package com.garvevia.trimstudio.mixin;

import com.garvevia.trimstudio.render.TrimRenderController;

import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(ItemModelResolver.class)
public abstract class ItemModelResolverMixin {
    /**
     * HEAD injection replaces the argument before the method body reads it; argsOnly with ordinal
     * 0 picks the first ItemStack parameter.
     */
    @ModifyVariable(method = "updateForLiving", at = @At("HEAD"), argsOnly = true, ordinal = 0)
    private ItemStack trimstudio$copyLivingStack(ItemStack stack) {
        return TrimRenderController.cosmeticCopy(stack);
    }

    @ModifyVariable(method = "updateForNonLiving", at = @At("HEAD"), argsOnly = true, ordinal = 0)
    private ItemStack trimstudio$copyNonLivingStack(ItemStack stack) {
        return TrimRenderController.cosmeticCopy(stack);
    }

    @ModifyVariable(method = "updateForTopItem", at = @At("HEAD"), argsOnly = true, ordinal = 0)
    private ItemStack trimstudio$copyTopStack(ItemStack stack) {
        return TrimRenderController.cosmeticCopy(stack);
    }
}
