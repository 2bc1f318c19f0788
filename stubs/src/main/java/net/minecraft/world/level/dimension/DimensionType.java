/* Stand-in for Minecraft's DimensionType: the environment of a dimension, here only its sky light. */
package net.minecraft.world.level.dimension;

public record DimensionType(boolean hasSkyLight) {
    /** Like the overworld's (and the end's): sky light. */
    public static final DimensionType OVERWORLD = new DimensionType(true);
    /** Like the nether's: no sky light. */
    public static final DimensionType NETHER = new DimensionType(false);
}
