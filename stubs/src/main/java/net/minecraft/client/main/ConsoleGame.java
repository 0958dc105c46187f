// Stand-in for Minecraft 26.x: the game run from typed commands, one a line, each answered with what came of it.
package net.minecraft.client.main;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.platform.InputConstants;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.function.Function;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.gizmos.GizmoProperties;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackRepository;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.equipment.Equippable;
import net.minecraft.world.item.equipment.trim.ArmorTrim;

public final class ConsoleGame implements Function<String, String> {
    private static final String COMMANDS = "join ME [OTHER...], leave, equip PLAYER [ITEM...], key KEY, type TEXT, click X Y [BUTTON], "
            + "scroll X Y AMOUNT, tick [N], bind NAME KEY, screen, render, packs, size W H, quit";
    private final Minecraft minecraft;
    private int mouseX = -1;
    private int mouseY = -1;

    public ConsoleGame(Path gameDir, Runnable startMods) {
        minecraft = new Minecraft(gameDir, startMods);
    }

    /** Runs one command line and returns what it printed; a change of screen is printed last. */
    @Override
    public String apply(String line) {
        Screen before = minecraft.screen;
        String[] words = line.trim().split("\\s+");
        try {
            run(words, line);
        } catch (RuntimeException e) {
            minecraft.print("error: " + e);
        }
        if (minecraft.screen != before) minecraft.print(minecraft.screen == null ? "screen closed" : "screen: " + minecraft.screen.getTitle());
        return minecraft.takeOutput();
    }

    private void run(String[] words, String line) {
        Screen screen = minecraft.screen;
        boolean needsScreen = List.of("type", "click", "scroll", "screen").contains(words[0]);
        if (needsScreen && screen == null) {
            minecraft.print("no screen is open");
            return;
        }
        switch (words[0]) {
            case "join" -> join(words);
            case "leave" -> {
                minecraft.level = null;
                minecraft.player = null;
                minecraft.gameMode = null;
                minecraft.print("left the world");
            }
            case "equip" -> equip(words);
            case "key" -> key(words[1]);
            case "type" -> line.replaceFirst("^\\s*type ?", "").chars().forEach(c -> screen.charTyped((char) c));
            case "click" -> {
                mouseX = Integer.parseInt(words[1]);
                mouseY = Integer.parseInt(words[2]);
                int button = words.length > 3 ? Integer.parseInt(words[3]) : 0;
                // Only a press is sent; the running game also hands the screen a release when the
                // button comes up, so code that acts on mouseReleased sees nothing here.
                screen.mouseClicked(new MouseButtonEvent(mouseX, mouseY, button), false);
            }
            case "scroll" -> {
                mouseX = Integer.parseInt(words[1]);
                mouseY = Integer.parseInt(words[2]);
                int notches = Integer.parseInt(words[3]);
                for (int i = 0; i < Math.abs(notches); i++) screen.mouseScrolled(mouseX, mouseY, 0, Math.signum(notches));
            }
            case "tick" -> {
                // Ticks happen only when a command asks for them (tick, or a key with no screen
                // open), where the running game ticks twenty times a second by itself; tasks
                // queued with execute, and pack reloads, wait until then.
                int ticks = words.length > 1 ? Integer.parseInt(words[1]) : 1;
                for (int i = 0; i < ticks; i++) minecraft.tick();
            }
            case "bind" -> bind(words[1], words[2]);
            case "screen" -> {
                GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
                screen.extractBackground(graphics, mouseX, mouseY, 0.0F);
                screen.extractRenderState(graphics, mouseX, mouseY, 0.0F);
                minecraft.print("screen " + screen.getTitle() + " " + screen.width + "x" + screen.height);
                graphics.drawn().forEach(minecraft::print);
            }
            case "render" -> render();
            case "packs" -> packs();
            case "size" -> minecraft.resize(Integer.parseInt(words[1]), Integer.parseInt(words[2]));
            case "quit" -> minecraft.print("bye");
            case "" -> {
            }
            default -> minecraft.print("unknown command " + words[0] + "; commands: " + COMMANDS);
        }
    }

    private void join(String[] names) {
        // The world and its players are built here on the client, where the running game receives
        // them from a server; the first other name stands at x 2, the next at 4, and so on.
        ClientLevel level = new ClientLevel();
        LocalPlayer me = new LocalPlayer(level, profile(names[1]));
        level.addPlayer(me);
        for (int i = 2; i < names.length; i++) {
            RemotePlayer other = new RemotePlayer(level, profile(names[i]));
            other.setPos(2 * (i - 1), 0, 0);
            level.addPlayer(other);
        }
        minecraft.level = level;
        minecraft.player = me;
        minecraft.gameMode = new MultiPlayerGameMode();
        minecraft.print("joined a world as " + names[1] + " with " + (level.players().size() - 1) + " other player(s)");
    }

    /** Offline-mode profiles: the id comes from the name. */
    private static GameProfile profile(String name) {
        return new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
    }

