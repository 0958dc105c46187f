/*
 * Each client tick, while Team Boxes are on and a world and player exist, draws an always-on-top
 * outline cuboid around every other living player. The colour comes from TEAM_BOXES.colorFor. The
 * outlines are collected in a per-tick gizmo collection that the try block closes. The first
 * RuntimeException or LinkageError turns the feature off for the rest of the session.
 */
package com.garvevia.trimstudio.render;

import com.garvevia.trimstudio.TrimStudioClient;

import net.minecraft.client.Minecraft;
import net.minecraft.gizmos.GizmoProperties;
import net.minecraft.gizmos.GizmoStyle;
import net.minecraft.gizmos.Gizmos;
import net.minecraft.world.entity.player.Player;

public final class TeamBoxRenderer {
	private static boolean unavailable;
	private static boolean failureLogged;

	private TeamBoxRenderer() {
	}

	public static void tick(Minecraft client) {
		if (unavailable || !TrimStudioClient.STATE.teamBoxes()
			|| client.level == null || client.player == null) return;
		try (Gizmos.TemporaryCollection ignored = client.collectPerTickGizmos()) {
			for (Player player : client.level.players()) {
				if (player == client.player || !player.isAlive()) continue;
				int color = TrimStudioClient.TEAM_BOXES.colorFor(player);
				GizmoProperties properties = Gizmos.cuboid(
					player.getBoundingBox(),
					GizmoStyle.stroke(color, 2.0F)
				);
				properties.setAlwaysOnTop();
			}
		} catch (RuntimeException | LinkageError exception) {
			// Neither flag is ever reset, so one failure stops all later ticks, and the failure is
			// printed only once.
			unavailable = true;
			if (!failureLogged) {
				failureLogged = true;
				System.err.println("[Armor Trim Studio] Team Boxes tick submission failed: " + exception);
				exception.printStackTrace(System.err);
			}
		}
	}
}
