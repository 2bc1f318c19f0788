/* Stand-in for Sodium's AbstractBlockRenderContext: the base of its block renderers, holding the level slice being meshed. */
package net.caffeinemc.mods.sodium.client.render.model;

import net.minecraft.client.renderer.block.BlockAndTintGetter;

public abstract class AbstractBlockRenderContext {
    /** The blocks around the section being meshed. */
    protected BlockAndTintGetter slice;

    protected AbstractBlockRenderContext() {
    }
}
