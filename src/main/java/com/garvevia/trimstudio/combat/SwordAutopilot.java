package com.garvevia.trimstudio.combat;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;
import net.minecraft.client.player.LocalPlayer;

/**
 * Automated sword combat: picks the nearest visible player, turns the camera toward them in limited
 * steps, drives the movement keys for spacing, strafing and resets, and attacks once the cooldown allows.
 */
public final class SwordAutopilot {
    private static boolean enabled;
    private static int tick;
    private static int strafeDirection = 1;
    private static int strafeTicks;
    private static int wTapTicks;
    private static int sprintResetTicks;
    private static int jumpReleaseTicks;
    private static Player target;
    private static int attacks;

    private SwordAutopilot() {
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static Player target() {
        return target;
    }

    public static int attacks() {
        return attacks;
    }

    public static void toggle(Minecraft client) {
        if (enabled) {
            stop(client);
        } else {
            start(client);
        }
    }

    public static void start(Minecraft client) {
        if (client.player == null || client.level == null || client.gameMode == null) {
            return;
        }
        enabled = true;
        tick = 0;
        attacks = 0;
        target = null;
        strafeTicks = 0;
        wTapTicks = 0;
        sprintResetTicks = 0;
        jumpReleaseTicks = 0;
    }

    public static void stop(Minecraft client) {
        enabled = false;
        target = null;
        release(client);
    }

    public static void tick(Minecraft client) {
        if (!enabled) {
            return;
        }
        if (client.player == null || client.level == null || client.gameMode == null
                || !client.player.isAlive() || client.player.isSpectator()) {
            stop(client);
            return;
        }
        if (client.screen != null || client.player.isUsingItem()) {
            releaseMovement(client);
            return;
        }

        LocalPlayer player = client.player;
        CombatSettings settings = CombatSettings.get();
        tick++;
        target = acquireTarget(client, player);
        if (target == null) {
            releaseMovement(client);
            return;
        }

        double distance = player.distanceTo(target);
        if (settings.enabled(CombatSettings.Mechanic.AIM)) {
            aim(player, target, tier(CombatSettings.Mechanic.AIM));
        }
        movement(client, player, distance, settings);
        handleResets(client, player, distance, settings);
        handleJump(client, player, distance, settings);
        attack(client, player, target, distance, settings);
    }

    private static Player acquireTarget(Minecraft client, LocalPlayer self) {
        Player best = null;
        double bestDistance = 8.0D;
        for (Player candidate : client.level.players()) {
            if (candidate == self || !candidate.isAlive() || candidate.isSpectator() || candidate.isCreative()) {
                continue;
            }
            double distance = self.distanceTo(candidate);
            if (distance < bestDistance && self.hasLineOfSight(candidate)) {
                best = candidate;
                bestDistance = distance;
            }
        }
        return best;
    }

    private static int tier(CombatSettings.Mechanic mechanic) {
        return CombatSettings.get().effectiveTier(mechanic).ordinal();
    }

    private static void aim(LocalPlayer player, Player target, int tier) {
        Vec3 from = player.getEyePosition();
        Vec3 to = target.getEyePosition().add(0.0D, -0.22D, 0.0D);
        double dx = to.x - from.x;
        double dy = to.y - from.y;
        double dz = to.z - from.z;
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        float desiredYaw = (float) (Math.atan2(dz, dx) * (180.0D / Math.PI)) - 90.0F;
        float desiredPitch = (float) -(Math.atan2(dy, horizontal) * (180.0D / Math.PI));
        float maxTurn = 3.0F + tier * 1.75F;
        float yawDelta = Mth.wrapDegrees(desiredYaw - player.getYRot());
        float pitchDelta = desiredPitch - player.getXRot();
        player.setYRot(player.getYRot() + Mth.clamp(yawDelta, -maxTurn, maxTurn));
        player.setXRot(Mth.clamp(player.getXRot() + Mth.clamp(pitchDelta, -maxTurn, maxTurn), -89.0F, 89.0F));
        player.setYHeadRot(player.getYRot());
    }

    private static void movement(Minecraft client, LocalPlayer player, double distance, CombatSettings settings) {
        boolean spacing = settings.enabled(CombatSettings.Mechanic.SPACING);
        double preferred = 2.65D;
        boolean forward = !spacing || distance > preferred;
        boolean backward = spacing && distance < 2.05D;
        client.options.keyUp.setDown(forward && !backward && wTapTicks <= 0);
        client.options.keyDown.setDown(backward);

        if (settings.enabled(CombatSettings.Mechanic.STRAFING)) {
            if (--strafeTicks <= 0) {
                int level = tier(CombatSettings.Mechanic.STRAFING);
                strafeTicks = Math.max(7, 25 - level * 2);
                strafeDirection *= -1;
            }
            client.options.keyLeft.setDown(strafeDirection < 0);
            client.options.keyRight.setDown(strafeDirection > 0);
        } else {
            client.options.keyLeft.setDown(false);
            client.options.keyRight.setDown(false);
        }

        boolean canSprint = player.getFoodData().getFoodLevel() > 6;
        boolean sprint = canSprint && distance > 2.35D && wTapTicks <= 0 && sprintResetTicks <= 0;
        client.options.keySprint.setDown(sprint);
    }

    private static void handleResets(Minecraft client, LocalPlayer player, double distance, CombatSettings settings) {
        if (wTapTicks > 0) {
            wTapTicks--;
        }
        if (sprintResetTicks > 0) {
            sprintResetTicks--;
        }
        if (!settings.enabled(CombatSettings.Mechanic.W_TAP) && !settings.enabled(CombatSettings.Mechanic.SPRINT_RESET)) {
            return;
        }
        if (distance <= 3.0D && player.getAttackStrengthScale(0.5F) >= 0.9F && tick % 3 == 0) {
            if (settings.enabled(CombatSettings.Mechanic.W_TAP)) {
                wTapTicks = 2 + tier(CombatSettings.Mechanic.W_TAP) / 3;
            }
            if (settings.enabled(CombatSettings.Mechanic.SPRINT_RESET)) {
                sprintResetTicks = 1 + tier(CombatSettings.Mechanic.SPRINT_RESET) / 4;
            }
        }
    }

    private static void handleJump(Minecraft client, LocalPlayer player, double distance, CombatSettings settings) {
        if (jumpReleaseTicks > 0) {
            jumpReleaseTicks--;
            client.options.keyJump.setDown(false);
            return;
        }
        boolean crits = settings.enabled(CombatSettings.Mechanic.CRITICALS);
        boolean jumpReset = settings.enabled(CombatSettings.Mechanic.JUMP_RESET);
        if ((crits || jumpReset) && distance <= 3.2D && player.onGround()
                && tick % Math.max(8, 15 - tier(CombatSettings.Mechanic.CRITICALS)) == 0) {
            client.options.keyJump.setDown(true);
            jumpReleaseTicks = 1;
        } else {
            client.options.keyJump.setDown(false);
        }
    }

    private static void attack(Minecraft client, LocalPlayer player, Player target, double distance, CombatSettings settings) {
        if (distance > 3.0D || !player.hasLineOfSight(target)) {
            return;
        }
        // With criticals on, hold the swing while airborne until the player is falling
        if (settings.enabled(CombatSettings.Mechanic.CRITICALS)
                && !player.onGround() && player.getDeltaMovement().y >= -0.02D) {
            return;
        }
        float cooldown = player.getAttackStrengthScale(0.5F);
        float required = 0.92F - tier(CombatSettings.Mechanic.AIM) * 0.003F;
        if (cooldown < required) {
            return;
        }
        client.gameMode.attack(player, target);
        attacks++;
        if (settings.enabled(CombatSettings.Mechanic.W_TAP)) {
            wTapTicks = 2 + tier(CombatSettings.Mechanic.W_TAP) / 3;
        }
        if (settings.enabled(CombatSettings.Mechanic.SPRINT_RESET)) {
            sprintResetTicks = 2;
        }
    }

    private static void releaseMovement(Minecraft client) {
        if (client.options == null) {
            return;
        }
        client.options.keyUp.setDown(false);
        client.options.keyDown.setDown(false);
        client.options.keyLeft.setDown(false);
        client.options.keyRight.setDown(false);
        client.options.keySprint.setDown(false);
        client.options.keyJump.setDown(false);
    }

    private static void release(Minecraft client) {
        releaseMovement(client);
        if (client.options != null) {
            client.options.keyAttack.setDown(false);
        }
    }
}
