/*
 * Checks which models BlockStateModelSet.get hands out once the mod has started. With immersive
 * on, the single upright quad of grass and wheat comes back as eight stacked slices, while leaves
 * and a flat quad stay as they were. With immersive off, grass comes back unchanged. A further
 * test checks that models and parts the set has handed out can be garbage-collected. Each test
 * calls Cards.start before the set is queried.
 */
package dev.priverel.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.lang.ref.WeakReference;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.block.BlockStateModelSet;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 5: the host asks BlockStateModelSet.get for models; with immersive on, blade quads come cut in eight. */
class ImmersiveBladesTest {
    @TempDir
    Path dir;

    /**
     * One card instance is shared by grass, wheat and leaves, so assertSame can tell whether a
     * model was replaced.
     */
    private final BlockStateModel card = Cards.card(1);
    /**
     * The poppy's quad lies flat at y = 0.1, with all four corners at the same height.
     */
    private final BlockStateModelSet models = new BlockStateModelSet().put(Blocks.SHORT_GRASS.defaultBlockState(), card)
            .put(Blocks.WHEAT.defaultBlockState(), card).put(Blocks.OAK_LEAVES.defaultBlockState(), card)
            .put(Blocks.POPPY.defaultBlockState(), Cards.model(Cards.quad(new Vector3f(0, .1F, 0),
                    new Vector3f(0, .1F, 1), new Vector3f(1, .1F, 1), new Vector3f(1, .1F, 0))));

    /**
     * Collects parts with a fixed seed of 0 and returns the unculled quads of the first part,
     * which are the only quads these models have.
     */
    private List<BakedQuad> quads(Block block) {
        List<BlockStateModelPart> parts = new ArrayList<>();
        models.get(block.defaultBlockState()).collectParts(RandomSource.create(0), parts);
        return parts.get(0).getQuads(null);
    }

    @Test
    void immersiveCutsGrassAndCropBladesInEight() throws Exception {
        // An empty JSON object keeps the defaults, which have immersive on.
        Cards.start(dir, "{}");
        for (Block blade : new Block[] {Blocks.SHORT_GRASS, Blocks.WHEAT}) {
            List<BakedQuad> cut = quads(blade);
            assertEquals(8, cut.size());
            for (int i = 0; i < 8; i++) {
                BakedQuad q = cut.get(i);
                // Slice i runs from i/8 to (i + 1)/8. For i = 2, for example, vertex 0 is at 0.25
                // and vertices 1 and 2 are at 0.375. Vertex 2 keeps z = 1 from the card's far
                // edge.
                assertEquals(List.of(i / 8F, (i + 1) / 8F, (i + 1) / 8F, 1F),
                        List.of(q.position(0).y(), q.position(1).y(), q.position(2).y(), q.position(2).z()));
            }
        }
        assertSame(card, models.get(Blocks.OAK_LEAVES.defaultBlockState()));
        assertEquals(1, quads(Blocks.POPPY).size()); // a blade lying flat has no rails to cut along
    }

    @Test
    void immersiveOffLeavesBladesWhole() throws Exception {
        Cards.start(dir, "{\"immersive\": false}");
        // Getting back the same instance shows that no cutting took place.
        assertSame(card, models.get(Blocks.SHORT_GRASS.defaultBlockState()));
    }

    /** Cuts a model as a set hands it out and returns weak references to the model and its part. */
    private static List<WeakReference<?>> cutAndDropped(BlockStateModel model) {
        // The part is taken from the model before the set wraps it. The new set is used for a
        // single get and then dropped, so once this method returns only weak references point at
        // the model and its part.
        List<BlockStateModelPart> parts = new ArrayList<>();
        model.collectParts(RandomSource.create(0), parts);
        new BlockStateModelSet().put(Blocks.SHORT_GRASS.defaultBlockState(), model)
                .get(Blocks.SHORT_GRASS.defaultBlockState()).collectParts(RandomSource.create(0), new ArrayList<>());
        return List.of(new WeakReference<>(model), new WeakReference<>(parts.get(0)));
    }

    @Test
    void aReloadLetsTheOldModelsAndPartsGo() throws Exception {
        Cards.start(dir, "{}");
        List<WeakReference<?>> old = cutAndDropped(Cards.card(1));
        quads(Blocks.SHORT_GRASS); // the reloaded set's model takes the state's place
        // Runs up to 50 collections, 10 ms apart, and stops as soon as both references are
        // cleared.
        for (int i = 0; i < 50 && (old.get(0).get() != null || old.get(1).get() != null); i++) {
            System.gc();
            Thread.sleep(10);
        }
        assertNull(old.get(0).get());
        assertNull(old.get(1).get());
    }
}
