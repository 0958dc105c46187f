/*
 * Keeps named presets, each an ordered list of pack ids, together with an active preset id and a
 * pair of toggle ids, and persists them as pretty-printed JSON at
 * trimstudio/resource-pack-presets.json under the Fabric config directory. load() rebuilds all
 * state from that file and then repoints any id that names no preset. Every mutating method
 * changes the in-memory state and then rewrites the whole file through save(). Preset objects and
 * their pack lists are handed out live, so edits made through them change the store directly.
 */
package com.garvevia.trimstudio.preset;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import net.fabricmc.loader.api.FabricLoader;

public final class PackPresetStore {
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

	private final Path file = FabricLoader.getInstance().getConfigDir()
		.resolve("trimstudio")
		.resolve("resource-pack-presets.json");
	private final List<Preset> presets = new ArrayList<>();
	/**
	 * An empty string means no preset; find treats blank ids as absent, so they never match.
	 */
	private String activePresetId = "";
	private String toggleFirstId = "";
	private String toggleSecondId = "";
	/**
	 * Once true, ensureDefaultPreset stops forcing the active preset back to Default unless the
	 * active id matches no preset.
	 */
	private boolean defaultPresetMigrationDone;

	public void load() {
		this.presets.clear();
		this.activePresetId = "";
		this.toggleFirstId = "";
		this.toggleSecondId = "";
		this.defaultPresetMigrationDone = false;
		// A missing file leaves the store empty with every id blank, which is already consistent,
		// so normalizeReferences is not needed.
		if (!Files.exists(this.file)) return;
		try (Reader reader = Files.newBufferedReader(this.file)) {
			// getAsJsonObject throws when the root is not an object; the catch below handles that
			// like any other parse failure.
			JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
			this.activePresetId = stringValue(root, "activePreset", "");
			this.toggleFirstId = stringValue(root, "toggleFirst", "");
			this.toggleSecondId = stringValue(root, "toggleSecond", "");
			this.defaultPresetMigrationDone = root.has("defaultPresetMigrationDone")
				&& root.get("defaultPresetMigrationDone").getAsBoolean();
			JsonArray array = root.has("presets") && root.get("presets").isJsonArray()
				? root.getAsJsonArray("presets")
				: new JsonArray();
			for (JsonElement element : array) {
				if (!element.isJsonObject()) continue;
				JsonObject object = element.getAsJsonObject();
				// A missing id gets a fresh random UUID, which the next save writes back.
				String id = stringValue(object, "id", UUID.randomUUID().toString());
				// The number counts only presets kept so far, so a third kept entry without a name
				// becomes "Preset 3".
				String name = stringValue(object, "name", "Preset " + (this.presets.size() + 1));
				String keyId = stringValue(object, "keyId", createKeyId(name, id));
				// A keyId that is present but blank is rebuilt the same way as a missing one.
				if (keyId.isBlank()) keyId = createKeyId(name, id);
				List<String> packIds = new ArrayList<>();
				if (object.has("packs") && object.get("packs").isJsonArray()) {
					for (JsonElement pack : object.getAsJsonArray("packs")) {
						// Non-primitive entries are skipped, and repeats keep only their first
						// position.
						if (pack.isJsonPrimitive()) {
							String packId = pack.getAsString();
							if (!packIds.contains(packId)) packIds.add(packId);
						}
					}
				}
				this.presets.add(new Preset(id, keyId, name, packIds));
			}
		} catch (Exception ignored) {
			this.presets.clear();
			this.activePresetId = "";
			this.toggleFirstId = "";
			this.toggleSecondId = "";
		}
		this.normalizeReferences();
	}

	public void save() {
		JsonObject root = new JsonObject();
		root.addProperty("version", 1);
		root.addProperty("activePreset", this.activePresetId);
		root.addProperty("toggleFirst", this.toggleFirstId);
		root.addProperty("toggleSecond", this.toggleSecondId);
		root.addProperty("defaultPresetMigrationDone", this.defaultPresetMigrationDone);
		JsonArray array = new JsonArray();
		for (Preset preset : this.presets) {
			JsonObject object = new JsonObject();
			object.addProperty("id", preset.id());
			object.addProperty("keyId", preset.keyId());
			object.addProperty("name", preset.name());
			JsonArray packs = new JsonArray();
			for (String packId : preset.packIds()) packs.add(packId);
			object.add("packs", packs);
			array.add(object);
		}
		root.add("presets", array);
		try {
			// An IOException leaves the in-memory state as it is and is not reported.
			Files.createDirectories(this.file.getParent());
			try (Writer writer = Files.newBufferedWriter(this.file)) {
				GSON.toJson(root, writer);
			}
		} catch (IOException ignored) {
		}
	}

