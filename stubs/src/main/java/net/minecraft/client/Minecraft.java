// Stand-in for Minecraft 26.x: the client: its world, player, screen, options, resource packs, tasks and ticks.
package net.minecraft.client;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.gizmos.GizmoProperties;
import net.minecraft.gizmos.Gizmos;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackRepository;

public class Minecraft {
    private static Minecraft instance;
    public final Font font = new Font();
    public final Options options;
    public LocalPlayer player;
    public ClientLevel level;
    public MultiPlayerGameMode gameMode;
    public Screen screen;
    private final PackRepository resourcePackRepository;
    private final ItemModelResolver itemModelResolver = new ItemModelResolver();
    private final LivingEntityRenderer entityRenderer = new LivingEntityRenderer();
    private final List<Runnable> tasks = new ArrayList<>();
    private final List<GizmoProperties> perTickGizmos = new ArrayList<>();
    private final StringBuilder output = new StringBuilder();
    private int guiWidth = 1280;
    private int guiHeight = 720;

    /** Starts the client: the mods' entrypoints run first (startMods), then options.txt and the packs are read. */
    public Minecraft(Path gameDir, Runnable startMods) {
        instance = this;
        startMods.run();
        options = new Options(gameDir.resolve("options.txt"));
        resourcePackRepository = new PackRepository(gameDir.resolve("resourcepacks"));
        resourcePackRepository.setSelected(options.resourcePacks);
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) screen.init(this, guiWidth, guiHeight);
    }

    public void resize(int width, int height) {
        guiWidth = width;
        guiHeight = height;
        if (screen != null) screen.init(this, width, height);
    }

    public PackRepository getResourcePackRepository() {
        return resourcePackRepository;
    }

    public ItemModelResolver getItemModelResolver() {
        return itemModelResolver;
    }

    public LivingEntityRenderer getEntityRenderer() {
        return entityRenderer;
    }

    /** Runs the task on the client thread, at the start of the next tick. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /**
     * Reloads the selected packs on the next tick, reading each one's pack.mcmeta. The future fails,
     * naming the pack, when one is gone or broken. As the loading overlay ends, the open screen is made
     * anew, after the tasks that the reload's end queued.
     */
    public CompletableFuture<Void> reloadResourcePacks() {
        CompletableFuture<Void> reload = new CompletableFuture<>();
        execute(() -> {
            try {
                for (Pack pack : resourcePackRepository.getSelectedPacks()) pack.open();
                reload.complete(null);
            } catch (Exception e) {
                reload.completeExceptionally(e);
            }
            execute(() -> {
                if (screen != null) screen.init(this, guiWidth, guiHeight);
            });
        });
        return reload;
    }

    /** Shapes submitted until the collection is closed are this tick's gizmos. */
    public Gizmos.TemporaryCollection collectPerTickGizmos() {
        return Gizmos.withCollector(perTickGizmos);
    }

    public List<GizmoProperties> perTickGizmos() {
        return perTickGizmos;
    }

    /** One client tick: the tasks queued before it, the players, then the END_CLIENT_TICK listeners. */
    public void tick() {
        List<Runnable> queued = new ArrayList<>(tasks);
        tasks.clear();
        queued.forEach(Runnable::run);
        perTickGizmos.clear();
        if (level != null) level.players().forEach(AbstractClientPlayer::tick);
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    /** A line for the console. */
    public void print(String line) {
        output.append(line).append('\n');
    }

    public String takeOutput() {
        String text = output.toString().stripTrailing();
        output.setLength(0);
        return text;
    }
}
