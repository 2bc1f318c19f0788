/* Stand-in for Minecraft's FluidState: a fluid type and its level (8 is a source). */
package net.minecraft.world.level.material;

import net.minecraft.tags.TagKey;

public class FluidState {
    public static final FluidState EMPTY = new FluidState(Fluids.EMPTY, 0);

    private final Fluid type;
    private final int amount;

    public FluidState(Fluid type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Fluid getType() { return type; }

    public int getAmount() { return amount; }

    public boolean isEmpty() { return type == Fluids.EMPTY; }

    public boolean is(TagKey<Fluid> tag) { return type.is(tag); }

    /** Surface height within the block, as the game draws it. */
    public float getOwnHeight() { return amount / 9.0F; }
}
