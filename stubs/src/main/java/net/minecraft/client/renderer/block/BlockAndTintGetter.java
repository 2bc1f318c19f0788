/* Stand-in for Minecraft's BlockAndTintGetter: a block view that renderers read. */
package net.minecraft.client.renderer.block;

import net.minecraft.world.level.BlockGetter;

public interface BlockAndTintGetter extends BlockGetter {
}
