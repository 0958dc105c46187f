// Stand-in for Minecraft 26.x: a player's hunger; nothing in the console world makes anyone hungry.
package net.minecraft.world.food;

public class FoodData {
    private int foodLevel = 20;

    public int getFoodLevel() {
        return foodLevel;
    }
}