	/**
	 * Looks up a preset named Default ignoring case. If none exists, it creates one or renames the
	 * first preset, and in both cases it moves that preset to index 0. It points the active id at
	 * it on the first run or when the active id matches no preset, and fills any blank toggle
	 * slot. It then saves and returns the preset.
	 */
	public Preset ensureDefaultPreset() {
		Preset defaults = null;
		for (Preset preset : this.presets) {
			if (preset.name().equalsIgnoreCase("Default")) {
				defaults = preset;
				break;
			}
		}
		if (defaults == null) {
			// create appends and saves, and with an empty list it also sets the active and first
			// toggle ids to the new preset.
			if (this.presets.isEmpty()) defaults = this.create("Default", List.of());
			else {
				defaults = this.presets.get(0);
				// The name cannot clash with another preset here, because the loop above found no
				// name equal to Default ignoring case.
				defaults.setName("Default");
			}
		}
		// Preset does not override equals, so remove drops this exact object before it is
		// reinserted at the front.
		this.presets.remove(defaults);
		this.presets.add(0, defaults);
		if (!this.defaultPresetMigrationDone || this.find(this.activePresetId) == null)
			this.activePresetId = defaults.id();
		this.defaultPresetMigrationDone = true;
		if (this.toggleFirstId.isBlank()) this.toggleFirstId = defaults.id();
		// The second toggle takes the first preset other than Default and stays blank when Default
		// is the only preset.
		if (this.toggleSecondId.isBlank()) {
			for (Preset preset : this.presets) {
				if (!preset.id().equals(defaults.id())) {
					this.toggleSecondId = preset.id();
					break;
				}
			}
		}
		this.save();
		return defaults;
	}

	/**
	 * Callers get the backing list itself, and changes made through it are not saved until some
	 * store method calls save.
	 */
	public List<Preset> presets() {
		return this.presets;
	}

	public Preset find(String id) {
		if (id == null || id.isBlank()) return null;
		for (Preset preset : this.presets) if (preset.id().equals(id)) return preset;
		return null;
	}

	/**
	 * A blank or null name becomes "New Preset". With "Default" and "Default (2)" present, a
	 * request for "default" becomes "default (3)". selectedPackIds must not be null, and null or
	 * repeated ids in it are dropped.
	 */
	public Preset create(String name, Collection<String> selectedPackIds) {
		String cleanName = this.uniqueName(name == null || name.isBlank() ? "New Preset" : name.trim(), null);
		List<String> packIds = new ArrayList<>();
		for (String id : selectedPackIds) if (id != null && !packIds.contains(id)) packIds.add(id);
		String id = UUID.randomUUID().toString();
		// The keyId is fixed at creation, so a later rename leaves it unchanged.
		Preset preset = new Preset(id, createKeyId(cleanName, id), cleanName, packIds);
		this.presets.add(preset);
		if (this.activePresetId.isBlank()) this.activePresetId = preset.id();
		// A new preset fills the first blank toggle slot only; once both slots are set, it fills
		// neither.
		if (this.toggleFirstId.isBlank()) this.toggleFirstId = preset.id();
		else if (this.toggleSecondId.isBlank()) this.toggleSecondId = preset.id();
		this.save();
		return preset;
	}

	public boolean rename(Preset preset, String name) {
		if (preset == null || name == null || name.isBlank()) return false;
		// Excluding the preset's own id lets it be renamed to a different casing of its current
		// name without gaining a suffix.
		preset.setName(this.uniqueName(name.trim(), preset.id()));
		this.save();
		return true;
	}

	/**
	 * Removed ids are repointed to the first remaining preset, or for the second toggle to the
	 * second one. With A, B and C and the toggles set to A and B, deleting A sets the first toggle
	 * to B, and normalizeReferences then moves the second toggle to C.
	 */
	public void delete(Preset preset) {
		if (preset == null) return;
		this.presets.remove(preset);
		if (preset.id().equals(this.activePresetId)) this.activePresetId = this.presets.isEmpty()
			? "" : this.presets.get(0).id();
		if (preset.id().equals(this.toggleFirstId)) this.toggleFirstId = this.presets.isEmpty()
			? "" : this.presets.get(0).id();
		if (preset.id().equals(this.toggleSecondId)) this.toggleSecondId = this.presets.size() > 1
			? this.presets.get(1).id() : "";
		this.normalizeReferences();
		this.save();
	}

	public String activePresetId() {
		return this.activePresetId;
	}

