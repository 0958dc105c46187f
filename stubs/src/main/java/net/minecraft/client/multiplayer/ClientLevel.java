// Stand-in for Minecraft 26.x: the world the client is in, with its players.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final List<AbstractClientPlayer> players = new ArrayList<>();

    public ClientLevel() {
        super(RegistryAccess.vanilla());
    }

    public List<AbstractClientPlayer> players() {
        return players;
    }

    public void addPlayer(AbstractClientPlayer player) {
        player.setId(players.size() + 1);
        players.add(player);
    }
}
