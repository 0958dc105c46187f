// Stand-in for Fabric Loader's launcher: applies the mod's mixins with the real Mixin library and starts the game with the mod.
package net.fabricmc.loader.impl.launch;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.function.Function;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

public final class Launcher {
    private static final String[] GAME_PACKAGES = { "net.minecraft.", "com.mojang.", "net.fabricmc.fabric.", "net.fabricmc.api.",
            "net.fabricmc.loader.api.", "com.garvevia." };
    private static boolean mixinStarted;
    static ClassLoader gameLoader = Launcher.class.getClassLoader();

    private Launcher() {
    }

    /** Starts the game in the game directory (the first argument, else ./run) and runs the commands read from standard input. */
    public static void main(String[] args) throws Exception {
        Function<String, String> game = start(Path.of(args.length > 0 ? args[0] : "run"));
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = input.readLine(); line != null; line = input.readLine()) {
            System.out.println("> " + line);
            String output = game.apply(line);
            if (!output.isEmpty()) System.out.println(output);
            if (line.trim().equals("quit")) break;
        }
    }

    /**
     * A new game, as Fabric starts one: its classes come from a fresh class loader that applies the mixins, and the mod's
     * "client" entrypoints run as the game starts. Returns the game's console.
     */
    @SuppressWarnings("unchecked")
    public static synchronized Function<String, String> start(Path gameDir) throws ReflectiveOperationException, IOException {
        JsonObject mod;
        // Only the first fabric.mod.json on the class path is read, so a single mod starts; Fabric
        // Loader gathers every mod it finds.
        try (Reader reader = new InputStreamReader(resource("fabric.mod.json"), StandardCharsets.UTF_8)) {
            mod = JsonParser.parseReader(reader).getAsJsonObject();
        }
        if (!mixinStarted) startMixin(mod);
        ClassLoader loader = new GameClassLoader(Launcher.class.getClassLoader());
        gameLoader = loader;
        loader.loadClass("net.fabricmc.loader.api.FabricLoader").getConstructor(Path.class).newInstance(gameDir);
        Runnable startMods = () -> {
            try {
                Method onInitializeClient = loader.loadClass("net.fabricmc.api.ClientModInitializer").getMethod("onInitializeClient");
                for (JsonElement entrypoint : mod.getAsJsonObject("entrypoints").getAsJsonArray("client")) {
                    // Each client entrypoint is taken as a plain class name and built with its
                    // no-argument constructor. Fabric also accepts entrypoint objects that name a
                    // language adapter.
                    onInitializeClient.invoke(loader.loadClass(entrypoint.getAsString()).getConstructor().newInstance());
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Could not start the mod", e);
            }
        };
        return (Function<String, String>) loader.loadClass("net.minecraft.client.main.ConsoleGame")
                .getConstructor(Path.class, Runnable.class).newInstance(gameDir, startMods);
    }

    private static void startMixin(JsonObject mod) throws ReflectiveOperationException {
        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        for (JsonElement config : mod.getAsJsonArray("mixins")) Mixins.addConfiguration(config.getAsString());
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        mixinStarted = true;
    }

    private static InputStream resource(String name) throws IOException {
        InputStream in = Launcher.class.getClassLoader().getResourceAsStream(name);
        if (in == null) throw new IOException("Not on the class path: " + name);
        return in;
    }

    /** Child-first for the game and the mod, whose classes pass through Mixin's transformer as they are defined. */
    private static final class GameClassLoader extends ClassLoader {
        GameClassLoader(ClassLoader parent) {
            super(parent);
        }

        @Override
        protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
            boolean game = false;
            for (String prefix : GAME_PACKAGES) game |= name.startsWith(prefix);
            if (!game) return super.loadClass(name, resolve);
            synchronized (getClassLoadingLock(name)) {
                Class<?> loaded = findLoadedClass(name);
                if (loaded == null) {
                    byte[] bytes;
                    try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
                        if (in == null) throw new ClassNotFoundException(name);
                        bytes = MixinService.transformer.transformClassBytes(name, name, in.readAllBytes());
                    } catch (IOException e) {
                        throw new ClassNotFoundException(name, e);
                    }
                    loaded = defineClass(name, bytes, 0, bytes.length);
                }
                if (resolve) resolveClass(loaded);
                return loaded;
            }
        }
    }
}
