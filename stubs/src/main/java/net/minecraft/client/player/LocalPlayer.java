// Stand-in for Minecraft 26.x: the player at this client.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;

public class LocalPlayer extends AbstractClientPlayer {
    public LocalPlayer(ClientLevel level, GameProfile gameProfile) {
        super(level, gameProfile);
    }

    /** Shown above the hotbar; the console prints it as a line. */
    public void sendOverlayMessage(Component message) {
        Minecraft.getInstance().print("overlay: " + message.getString());
    }
}
