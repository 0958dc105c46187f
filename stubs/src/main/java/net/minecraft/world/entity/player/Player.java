// Stand-in for Minecraft 26.x: a player: profile, food and attack cooldown, in survival mode.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    /** Ticks a sword takes to recharge fully, at 1.6 attacks a second. */
    private static final float ATTACK_DELAY = 12.5F;
    private final GameProfile gameProfile;
    private final FoodData foodData = new FoodData();
    private int attackStrengthTicker;

    protected Player(Level level, GameProfile gameProfile) {
        super(level);
        this.gameProfile = gameProfile;
    }

    public GameProfile getGameProfile() {
        return gameProfile;
    }

    public boolean isCreative() {
        return false;
    }

    public boolean isSpectator() {
        return false;
    }

    public FoodData getFoodData() {
        return foodData;
    }

    public void tick() {
        attackStrengthTicker++;
    }

    public void resetAttackStrengthTicker() {
        attackStrengthTicker = 0;
    }

    public float getAttackStrengthScale(float partialTick) {
        return Mth.clamp((attackStrengthTicker + partialTick) / ATTACK_DELAY, 0.0F, 1.0F);
    }
}
