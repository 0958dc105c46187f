package com.garvevia.trimstudio.combat;

import net.minecraft.class_1657;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_746;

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
    private static class_1657 target;
    private static int attacks;

    private SwordAutopilot() {
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static class_1657 target() {
        return target;
    }

    public static int attacks() {
        return attacks;
    }

    public static void toggle(class_310 client) {
        if (enabled) {
            stop(client);
        } else {
            start(client);
        }
    }

    public static void start(class_310 client) {
        if (client.field_1724 == null || client.field_1687 == null || client.field_1761 == null) {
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

    public static void stop(class_310 client) {
        enabled = false;
        target = null;
        release(client);
    }

    public static void tick(class_310 client) {
        if (!enabled) {
            return;
        }
        if (client.field_1724 == null || client.field_1687 == null || client.field_1761 == null
                || !client.field_1724.method_5805() || client.field_1724.method_7325()) {
            stop(client);
            return;
        }
        if (client.field_1755 != null || client.field_1724.method_6115()) {
            releaseMovement(client);
            return;
        }

        class_746 player = client.field_1724;
        CombatSettings settings = CombatSettings.get();
        tick++;
        target = acquireTarget(client, player);
        if (target == null) {
            releaseMovement(client);
            return;
        }

        double distance = player.method_5739(target);
        if (settings.enabled(CombatSettings.Mechanic.AIM)) {
            aim(player, target, tier(CombatSettings.Mechanic.AIM));
        }
        movement(client, player, distance, settings);
        handleResets(client, player, distance, settings);
        handleJump(client, player, distance, settings);
        attack(client, player, target, distance, settings);
    }

    private static class_1657 acquireTarget(class_310 client, class_746 self) {
        class_1657 best = null;
        double bestDistance = 8.0D;
        for (class_1657 candidate : client.field_1687.method_18456()) {
            if (candidate == self || !candidate.method_5805() || candidate.method_7325() || candidate.method_68878()) {
                continue;
            }
            double distance = self.method_5739(candidate);
            if (distance < bestDistance && self.method_6057(candidate)) {
                best = candidate;
                bestDistance = distance;
            }
        }
        return best;
    }

    private static int tier(CombatSettings.Mechanic mechanic) {
        return CombatSettings.get().effectiveTier(mechanic).ordinal();
    }

    private static void aim(class_746 player, class_1657 target, int tier) {
        class_243 from = player.method_33571();
        class_243 to = target.method_33571().method_1031(0.0D, -0.22D, 0.0D);
        double dx = to.field_1352 - from.field_1352;
        double dy = to.field_1351 - from.field_1351;
        double dz = to.field_1350 - from.field_1350;
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        float desiredYaw = (float) (Math.atan2(dz, dx) * (180.0D / Math.PI)) - 90.0F;
        float desiredPitch = (float) -(Math.atan2(dy, horizontal) * (180.0D / Math.PI));
        float maxTurn = 3.0F + tier * 1.75F;
        float yawDelta = class_3532.method_15393(desiredYaw - player.method_36454());
        float pitchDelta = desiredPitch - player.method_36455();
        player.method_36456(player.method_36454() + class_3532.method_15363(yawDelta, -maxTurn, maxTurn));
        player.method_36457(class_3532.method_15363(player.method_36455() + class_3532.method_15363(pitchDelta, -maxTurn, maxTurn), -89.0F, 89.0F));
        player.method_5847(player.method_36454());
    }

    private static void movement(class_310 client, class_746 player, double distance, CombatSettings settings) {
        boolean spacing = settings.enabled(CombatSettings.Mechanic.SPACING);
        double preferred = 2.65D;
        boolean forward = !spacing || distance > preferred;
        boolean backward = spacing && distance < 2.05D;
        client.field_1690.field_1894.method_23481(forward && !backward && wTapTicks <= 0);
        client.field_1690.field_1881.method_23481(backward);

        if (settings.enabled(CombatSettings.Mechanic.STRAFING)) {
            if (--strafeTicks <= 0) {
                int level = tier(CombatSettings.Mechanic.STRAFING);
                strafeTicks = Math.max(7, 25 - level * 2);
                strafeDirection *= -1;
            }
            client.field_1690.field_1913.method_23481(strafeDirection < 0);
            client.field_1690.field_1849.method_23481(strafeDirection > 0);
        } else {
            client.field_1690.field_1913.method_23481(false);
            client.field_1690.field_1849.method_23481(false);
        }

        boolean canSprint = player.method_7344().method_7586() > 6;
        boolean sprint = canSprint && distance > 2.35D && wTapTicks <= 0 && sprintResetTicks <= 0;
        client.field_1690.field_1867.method_23481(sprint);
    }

    private static void handleResets(class_310 client, class_746 player, double distance, CombatSettings settings) {
        if (wTapTicks > 0) {
            wTapTicks--;
        }
        if (sprintResetTicks > 0) {
            sprintResetTicks--;
        }
        if (!settings.enabled(CombatSettings.Mechanic.W_TAP) && !settings.enabled(CombatSettings.Mechanic.SPRINT_RESET)) {
            return;
        }
        if (distance <= 3.0D && player.method_7261(0.5F) >= 0.9F && tick % 3 == 0) {
            if (settings.enabled(CombatSettings.Mechanic.W_TAP)) {
                wTapTicks = 2 + tier(CombatSettings.Mechanic.W_TAP) / 3;
            }
            if (settings.enabled(CombatSettings.Mechanic.SPRINT_RESET)) {
                sprintResetTicks = 1 + tier(CombatSettings.Mechanic.SPRINT_RESET) / 4;
            }
        }
    }

    private static void handleJump(class_310 client, class_746 player, double distance, CombatSettings settings) {
        if (jumpReleaseTicks > 0) {
            jumpReleaseTicks--;
            client.field_1690.field_1903.method_23481(false);
            return;
        }
        boolean crits = settings.enabled(CombatSettings.Mechanic.CRITICALS);
        boolean jumpReset = settings.enabled(CombatSettings.Mechanic.JUMP_RESET);
        if ((crits || jumpReset) && distance <= 3.2D && player.method_24828()
                && tick % Math.max(8, 15 - tier(CombatSettings.Mechanic.CRITICALS)) == 0) {
            client.field_1690.field_1903.method_23481(true);
            jumpReleaseTicks = 1;
        } else {
            client.field_1690.field_1903.method_23481(false);
        }
    }

    private static void attack(class_310 client, class_746 player, class_1657 target, double distance, CombatSettings settings) {
        if (distance > 3.0D || !player.method_6057(target)) {
            return;
        }
        // With criticals on, hold the swing while airborne until the player is falling
        if (settings.enabled(CombatSettings.Mechanic.CRITICALS)
                && !player.method_24828() && player.method_18798().field_1351 >= -0.02D) {
            return;
        }
        float cooldown = player.method_7261(0.5F);
        float required = 0.92F - tier(CombatSettings.Mechanic.AIM) * 0.003F;
        if (cooldown < required) {
            return;
        }
        client.field_1761.method_2918(player, target);
        attacks++;
        if (settings.enabled(CombatSettings.Mechanic.W_TAP)) {
            wTapTicks = 2 + tier(CombatSettings.Mechanic.W_TAP) / 3;
        }
        if (settings.enabled(CombatSettings.Mechanic.SPRINT_RESET)) {
            sprintResetTicks = 2;
        }
    }

    private static void releaseMovement(class_310 client) {
        if (client.field_1690 == null) {
            return;
        }
        client.field_1690.field_1894.method_23481(false);
        client.field_1690.field_1881.method_23481(false);
        client.field_1690.field_1913.method_23481(false);
        client.field_1690.field_1849.method_23481(false);
        client.field_1690.field_1867.method_23481(false);
        client.field_1690.field_1903.method_23481(false);
    }

    private static void release(class_310 client) {
        releaseMovement(client);
        if (client.field_1690 != null) {
            client.field_1690.field_1886.method_23481(false);
        }
    }
}
