package com.garvevia.trimstudio.render;

import java.lang.ref.WeakReference;
import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.world.entity.LivingEntity;

public final class TrimRenderTracker {
	/**
	 * Keyed by instance identity, so distinct render states never collide through equals. Entries
	 * are never removed, and bind on a reused state only replaces its entity. The entity is held
	 * weakly, so an entity and its level left behind are not kept alive by this map.
	 */
	private static final Map<LivingEntityRenderState, WeakReference<LivingEntity>> ENTITIES = new IdentityHashMap<>();

	private TrimRenderTracker() {
	}

	public static void bind(LivingEntityRenderState state, LivingEntity entity) {
		ENTITIES.put(state, new WeakReference<>(entity));
	}

	public static LivingEntity getEntity(LivingEntityRenderState state) {
		WeakReference<LivingEntity> entity = ENTITIES.get(state);
		return entity == null ? null : entity.get();
	}

}
