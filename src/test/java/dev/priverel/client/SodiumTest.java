package dev.priverel.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.ByteBuffer;
import java.nio.file.Path;
import java.util.List;

import link.infra.indium.renderer.render.TerrainRenderContext;
import me.jellysquid.mods.sodium.client.compat.ccl.SinkingVertexBuilder;
import me.jellysquid.mods.sodium.client.render.chunk.compile.buffers.ChunkModelBuilder;
import me.jellysquid.mods.sodium.client.render.chunk.compile.pipeline.BlockRenderContext;
import me.jellysquid.mods.sodium.client.render.chunk.terrain.material.Material;
import net.caffeinemc.mods.sodium.client.render.chunk.UniformBufferManager;
import net.caffeinemc.mods.sodium.client.render.chunk.compile.pipeline.BlockRenderer;
import net.caffeinemc.mods.sodium.client.render.chunk.vertex.builder.ChunkMeshBufferBuilder;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Blocks;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 10: Sodium builds its globals block and chunk meshes; the block carries the wind data, swaying vertices their codes. */
class SodiumTest {
    /** The fields follow Sodium's 208 bytes and 1040 bytes of padding. */
    private static final int AT = 208 + 1040;
    private static final int CCL = 0x80C86432;

    @TempDir
    Path dir;

    /** Colours an older build meshes for grass through Indium: a CCL quad its model flushes, then its card. */
    private static List<Integer> indium(Minecraft mc) {
        var out = new me.jellysquid.mods.sodium.client.render.chunk.vertex.builder.ChunkMeshBufferBuilder();
        ChunkModelBuilder buffers = new ChunkModelBuilder(out);
        BlockStateModel card = Cards.card(1);
        BlockStateModel model = new BlockStateModel() {
            public void collectParts(RandomSource random, List<BlockStateModelPart> parts) {
                card.collectParts(random, parts);
                SinkingVertexBuilder ccl = new SinkingVertexBuilder();
                for (float y : new float[] {0, 1, 1, 0}) ccl.vertex(.5F, y, 0, CCL);
                ccl.flush(buffers, null, 3, 1, 2);
            }
            public net.minecraft.client.resources.model.sprite.Material.Baked particleMaterial() { return null; }
            public int materialFlags() { return 0; }
        };
        new TerrainRenderContext(buffers, new Material("solid")).tessellateBlock(new BlockRenderContext(mc.level,
                Blocks.SHORT_GRASS.defaultBlockState(), new BlockPos(3, 1, 2), new Vector3f(3, 1, 2), model));
        return out.vertices().stream().map(v -> v.color).toList();
    }

    /** A grass blade's codes (foot, top, top, foot) over the colour rgb. */
    private static List<Integer> blade(int rgb) {
        return List.of(190 << 24 | rgb, 182 << 24 | rgb, 182 << 24 | rgb, 190 << 24 | rgb);
    }

    @Test
    void sodiumBlockCarriesWindDataAndVerticesTheirCodes() throws Exception {
        Minecraft mc = Cards.start(dir, "{\"strength\": 2.0}");
        UniformBufferManager manager = new UniformBufferManager();
        assertEquals(2304, manager.blockSize());
        // before Sodium's shaders are patched: no fields written, older builds' vertices untouched
        assertEquals(0F, manager.upload(new UniformBufferManager.GlobalUniforms()).getFloat(AT + 8));
        assertEquals(List.of(CCL, CCL, CCL, CCL, -1, -1, -1, -1), indium(mc));

        Shaders.load("sodium/shaders/blocks/block_layer_opaque.vsh");
        UniformBufferManager.GlobalUniforms globals = new UniformBufferManager.GlobalUniforms();
        globals.fadePeriodInv = .25F;
        ByteBuffer block = manager.upload(globals);
        assertEquals(List.of(.25F, 2F, 4321.5F), List.of(block.getFloat(176), block.getFloat(AT + 4), block.getFloat(AT + 8)));
        ByteBuffer small = ByteBuffer.allocate(AT + 831); // a block one byte short of the fields is left alone
        globals.write(small);
        assertEquals(ByteBuffer.allocate(AT + 831 - 192), small.slice(192, AT + 831 - 192));

        ChunkMeshBufferBuilder mesh = new ChunkMeshBufferBuilder();
        BlockRenderer renderer = new BlockRenderer(mc.level, mesh);
        renderer.renderModel(Cards.card(1), Blocks.SHORT_GRASS.defaultBlockState(), new BlockPos(19, 1, 2), new BlockPos(16, 0, 0));
        renderer.renderModel(Cards.card(1), Blocks.STONE.defaultBlockState(), new BlockPos(20, 1, 2), new BlockPos(16, 0, 0));
        assertEquals(List.of(190, 182, 182, 190, 255, 255, 255, 255), mesh.vertices().stream().map(v -> v.color >>> 24).toList());
        // older builds: the CCL quad is measured from its flush offset and its shade folded into the colour
        List<Integer> older = indium(mc);
        assertEquals(List.of(blade(0x643219), blade(0xFFFFFF)), List.of(older.subList(0, 4), older.subList(4, 8)));
    }
}