	public void setActivePresetId(String id) {
		// An unknown or blank id is ignored, and nothing is saved.
		if (this.find(id) != null) {
			this.activePresetId = id;
			this.save();
		}
	}

	public String toggleFirstId() {
		return this.toggleFirstId;
	}

	public String toggleSecondId() {
		return this.toggleSecondId;
	}

	/**
	 * Unknown ids become blank, and because normalizeReferences is not called, both slots may end
	 * up blank or equal until the next load.
	 */
	public void setTogglePair(String firstId, String secondId) {
		this.toggleFirstId = this.find(firstId) == null ? "" : firstId;
		this.toggleSecondId = this.find(secondId) == null ? "" : secondId;
		this.save();
	}

	public void replacePackIds(Preset preset, Collection<String> ids) {
		if (preset == null) return;
		preset.packIds().clear();
		// The list is cleared and refilled in place, so the Preset keeps the same list object; a
		// null ids collection throws.
		for (String id : ids) if (id != null && !preset.packIds().contains(id)) preset.packIds().add(id);
		this.save();
	}

	public void setPackEnabled(Preset preset, String packId, boolean enabled) {
		if (preset == null || packId == null) return;
		// Enabling removes and then appends, so enabling a in [a, b, c] gives [b, c, a]; disabling
		// just removes it.
		preset.packIds().remove(packId);
		if (enabled) preset.packIds().add(packId);
		this.save();
	}

	public void movePack(Preset preset, String packId, int direction) {
		if (preset == null) return;
		int index = preset.packIds().indexOf(packId);
		int target = index + direction;
		// Moving b by +1 in [a, b, c] gives index 1 and target 2, so the result is [a, c, b]. A
		// missing pack or a target outside the list changes nothing and skips saving.
		if (index < 0 || target < 0 || target >= preset.packIds().size()) return;
		String value = preset.packIds().remove(index);
		preset.packIds().add(target, value);
		this.save();
	}

	private void normalizeReferences() {
		if (this.find(this.activePresetId) == null) this.activePresetId = this.presets.isEmpty()
			? "" : this.presets.get(0).id();
		if (this.find(this.toggleFirstId) == null) this.toggleFirstId = this.presets.isEmpty()
			? "" : this.presets.get(0).id();
		// The second toggle must differ from the first, and with a single preset it stays blank.
		if (this.find(this.toggleSecondId) == null || this.toggleSecondId.equals(this.toggleFirstId)) {
			this.toggleSecondId = "";
			for (Preset preset : this.presets) {
				if (!preset.id().equals(this.toggleFirstId)) {
					this.toggleSecondId = preset.id();
					break;
				}
			}
		}
	}

	/**
	 * The suffix starts at 2, and a null exceptId compares the name with every preset.
	 */
	private String uniqueName(String requested, String exceptId) {
		String candidate = requested;
		int suffix = 2;
		while (this.nameExists(candidate, exceptId)) {
			candidate = requested + " (" + suffix + ")";
			suffix++;
		}
		return candidate;
	}

	private boolean nameExists(String name, String exceptId) {
		for (Preset preset : this.presets) {
			if (!preset.id().equals(exceptId) && preset.name().equalsIgnoreCase(name)) return true;
		}
		return false;
	}

	/**
	 * Runs of characters outside a-z and 0-9 become one underscore, so "My Pack!" with an id
	 * starting 1234abcd gives key.trimstudio.activate_preset.my_pack_.1234abcd. The preset
	 * fallback applies only to an empty name, since any other name leaves at least one character.
	 */
	private static String createKeyId(String name, String id) {
		String slug = name.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "_");
		if (slug.isBlank()) slug = "preset";
		String suffix = id.length() <= 8 ? id : id.substring(0, 8);
		return "key.trimstudio.activate_preset." + slug + "." + suffix;
	}

	/**
	 * Numbers and booleans are returned as their text, while JSON null, arrays and objects fall
	 * back.
	 */
	private static String stringValue(JsonObject object, String key, String fallback) {
		return object.has(key) && object.get(key).isJsonPrimitive()
			? object.get(key).getAsString()
			: fallback;
	}

	public static final class Preset {
		private final String id;
		private final String keyId;
		private String name;
		/**
		 * The list passed to the constructor is kept without copying, and the store edits it in
		 * place.
		 */
		private final List<String> packIds;

		public Preset(String id, String keyId, String name, List<String> packIds) {
			this.id = id;
			this.keyId = keyId;
			this.name = name;
			this.packIds = packIds;
		}

		public String id() {
			return this.id;
		}

		public String keyId() {
			return this.keyId;
		}

		public String name() {
			return this.name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public List<String> packIds() {
			return this.packIds;
		}
	}
}
