package com.garvevia.trimstudio.render;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.world.entity.LivingEntity;

public final class TrimRenderTracker {
	/**
	 * Keyed by instance identity, so distinct render states never collide through equals. Entries
	 * are never removed, and bind on a reused state only replaces its entity.
	 */
	private static final Map<LivingEntityRenderState, LivingEntity> ENTITIES = new IdentityHashMap<>();

	private TrimRenderTracker() {
	}

	public static void bind(LivingEntityRenderState state, LivingEntity entity) {
		ENTITIES.put(state, entity);
	}

	public static LivingEntity getEntity(LivingEntityRenderState state) {
		return ENTITIES.get(state);
	}

}
