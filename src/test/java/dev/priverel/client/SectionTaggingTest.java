/*
 * Builds one section with a row of plant blocks at y = 1, snow above the leaves and water under
 * the lily pad. It compiles the section through the host's LevelRenderer and checks the vertex
 * alpha and the face tag that each block's quads carry. The settings turn immersive mode and crops
 * off, so the wheat is expected to come out untagged like stone. A second test calls the block
 * renderer directly with no compile running and expects a quad with no codes at all.
 */
package dev.priverel.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.SectionBufferBuilder;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.block.BlockStateModelSet;
import net.minecraft.client.renderer.block.ModelBlockRenderer;
import net.minecraft.client.renderer.chunk.SectionCompiler;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SnowLayerBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 4: the host compiles a section; plant quads get wind codes in vertex alpha and face tags, per the settings. */
class SectionTaggingTest {
    @TempDir
    Path dir;

    /** Snow holding a plant, as a snowlogging mod shows it. */
    public static final class SnowyGrass extends SnowLayerBlock {
        SnowyGrass() { super("snowy_grass"); }

        public BlockState srm$getRaw(BlockState s, BlockGetter l, BlockPos p) { return Blocks.SHORT_GRASS.defaultBlockState(); }

        public int srm$layers(BlockState s, BlockGetter l, BlockPos p) { return 4; }
    }

    /**
     * Sets the block at (x, y, 0) and registers a card model for its default state, so every
     * placed block, stone included, yields quads.
     */
    private static void put(Minecraft mc, BlockStateModelSet models, int x, int y, Block block) {
        mc.level.setBlock(new BlockPos(x, y, 0), block.defaultBlockState());
        models.put(block.defaultBlockState(), Cards.card(.75F));
    }

    @Test
    void compileTagsPlantsPerSettings() throws Exception {
        Minecraft mc = Cards.start(dir, "{\"immersive\": false, \"crops\": false}");
        Block[] row = {Blocks.SHORT_GRASS, Blocks.WHEAT, Blocks.OAK_LEAVES, Blocks.VINE, Blocks.SEAGRASS,
                Blocks.LILY_PAD, new SnowyGrass(), Blocks.STONE};
        BlockStateModelSet models = new BlockStateModelSet();
        for (int x = 0; x < row.length; x++) put(mc, models, x, 1, row[x]);
        put(mc, models, 2, 2, Blocks.SNOW);
        mc.level.setBlock(new BlockPos(5, 0, 0), Blocks.WATER.defaultBlockState());
        // The renderer is built only after the blocks and models are in place. Only the origin
        // section is added, so sections().get(0) below is that section.
        mc.levelRenderer = new LevelRenderer(models);
        mc.levelRenderer.addSection(new BlockPos(0, 0, 0));
        mc.levelRenderer.compileDirty(mc.level, new Vec3(0, 0, 0));

        SectionCompiler.Results results = mc.levelRenderer.sections().get(0).results();
        SectionBufferBuilder b = results.sectionBuffer;
        // per block (x + 16 y): foot alpha, top alpha, face tag
        Map<Integer, List<Integer>> got = new HashMap<>();
        // HashMap.put overwrites, so when a block has several faces only the last one read is
        // compared.
        for (int f = 0; f < b.faces(); f++) {
            int w = b.word(f, 0);
            // The low byte of word 0 divided by 16 gives x and the next byte gives y, so the key
            // is x + 16 y; the snow at (2, 2) lands on 34. The tag puts the top byte of word 0
            // above the low byte of word 1.
            got.put((w & 0xFF) / 16 + 16 * ((w >> 8 & 0xFF) / 16),
                    List.of(b.word(f, 2) >>> 24, b.word(f, 3) >>> 24, w >>> 24 << 8 | b.word(f, 1) & 0xFF));
        }
        assertEquals(Map.of(16, List.of(254, 243, 0x8040), 17, List.of(255, 255, 0), 18, List.of(223, 223, 0xBFA0),
                34, List.of(223, 223, 0xBFA0), 19, List.of(229, 229, 0xB320), 20, List.of(206, 195, 0xE040),
                21, List.of(159, 159, 0x9FFF), 5, List.of(255, 255, 0x807F), 22, List.of(254, 246, 0x8040),
                23, List.of(255, 255, 0)), got);
        // The water's four liquid vertices all carry 159, the same alpha as the lily pad above
        // them at key 21.
        assertEquals(List.of(159, 159, 159, 159),
                results.liquidBuffer.vertices().stream().map(v -> v.color() >>> 24).toList());
        // Once the compile has returned, Foliage holds no active context.
        assertNull(Foliage.active());
    }

    @Test
    void nothingIsTaggedOutsideACompile() throws Exception {
        Minecraft mc = Cards.start(dir, "{}");
        SectionBufferBuilder b = new SectionBufferBuilder();
        new ModelBlockRenderer().putQuadWithTint(b, 0, 1, 0, mc.level, Blocks.SHORT_GRASS.defaultBlockState(),
                new BlockPos(0, 1, 0), Cards.upright(1));
        // Word 2 keeps the renderer's TINT, and both tag bytes stay 0, the same zero tag that
        // stone gets in the compile above.
        assertEquals(List.of(ModelBlockRenderer.TINT, 0, 0), List.of(b.word(0, 2), b.word(0, 0) >>> 24, b.word(0, 1) & 0xFF));
    }
}
