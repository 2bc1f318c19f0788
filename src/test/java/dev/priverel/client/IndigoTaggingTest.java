package dev.priverel.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.blaze3d.vertex.SectionBufferBuilder;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.impl.client.indigo.renderer.render.AbstractTerrainRenderContext;
import net.fabricmc.fabric.impl.client.indigo.renderer.render.TerrainAltModelBlockRendererImpl;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 11: quads Indigo emits for swaying plants in a section compile are tagged, on both of its paths. */
class IndigoTaggingTest {
    @TempDir
    Path dir;

    @Test
    void indigoTagsSwayingPlantQuads() throws Exception {
        Minecraft mc = Cards.start(dir, "{}");
        BlockState grass = Blocks.SHORT_GRASS.defaultBlockState();
        BlockPos pos = new BlockPos(3, 1, 2);
        Foliage.setCompiling(true); // as the host's section compile, which Indigo runs in, does
        SectionBufferBuilder b = new SectionBufferBuilder();
        TerrainAltModelBlockRendererImpl faces = new TerrainAltModelBlockRendererImpl(b);
        faces.tesselateBlock(3, 1, 2, mc.level, pos, grass, Cards.card(1), 0);
        faces.tesselateBlock(4, 1, 2, mc.level, new BlockPos(4, 1, 2), Blocks.STONE.defaultBlockState(), Cards.card(1), 0);
        List<Integer> context = new ArrayList<>();
        new AbstractTerrainRenderContext(q -> {
            for (int i = 0; i < 4; i++) context.add(q.color(i));
        }).tessellateBlock(mc.level, grass, pos, Cards.card(1), 0);

        // blade codes at foot and top, measured from the block, not the section
        assertEquals(List.of(190, 182), List.of(b.word(0, 2) >>> 24, b.word(0, 3) >>> 24));
        // both paths tag alike, the column centre included
        assertEquals(List.of(b.word(0, 2), b.word(0, 3), b.word(0, 4), b.word(0, 5)), context);
        assertEquals(0x8030, b.word(0, 0) >>> 24 << 8 | b.word(0, 1) & 0xFF);
        assertEquals(List.of(-1, 0, 0), List.of(b.word(1, 2), b.word(1, 0) >>> 24, b.word(1, 1) & 0xFF));
    }
}
