package com.garvevia.trimstudio.mixin;

import com.garvevia.trimstudio.render.TrimRenderController;

import net.minecraft.class_10442;
import net.minecraft.class_1799;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * At HEAD, each resolver entry swaps its stack argument for the result of cosmeticCopy. The
 * caller's stack is never mutated. When no trim applies, the same stack passes through unchanged.
 */
@Mixin(class_10442.class)
public abstract class ItemModelResolverMixin {
    @ModifyVariable(method = "method_65597", at = @At("HEAD"), argsOnly = true, ordinal = 0)
    private class_1799 trimstudio$copyLivingStack(class_1799 stack) {
        return TrimRenderController.cosmeticCopy(stack);
    }

    @ModifyVariable(method = "method_65595", at = @At("HEAD"), argsOnly = true, ordinal = 0)
    private class_1799 trimstudio$copyNonLivingStack(class_1799 stack) {
        return TrimRenderController.cosmeticCopy(stack);
    }

    @ModifyVariable(method = "method_65598", at = @At("HEAD"), argsOnly = true, ordinal = 0)
    private class_1799 trimstudio$copyTopStack(class_1799 stack) {
        return TrimRenderController.cosmeticCopy(stack);
    }
}
