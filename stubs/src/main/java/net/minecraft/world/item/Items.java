// Stand-in for Minecraft 26.x: the items that the mod and the console game name, by id.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.equipment.Equippable;

public final class Items {
    private static final Map<String, Item> BY_ID = new HashMap<>();
    public static final Item AIR = register("air", null);
    public static final Item LEATHER_HELMET = register("leather_helmet", EquipmentSlot.HEAD);
    public static final Item LEATHER_CHESTPLATE = register("leather_chestplate", EquipmentSlot.CHEST);
    public static final Item LEATHER_LEGGINGS = register("leather_leggings", EquipmentSlot.LEGS);
    public static final Item LEATHER_BOOTS = register("leather_boots", EquipmentSlot.FEET);
    public static final Item COPPER_HELMET = register("copper_helmet", EquipmentSlot.HEAD);
    public static final Item COPPER_CHESTPLATE = register("copper_chestplate", EquipmentSlot.CHEST);
    public static final Item COPPER_LEGGINGS = register("copper_leggings", EquipmentSlot.LEGS);
    public static final Item COPPER_BOOTS = register("copper_boots", EquipmentSlot.FEET);
    public static final Item IRON_HELMET = register("iron_helmet", EquipmentSlot.HEAD);
    public static final Item IRON_CHESTPLATE = register("iron_chestplate", EquipmentSlot.CHEST);
    public static final Item IRON_LEGGINGS = register("iron_leggings", EquipmentSlot.LEGS);
    public static final Item IRON_BOOTS = register("iron_boots", EquipmentSlot.FEET);
    public static final Item GOLDEN_HELMET = register("golden_helmet", EquipmentSlot.HEAD);
    public static final Item GOLDEN_CHESTPLATE = register("golden_chestplate", EquipmentSlot.CHEST);
    public static final Item GOLDEN_LEGGINGS = register("golden_leggings", EquipmentSlot.LEGS);
    public static final Item GOLDEN_BOOTS = register("golden_boots", EquipmentSlot.FEET);
    public static final Item DIAMOND_HELMET = register("diamond_helmet", EquipmentSlot.HEAD);
    public static final Item DIAMOND_CHESTPLATE = register("diamond_chestplate", EquipmentSlot.CHEST);
    public static final Item DIAMOND_LEGGINGS = register("diamond_leggings", EquipmentSlot.LEGS);
    public static final Item DIAMOND_BOOTS = register("diamond_boots", EquipmentSlot.FEET);
    public static final Item NETHERITE_HELMET = register("netherite_helmet", EquipmentSlot.HEAD);
    public static final Item NETHERITE_CHESTPLATE = register("netherite_chestplate", EquipmentSlot.CHEST);
    public static final Item NETHERITE_LEGGINGS = register("netherite_leggings", EquipmentSlot.LEGS);
    public static final Item NETHERITE_BOOTS = register("netherite_boots", EquipmentSlot.FEET);
    public static final Item ELYTRA = register("elytra", EquipmentSlot.CHEST);
    public static final Item LEATHER = register("leather", null);
    public static final Item COPPER_INGOT = register("copper_ingot", null);
    public static final Item IRON_INGOT = register("iron_ingot", null);
    public static final Item GOLD_INGOT = register("gold_ingot", null);
    public static final Item DIAMOND = register("diamond", null);
    public static final Item NETHERITE_INGOT = register("netherite_ingot", null);
    public static final Item IRON_SWORD = register("iron_sword", null);
    public static final Item DIAMOND_SWORD = register("diamond_sword", null);

    private Items() {
    }

    /**
     * Keeps each item under its bare id in a plain map, and gives wearable ones an Equippable that
     * names only the slot. Minecraft registers items in its item registry, and its Equippable also
     * carries sound, asset and other fields.
     */
    private static Item register(String id, EquipmentSlot slot) {
        Item item = new Item(id, slot == null ? null : new Equippable(slot));
        BY_ID.put(id, item);
        return item;
    }

    /** The item with that id, or null. */
    public static Item byId(String id) {
        // An unknown id gives null here, whereas Minecraft's item registry is defaulted and gives
        // air for an unknown id.
        return BY_ID.get(id);
    }
}
