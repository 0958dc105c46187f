/*
 * Maps the four armor pieces to their equipment slots and labels, and resolves a slot back to its
 * piece.
 */
package com.garvevia.trimstudio.state;

import net.minecraft.world.entity.EquipmentSlot;

/**
 * Each constant pairs a display label with one EquipmentSlot value; fromEquipmentSlot relies on these
 * values being distinct.
 */
public enum ArmorPiece {
    HELMET("Helmet", EquipmentSlot.HEAD),
    CHESTPLATE("Chestplate", EquipmentSlot.CHEST),
    LEGGINGS("Leggings", EquipmentSlot.LEGS),
    BOOTS("Boots", EquipmentSlot.FEET);

    private final String displayName;
    private final EquipmentSlot slot;

    ArmorPiece(String displayName, EquipmentSlot slot) {
        this.displayName = displayName;
        this.slot = slot;
    }

    public String displayName() {
        return displayName;
    }

    public EquipmentSlot slot() {
        return slot;
    }

    /**
     * Scans the constants in declaration order and returns the first whose slot is identical to
     * the argument; null or any slot not listed above returns null.
     */
    public static ArmorPiece fromEquipmentSlot(EquipmentSlot slot) {
        for (ArmorPiece piece : values()) {
            if (piece.slot == slot) {
                return piece;
            }
        }

        return null;
    }
}
