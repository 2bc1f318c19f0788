/* Stand-in for Minecraft's LivingEntity: a mob or player, possibly a spectator. */
package net.minecraft.world.entity;

public class LivingEntity extends Entity {
    private boolean spectator;

    public LivingEntity(float width, float height) { super(width, height); }

    public boolean isSpectator() { return spectator; }

    /** The stand-in's own setter; in the game, spectating is a player's game mode. */
    public void setSpectator(boolean spectator) { this.spectator = spectator; }
}
