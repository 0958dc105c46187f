// Stand-in for Minecraft 26.x: a stack of one item with its data components.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.equipment.trim.ArmorTrim;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR);
    private final Item item;
    private final Map<DataComponentType<?>, Object> components = new HashMap<>();

    public ItemStack(Item item) {
        this.item = item;
        if (item.equippable() != null) components.put(DataComponents.EQUIPPABLE, item.equippable());
    }

    public Item getItem() {
        return item;
    }

    /**
     * No count is kept, so only the air item counts as empty; Minecraft's stack is also empty at a
     * count of zero or less.
     */
    public boolean isEmpty() {
        return item == Items.AIR;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<T> type) {
        return (T) components.get(type);
    }

    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<T> type, T value) {
        return (T) components.put(type, value);
    }

    @SuppressWarnings("unchecked")
    public <T> T remove(DataComponentType<T> type) {
        return (T) components.remove(type);
    }

    public ItemStack copy() {
        ItemStack copy = new ItemStack(item);
        copy.components.putAll(components);
        return copy;
    }

    /** The item id, and the trim it carries as pattern/material. */
    @Override
    public String toString() {
        ArmorTrim trim = get(DataComponents.TRIM);
        return trim == null ? item.toString()
                : item + " trim " + trim.pattern().value().assetId().getPath() + "/" + trim.material().value().assetName();
    }
}