    /** ITEM, ITEM:PATTERN:MATERIAL, or SLOT=ITEM; worn items go to their armor slot, others to the main hand. */
    private void equip(String[] words) {
        AbstractClientPlayer player = player(words[1]);
        for (int i = 2; i < words.length; i++) {
            String[] slotAndItem = words[i].split("=", 2);
            String[] parts = slotAndItem[slotAndItem.length - 1].split(":");
            Item item = Items.byId(parts[0]);
            if (item == null) throw new IllegalArgumentException("unknown item " + parts[0]);
            ItemStack stack = new ItemStack(item);
            if (parts.length == 3) {
                stack.set(DataComponents.TRIM, new ArmorTrim(holder(Registries.TRIM_MATERIAL, parts[2]), holder(Registries.TRIM_PATTERN, parts[1])));
            }
            Equippable equippable = stack.get(DataComponents.EQUIPPABLE);
            EquipmentSlot slot = slotAndItem.length == 2 ? EquipmentSlot.valueOf(slotAndItem[0].toUpperCase(Locale.ROOT))
                    : equippable != null ? equippable.slot() : EquipmentSlot.MAINHAND;
            player.setItemSlot(slot, stack);
        }
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            if (!player.getItemBySlot(slot).isEmpty()) minecraft.print(words[1] + " " + slot.getName() + " " + player.getItemBySlot(slot));
        }
    }

    private <T> Holder<T> holder(ResourceKey<Registry<T>> registry, String name) {
        return minecraft.level.registryAccess().lookupOrThrow(registry).get(ResourceKey.create(registry, Identifier.withDefaultNamespace(name)))
                .orElseThrow(() -> new IllegalArgumentException("unknown trim " + name));
    }

    private AbstractClientPlayer player(String name) {
        if (minecraft.level == null) throw new IllegalStateException("not in a world");
        for (AbstractClientPlayer player : minecraft.level.players()) if (player.getGameProfile().name().equals(name)) return player;
        throw new IllegalArgumentException("no player " + name);
    }

    /** To the open screen; with none open, a click of the mappings on that key, then a tick, as the running game would make. */
    private void key(String name) {
        int code = InputConstants.keyCode(name);
        if (code == InputConstants.UNKNOWN) throw new IllegalArgumentException("unknown key " + name);
        if (minecraft.screen != null) {
            // The event carries scancode 0 and no modifiers, so a screen that checks the scancode,
            // Ctrl or Shift never sees what the running game would pass it.
            minecraft.screen.keyPressed(new KeyEvent(code, 0, 0));
            return;
        }
        List<String> clicked = KeyMapping.click(code);
        minecraft.print(clicked.isEmpty() ? "no key mapping on " + name : "clicked " + String.join(", ", clicked));
        minecraft.tick();
    }

    /** What Options, Controls does: binds a mapping to a key and saves the options. */
    private void bind(String name, String key) {
        KeyMapping mapping = KeyMapping.get(name);
        if (mapping == null) throw new IllegalArgumentException("no key mapping " + name);
        mapping.setKey(InputConstants.keyCode(key));
        minecraft.options.save();
        minecraft.print("bound " + name + " to " + mapping.getTranslatedKeyMessage());
    }

    /** Each player's worn armor, the hands of the local player, and the gizmos of the last tick. */
    private void render() {
        if (minecraft.level == null) {
            minecraft.print("no world");
            return;
        }
        for (AbstractClientPlayer player : minecraft.level.players()) {
            String name = player.getGameProfile().name();
            minecraft.getEntityRenderer().draw(player).forEach(drawn -> minecraft.print(name + " " + drawn));
        }
        for (EquipmentSlot hand : new EquipmentSlot[] { EquipmentSlot.MAINHAND, EquipmentSlot.OFFHAND }) {
            ItemStack stack = minecraft.player.getItemBySlot(hand);
            if (stack.isEmpty()) continue;
            ItemStackRenderState state = new ItemStackRenderState();
            minecraft.getItemModelResolver().updateForLiving(state, stack, minecraft.player);
            minecraft.print(minecraft.player.getGameProfile().name() + " " + hand.getName() + " " + state);
        }
        for (GizmoProperties gizmo : minecraft.perTickGizmos()) {
            String around = minecraft.level.players().stream().filter(p -> p.getBoundingBox().equals(gizmo.box()))
                    .map(p -> p.getGameProfile().name()).findFirst().orElse(gizmo.box().toString());
            minecraft.print("box around " + around + " " + gizmo);
        }
    }

    private void packs() {
        PackRepository repository = minecraft.getResourcePackRepository();
        for (Pack pack : repository.getAvailablePacks()) {
            minecraft.print(pack.getId() + " \"" + pack.getTitle() + "\"" + (pack.isRequired() ? " required" : ""));
        }
        minecraft.print("selected: " + String.join(", ", repository.getSelectedIds()));
    }
}
