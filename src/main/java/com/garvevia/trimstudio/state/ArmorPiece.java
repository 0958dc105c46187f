package com.garvevia.trimstudio.state;

import net.minecraft.class_1304;

/**
 * Each constant pairs a display label with one class_1304 value; fromEquipmentSlot relies on these
 * values being distinct.
 */
public enum ArmorPiece {
    HELMET("Helmet", class_1304.field_6169),
    CHESTPLATE("Chestplate", class_1304.field_6174),
    LEGGINGS("Leggings", class_1304.field_6172),
    BOOTS("Boots", class_1304.field_6166);

    private final String displayName;
    private final class_1304 slot;

    ArmorPiece(String displayName, class_1304 slot) {
        this.displayName = displayName;
        this.slot = slot;
    }

    public String displayName() {
        return displayName;
    }

    public class_1304 slot() {
        return slot;
    }

    public static ArmorPiece fromEquipmentSlot(class_1304 slot) {
        for (ArmorPiece piece : values()) {
            if (piece.slot == slot) {
                return piece;
            }
        }

        // Any slot not listed above, including null, yields null, so callers must check the
        // result.
        return null;
    }
}
