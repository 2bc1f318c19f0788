/* Stand-in for Minecraft's LocalPlayer: the client's own player, 0.6 wide and 1.8 tall. */
package net.minecraft.client.player;

import net.minecraft.world.entity.LivingEntity;

public class LocalPlayer extends LivingEntity {
    public LocalPlayer() { super(0.6F, 1.8F); }
}
