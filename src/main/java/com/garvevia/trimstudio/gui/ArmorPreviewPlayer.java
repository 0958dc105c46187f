/*
 * Builds a client-only player entity that wears armor so it can be drawn as a preview.
 * Construction gives each instance its own negative entity id and equips a default iron set.
 */
package com.garvevia.trimstudio.gui;

import com.mojang.authlib.GameProfile;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** Client-side player used to preview armor. */
public final class ArmorPreviewPlayer extends AbstractClientPlayer {
    /**
     * Counts down from -1, so instances get ids -1, -2, -3 and so on. The atomic counter keeps the
     * ids distinct even when previews are built from several threads.
     */
    private static final AtomicInteger NEXT_PREVIEW_ID = new AtomicInteger(-1);

    public ArmorPreviewPlayer(ClientLevel level) {
        // The UUID is derived from a fixed string, so every preview player shares the same profile
        // UUID.
        super(level, new GameProfile(UUID.nameUUIDFromBytes("trimstudio:armor-preview".getBytes()), "ATS Preview"));
        setId(NEXT_PREVIEW_ID.getAndDecrement());
        refreshArmor();
    }

    public void refreshArmor() {
        refreshArmor(Items.IRON_HELMET, Items.IRON_CHESTPLATE,
                Items.IRON_LEGGINGS, Items.IRON_BOOTS);
    }

    /**
     * Each call puts fresh single-item stacks into all four armor slots, replacing whatever was
     * there.
     */
    public void refreshArmor(Item head, Item chest, Item legs, Item feet) {
        setItemSlot(EquipmentSlot.HEAD, new ItemStack(head));
        setItemSlot(EquipmentSlot.CHEST, new ItemStack(chest));
        setItemSlot(EquipmentSlot.LEGS, new ItemStack(legs));
        setItemSlot(EquipmentSlot.FEET, new ItemStack(feet));
    }

    /** Identifies this entity as the armor preview player. */
    public boolean isArmorTrimStudioPreview() {
        return true;
    }
}
