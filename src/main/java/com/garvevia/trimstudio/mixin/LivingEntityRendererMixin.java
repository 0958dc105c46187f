/*
 * Captures which LivingEntity produced each render state at the start of extractRenderState and
 * passes the pair to TrimRenderTracker.bind. This pairing is what the armor layer mixin later
 * reads through TrimRenderTracker.getEntity.
 */
package com.garvevia.trimstudio.mixin;

import com.garvevia.trimstudio.render.TrimRenderTracker;

import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LivingEntityRenderer.class)
public abstract class LivingEntityRendererMixin {

    @Inject(
            method = "extractRenderState",
            at = @At("HEAD")
    )
    private void trimstudio$captureEntity(LivingEntity entity, LivingEntityRenderState renderState, float delta, CallbackInfo ci) {
        TrimRenderTracker.bind(renderState, entity);
    }
}
