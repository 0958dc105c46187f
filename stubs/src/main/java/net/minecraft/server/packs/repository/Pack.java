// Stand-in for Minecraft 26.x: a resource pack: its id, title, required flag, and the folder or zip it lives in.
package net.minecraft.server.packs.repository;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import net.minecraft.network.chat.Component;

public final class Pack {
    private final String id;
    private final Component title;
    private final boolean required;
    private final Path path;

    Pack(String id, Component title, boolean required, Path path) {
        this.id = id;
        this.title = title;
        this.required = required;
        this.path = path;
    }

    public String getId() {
        return id;
    }

    public Component getTitle() {
        return title;
    }

    public boolean isRequired() {
        return required;
    }

    /** Reads the pack's pack.mcmeta, as a reload does; fails, naming the pack, when it is gone or not valid JSON. */
    public void open() throws IOException {
        if (path == null) return;
        try {
            String meta;
            if (Files.isDirectory(path)) {
                meta = Files.readString(path.resolve("pack.mcmeta"));
            } else {
                try (ZipFile zip = new ZipFile(path.toFile())) {
                    ZipEntry entry = zip.getEntry("pack.mcmeta");
                    if (entry == null) throw new IOException("no pack.mcmeta");
                    meta = new String(zip.getInputStream(entry).readAllBytes(), StandardCharsets.UTF_8);
                }
            }
            JsonParser.parseString(meta).getAsJsonObject();
        } catch (IOException | RuntimeException e) {
            throw new IOException("Pack " + id + " could not be loaded: " + e.getMessage(), e);
        }
    }
}
