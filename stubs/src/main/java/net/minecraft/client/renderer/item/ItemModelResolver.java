// Stand-in for Minecraft 26.x: resolves the model of an item stack held by an entity, lying in the world, or drawn on a screen.
package net.minecraft.client.renderer.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public class ItemModelResolver {
    public void updateForLiving(ItemStackRenderState state, ItemStack stack, LivingEntity entity) {
        state.model = stack.toString();
    }

    public void updateForNonLiving(ItemStackRenderState state, ItemStack stack, Entity entity) {
        state.model = stack.toString();
    }

    public void updateForTopItem(ItemStackRenderState state, ItemStack stack) {
        state.model = stack.toString();
    }
}
