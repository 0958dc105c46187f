/*
 * Turns the per-piece pattern and material selections in STATE into ArmorTrim values using the
 * current level's registries, and answers render-time questions from that cache. tick calls
 * refreshCache every client tick, and it rebuilds only when the level object, the enabled or
 * onlyMe flag, or any selection string has changed. The cache is a single CachedConfig that is
 * swapped in as a whole, so a reader that takes one snapshot gets matching flags and arrays.
 * shouldModify, shouldModifyItem, cosmeticCopy and getCachedTrim read only this snapshot, while
 * buildTrim refreshes it first.
 */
package com.garvevia.trimstudio.render;

import com.garvevia.trimstudio.TrimStudioClient;
import com.garvevia.trimstudio.gui.ArmorPreviewPlayer;
import com.garvevia.trimstudio.state.ArmorPiece;
import com.garvevia.trimstudio.state.TrimSelection;

import java.util.Locale;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.equipment.Equippable;
import net.minecraft.world.item.equipment.trim.ArmorTrim;
import net.minecraft.world.item.equipment.trim.TrimMaterial;
import net.minecraft.world.item.equipment.trim.TrimPattern;
import net.minecraft.world.level.Level;

public final class TrimRenderController {
	private TrimRenderController() {
	}

	/**
	 * Arrays are indexed by ArmorPiece ordinal and are not written after construction.
	 */
	private static final class CachedConfig {
		private final boolean enabled;
		private final boolean onlyMe;
		private final String[] patterns;
		private final String[] materials;
		private final ArmorTrim[] trims;

		private CachedConfig(
			boolean enabled,
			boolean onlyMe,
			String[] patterns,
			String[] materials,
			ArmorTrim[] trims
		) {
			this.enabled = enabled;
			this.onlyMe = onlyMe;
			this.patterns = patterns;
			this.materials = materials;
			this.trims = trims;
		}
	}

	private static volatile CachedConfig cached = emptyConfig();
	/**
	 * This is compared by identity, so any new Level object forces a rebuild.
	 */
	private static Level cachedLevel;

	private static CachedConfig emptyConfig() {
		int count = ArmorPiece.values().length;
		return new CachedConfig(false, false,
			new String[count], new String[count], new ArmorTrim[count]);
	}

	public static void refreshCache(Level level) {
		if (level == null) {
			cached = emptyConfig();
			cachedLevel = null;
			return;
		}
		boolean enabled = TrimStudioClient.STATE.enabled();
		boolean onlyMe = TrimStudioClient.STATE.onlyMe();
		int count = ArmorPiece.values().length;
		String[] patterns = new String[count];
		String[] materials = new String[count];
		ArmorTrim[] trims = new ArmorTrim[count];
		// emptyConfig leaves patterns as null while refreshes store "", so the first refresh after
		// a reset always rebuilds even when the level matches.
		boolean unchanged = level == cachedLevel
			&& enabled == cached.enabled
			&& onlyMe == cached.onlyMe;
		if (unchanged) {
			for (ArmorPiece piece : ArmorPiece.values()) {
				int index = piece.ordinal();
				TrimSelection selection = TrimStudioClient.STATE.selection(piece);
				String pattern = selection == null ? "" : selection.pattern();
				String material = selection == null ? "" : selection.material();
				if (!safeEquals(pattern, cached.patterns[index])
					|| !safeEquals(material, cached.materials[index])) {
					unchanged = false;
					break;
				}
			}
		}
		if (unchanged) return;
		for (ArmorPiece piece : ArmorPiece.values()) {
			int index = piece.ordinal();
			TrimSelection selection = TrimStudioClient.STATE.selection(piece);
			patterns[index] = selection == null ? "" : selection.pattern();
			materials[index] = selection == null ? "" : selection.material();
			// When disabled, every trim stays null, but the strings are still recorded so that
			// turning the feature on triggers a rebuild.
			if (enabled) {
				trims[index] = lookupTrim(level, patterns[index], materials[index]);
			}
		}
		// A new object is published in one volatile write rather than by editing the old arrays,
		// which readers may still hold.
		cached = new CachedConfig(enabled, onlyMe, patterns, materials, trims);
		cachedLevel = level;
	}

	private static boolean safeEquals(String a, String b) {
		if (a == null) return b == null;
		return a.equals(b);
	}

