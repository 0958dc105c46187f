// Stand-in for Minecraft 26.x: an item: its id and, for what can be worn, its Equippable.
package net.minecraft.world.item;

import net.minecraft.world.item.equipment.Equippable;

public class Item {
    private final String id;
    private final Equippable equippable;

    public Item(String id, Equippable equippable) {
        this.id = id;
        this.equippable = equippable;
    }

    public Equippable equippable() {
        return equippable;
    }

    @Override
    public String toString() {
        return id;
    }
}
