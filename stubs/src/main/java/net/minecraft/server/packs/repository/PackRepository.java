// Stand-in for Minecraft 26.x: the resource packs: the built-in "vanilla", each folder or zip in resourcepacks/, and the selection.
package net.minecraft.server.packs.repository;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.network.chat.Component;

public class PackRepository {
    private final Map<String, Pack> available = new LinkedHashMap<>();
    private final List<Pack> selected = new ArrayList<>();

    public PackRepository(Path directory) {
        available.put("vanilla", new Pack("vanilla", Component.literal("Default"), true, null));
        if (!Files.isDirectory(directory)) return;
        try (Stream<Path> files = Files.list(directory)) {
            files.filter(file -> Files.isDirectory(file) || file.toString().endsWith(".zip")).sorted().forEach(file -> {
                String id = "file/" + file.getFileName();
                available.put(id, new Pack(id, Component.literal(file.getFileName().toString()), false, file));
            });
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public Collection<Pack> getAvailablePacks() {
        return List.copyOf(available.values());
    }

    public Pack getPack(String id) {
        return available.get(id);
    }

    public boolean isAvailable(String id) {
        return available.containsKey(id);
    }

    /** Lowest first: the required packs, then the others in the order they were selected. */
    public Collection<String> getSelectedIds() {
        return selected.stream().map(Pack::getId).toList();
    }

    public Collection<Pack> getSelectedPacks() {
        return List.copyOf(selected);
    }

    /** The available packs of the list, once each and in its order; the required packs are always selected. */
    public void setSelected(Collection<String> ids) {
        selected.clear();
        for (Pack pack : available.values()) if (pack.isRequired()) selected.add(pack);
        for (String id : ids) {
            Pack pack = available.get(id);
            if (pack != null && !selected.contains(pack)) selected.add(pack);
        }
    }
}
