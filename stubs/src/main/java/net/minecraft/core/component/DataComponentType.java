// Stand-in for Minecraft 26.x: the type of a data component that an item stack can carry.
package net.minecraft.core.component;

public final class DataComponentType<T> {
}
