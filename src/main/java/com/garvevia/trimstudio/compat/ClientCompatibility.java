/*
 * Resolves the keyboard input type and gets or sets the current screen through reflection. Each
 * lookup tries one API shape and falls back to another, so callers never touch these members
 * directly.
 */
package com.garvevia.trimstudio.compat;

import com.mojang.blaze3d.platform.InputConstants;

import java.lang.reflect.Field;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

/**
 * Reflective access to input types and the current screen, tolerating
 * differences between Minecraft versions.
 */
public final class ClientCompatibility {
    private ClientCompatibility() {
    }

    public static InputConstants.Type keyboardType() {
        // Tries the constant named KEYBOARD and falls back to KEYSYM. If neither exists, the
        // second valueOf throws.
        try {
            return InputConstants.Type.valueOf("KEYBOARD");
        } catch (IllegalArgumentException e) {
            return InputConstants.Type.valueOf("KEYSYM");
        }
    }

    public static Screen screen(Minecraft client) {
        // First looks for a public gui field that exposes screen(), then for a private screen
        // field on Minecraft. If both fail it returns null, which callers read as no screen being
        // open.
        try {
            Object gui = Minecraft.class.getField("gui").get(client);
            return (Screen) gui.getClass().getMethod("screen").invoke(gui);
        } catch (ReflectiveOperationException ignored) {
        }
        try {
            Field field = Minecraft.class.getDeclaredField("screen");
            field.setAccessible(true);
            return (Screen) field.get(client);
        } catch (ReflectiveOperationException ignored) {
            return null;
        }
    }

    public static void setScreen(Minecraft client, Screen screen) {
        try {
            Object gui = Minecraft.class.getField("gui").get(client);
            gui.getClass().getMethod("setScreen", Screen.class).invoke(gui, screen);
            return;
        } catch (ReflectiveOperationException ignored) {
        }
        try {
            Minecraft.class.getMethod("setScreen", Screen.class).invoke(client, screen);
        } catch (ReflectiveOperationException error) {
            // Unlike screen, failure here is not silent: if both lookups fail, an
            // IllegalStateException is raised.
            throw new IllegalStateException("Minecraft screen API unavailable", error);
        }
    }
}
