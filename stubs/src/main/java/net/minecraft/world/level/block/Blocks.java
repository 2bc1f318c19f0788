/* Stand-in for Minecraft's Blocks: the block instances the mod and a small test level use. */
package net.minecraft.world.level.block;

import net.minecraft.world.level.material.Fluids;

public final class Blocks {
    public static final Block AIR = new AirBlock("air");
    public static final Block STONE = new Block("stone");
    public static final Block DIRT = new Block("dirt");
    public static final Block GRASS_BLOCK = new Block("grass_block");
    /**
     * There is no level property here, and every water state holds one full source fluid.
     */
    public static final Block WATER = new LiquidBlock("water", Fluids.WATER);
    public static final Block SHORT_GRASS = new VegetationBlock("short_grass");
    public static final Block POPPY = new VegetationBlock("poppy");
    public static final Block TALL_GRASS = new DoublePlantBlock("tall_grass");
    public static final Block SUNFLOWER = new DoublePlantBlock("sunflower");
    /**
     * There is no age property here, unlike the game's wheat, which has age 0 to 7.
     */
    public static final Block WHEAT = new CropBlock("wheat");
    public static final Block PITCHER_CROP = new PitcherCropBlock("pitcher_crop");
    public static final Block PUMPKIN_STEM = new StemBlock("pumpkin_stem");
    public static final Block NETHER_WART = new NetherWartBlock("nether_wart");
    public static final Block BROWN_MUSHROOM = new MushroomBlock("brown_mushroom");
    public static final Block OAK_LEAVES = new LeavesBlock("oak_leaves");
    public static final Block PINK_PETALS = new FlowerBedBlock("pink_petals");
    public static final Block LEAF_LITTER = new LeafLitterBlock("leaf_litter");
    public static final Block MANGROVE_PROPAGULE = new MangrovePropaguleBlock("mangrove_propagule");
    public static final Block VINE = new VineBlock("vine");
    public static final Block HANGING_ROOTS = new HangingRootsBlock("hanging_roots");
    public static final Block PALE_HANGING_MOSS = new HangingMossBlock("pale_hanging_moss");
    public static final Block TWISTING_VINES = new TwistingVinesBlock("twisting_vines");
    public static final Block TWISTING_VINES_PLANT = new TwistingVinesPlantBlock("twisting_vines_plant");
    public static final Block WEEPING_VINES = new WeepingVinesBlock("weeping_vines");
    public static final Block WEEPING_VINES_PLANT = new WeepingVinesPlantBlock("weeping_vines_plant");
    public static final Block CAVE_VINES = new CaveVinesBlock("cave_vines");
    public static final Block CAVE_VINES_PLANT = new CaveVinesPlantBlock("cave_vines_plant");
    public static final Block KELP = new KelpBlock("kelp");
    public static final Block KELP_PLANT = new KelpPlantBlock("kelp_plant");
    public static final Block SEAGRASS = new SeagrassBlock("seagrass");
    public static final Block TALL_SEAGRASS = new TallSeagrassBlock("tall_seagrass");
    public static final Block LILY_PAD = new VegetationBlock("lily_pad");
    public static final Block FROGSPAWN = new Block("frogspawn");
    public static final Block SNOW = new SnowLayerBlock("snow");
    /**
     * There is no age property here, unlike the game's sugar cane.
     */
    public static final Block SUGAR_CANE = new SugarCaneBlock("sugar_cane");
    /**
     * This is a plain Block here, whereas the game gives bamboo its own class with age, leaves and
     * stage.
     */
    public static final Block BAMBOO = new Block("bamboo");
    public static final Block BAMBOO_SAPLING = new Block("bamboo_sapling");
    public static final Block SMALL_DRIPLEAF = new SmallDripleafBlock("small_dripleaf");
    public static final Block BIG_DRIPLEAF = new BigDripleafBlock("big_dripleaf");
    public static final Block BIG_DRIPLEAF_STEM = new BigDripleafStemBlock("big_dripleaf_stem");

    private Blocks() {}
}
