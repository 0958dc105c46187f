// Stand-in for Minecraft 26.x: the renderer of players, which draws their worn armor through the armor layer.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;

public class LivingEntityRenderer {
    private final HumanoidArmorLayer armorLayer = new HumanoidArmorLayer();
    /** One state, reused for every entity drawn, as the game does. */
    private final HumanoidRenderState reusedState = new HumanoidRenderState();

    /** Extracts the entity's render state, then submits its armor; returns what was drawn. */
    public List<String> draw(LivingEntity entity) {
        extractRenderState(entity, reusedState, 1.0F);
        SubmitNodeCollector collector = new SubmitNodeCollector();
        armorLayer.submit(new PoseStack(), collector, reusedState);
        return collector.submitted();
    }

    public void extractRenderState(LivingEntity entity, LivingEntityRenderState state, float partialTick) {
        if (state instanceof HumanoidRenderState humanoid) {
            for (EquipmentSlot slot : HumanoidArmorLayer.ARMOR_SLOTS) humanoid.equipment.put(slot, entity.getItemBySlot(slot));
        }
    }
}