	private static ArmorTrim lookupTrim(Level level, String pattern, String material) {
		// A blank pattern or material means that piece gets no trim.
		if (level == null || pattern == null || material == null || pattern.isBlank() || material.isBlank()) return null;
		// Names are lowercased and always given the minecraft namespace, so Sentry becomes
		// minecraft:sentry.
		Identifier patternLocation = Identifier.parse("minecraft:" + pattern.toLowerCase(Locale.ROOT));
		Identifier materialLocation = Identifier.parse("minecraft:" + material.toLowerCase(Locale.ROOT));
		ResourceKey<TrimPattern> patternKey = ResourceKey.create(Registries.TRIM_PATTERN, patternLocation);
		ResourceKey<TrimMaterial> materialKey = ResourceKey.create(Registries.TRIM_MATERIAL, materialLocation);
		Optional<Holder.Reference<TrimPattern>> patternHolder = level.registryAccess()
			.lookupOrThrow(Registries.TRIM_PATTERN).get(patternKey);
		Optional<Holder.Reference<TrimMaterial>> materialHolder = level.registryAccess()
			.lookupOrThrow(Registries.TRIM_MATERIAL).get(materialKey);
		// A key missing from this level's registry gives no trim instead of an error.
		if (patternHolder.isEmpty() || materialHolder.isEmpty()) return null;
		return new ArmorTrim(materialHolder.get(), patternHolder.get());
	}

	public static boolean shouldModifyItem(ItemStack stack) {
		CachedConfig config = cached;
		// Unlike shouldModify, this does not check that a trim is cached, so cosmeticCopy checks
		// for one separately.
		if (!config.enabled || stack == null || stack.isEmpty()) return false;
		if (stack.getItem() == Items.ELYTRA) return false;
		return armorPieceForItem(stack) != null;
	}

	public static ArmorPiece armorPieceForItem(ItemStack stack) {
		if (stack == null || stack.isEmpty()) return null;
		Equippable equippable = stack.get(DataComponents.EQUIPPABLE);
		if (equippable == null) return null;
		return ArmorPiece.fromEquipmentSlot(equippable.slot());
	}

	/**
	 * When nothing applies, the same stack is returned. Otherwise a copy gets the cached trim, and
	 * the original stack is left unchanged.
	 */
	public static ItemStack cosmeticCopy(ItemStack stack) {
		if (!shouldModifyItem(stack)) return stack;
		ArmorPiece piece = armorPieceForItem(stack);
		if (piece == null) return stack;
		ArmorTrim trim = getCachedTrim(piece);
		if (trim == null) return stack;
		ItemStack copy = stack.copy();
		copy.set(DataComponents.TRIM, trim);
		return copy;
	}

	public static boolean shouldModify(LivingEntity entity, EquipmentSlot slot, ItemStack stack) {
		CachedConfig config = cached;
		if (!config.enabled || stack == null || stack.isEmpty()) return false;
		if (stack.getItem() == Items.ELYTRA) return false;
		if (slot == EquipmentSlot.OFFHAND || slot == EquipmentSlot.MAINHAND) return false;
		// With onlyMe set, other players are skipped, but preview players and non-player living
		// entities still qualify.
		if (config.onlyMe && entity instanceof Player && !(entity instanceof ArmorPreviewPlayer)) {
			Minecraft client = Minecraft.getInstance();
			if (client.player == null || entity != client.player) return false;
		}
		ArmorPiece piece = ArmorPiece.fromEquipmentSlot(slot);
		return piece != null && getCachedTrim(piece) != null;
	}

	public static ArmorTrim buildTrim(ArmorPiece piece) {
		Minecraft client = Minecraft.getInstance();
		// Without a world, this returns whatever the cache currently holds, which tick clears
		// after leaving a world.
		if (client.level != null) refreshCache(client.level);
		return getCachedTrim(piece);
	}

	public static ArmorTrim buildTrim(ArmorPiece piece, Level level) {
		// A null level clears the cache, so this then returns null.
		refreshCache(level);
		return getCachedTrim(piece);
	}

	public static ArmorTrim getCachedTrim(ArmorPiece piece) {
		if (piece == null) return null;
		return cached.trims[piece.ordinal()];
	}

	public static void tick(Minecraft client) {
		if (client.level != null) {
			refreshCache(client.level);
		} else if (cachedLevel != null) {
			refreshCache(null);
		}
	}
}
