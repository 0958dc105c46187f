// Stand-in for Minecraft 26.x: the client's side of the game mode, which sends attacks to the server.
package net.minecraft.client.multiplayer;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class MultiPlayerGameMode {
    /** There is no server behind the console; an attack only starts the attacker's cooldown. */
    public void attack(Player player, Entity target) {
        player.resetAttackStrengthTicker();
    }
}
