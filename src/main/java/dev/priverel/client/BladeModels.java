/*
 * Swaps the block-state models of blade foliage for wrappers whose quads are split into eight
 * segments. wrap checks whether a state qualifies and returns a shared Cut for its model. Cut
 * turns each part its model collects into a CutPart, and CutPart splits that part's quads lazily,
 * per side, through cut. cut relies on Blades for a quad's rails and segments.
 */
package dev.priverel.client;

import dev.priverel.core.Blades;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Function;

import net.minecraft.client.model.geom.builders.UVPair;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Vector3f;
import org.joml.Vector3fc;

public final class BladeModels {
    /**
     * Holds one Cut per original model and one CutPart per original part, so repeated lookups of
     * the same model or part yield the same wrapper and its cached quads. A wrapper holds its
     * original, so the map holds the wrapper weakly, else no key would ever be cleared.
     */
    private static final Map<BlockStateModel, WeakReference<BlockStateModel>> MODELS = Collections.synchronizedMap(new WeakHashMap<>());
    private static final Map<BlockStateModelPart, WeakReference<BlockStateModelPart>> PARTS = Collections.synchronizedMap(new WeakHashMap<>());
    private static final Direction[] SIDES = Direction.values();

    private BladeModels() {}

    public static BlockStateModel wrap(BlockState state, BlockStateModel model) {
        // The model comes back unchanged when it is null or already a Cut, when Foliage.blades()
        // is false, or when the state's info is not a blade. The Cut check keeps a second call
        // from wrapping a wrapper.
        if (model == null || model instanceof Cut || !Foliage.blades() || !Foliage.blade(Foliage.info(state)))
            return model;
        if (state instanceof FoliageInfo cache) {
            // The per-state cache is matched by model identity, so a different model arriving for
            // the same state replaces the stale pair instead of returning an unrelated cut.
            if (cache.priverel$model() instanceof Known known && known.model() == model)
                return known.cut();
            Cut cut = (Cut) cached(MODELS, model, Cut::new);
            cache.priverel$setModel(new Known(model, cut));
            return cut;
        }
        return cached(MODELS, model, Cut::new);
    }

    private static <T> T cached(Map<T, WeakReference<T>> map, T key, Function<T, T> wrap) {
        synchronized (map) {
            WeakReference<T> ref = map.get(key);
            T value = ref == null ? null : ref.get();
            if (value == null) map.put(key, new WeakReference<>(value = wrap.apply(key)));
            return value;
        }
    }

    private record Known(BlockStateModel model, Cut cut) {}

    private static BlockStateModelPart part(BlockStateModelPart part) {
        // Parts that are already cut are returned as they are; any other part is wrapped once and
        // shared by every Cut that meets it.
        return part instanceof CutPart ? part : cached(PARTS, part, CutPart::new);
    }

    private static final class Cut implements BlockStateModel {
        /**
         * Caps the per-model memory at 16 part pairs; later misses go to the shared PARTS map each
         * time.
         */
        private static final int REMEMBER = 16;

        private final BlockStateModel model;
        // Alternating original part and its cut counterpart, at most REMEMBER pairs.
        private volatile BlockStateModelPart[] seen = new BlockStateModelPart[0];

        Cut(BlockStateModel model) { this.model = model; }

        BlockStateModel model() { return model; }

        @Override
        public void collectParts(RandomSource random, List<BlockStateModelPart> parts) {
            // Only parts appended from start onward are replaced, so entries the caller already
            // had in the list stay as they were.
            int start = parts.size();
            model.collectParts(random, parts);
            for (int i = start; i < parts.size(); i++)
                parts.set(i, cutOf(parts.get(i)));
        }

        private BlockStateModelPart cutOf(BlockStateModelPart part) {
            if (part instanceof CutPart) return part;
            // The volatile field is read once, so the scan needs no lock: a new array is only
            // published after its pair is filled in.
            BlockStateModelPart[] pairs = seen;
            for (int i = 0; i < pairs.length; i += 2)
                if (pairs[i] == part) return pairs[i + 1];
            BlockStateModelPart cut = BladeModels.part(part);
            // The unlocked check skips locking once the cache is full. The check inside the lock
            // repeats it because another thread may have grown seen in the meantime.
            if (pairs.length < REMEMBER * 2) {
                synchronized (this) {
                    BlockStateModelPart[] now = seen;
                    if (now.length < REMEMBER * 2) {
                        // Copy-on-write: a new array two slots longer takes the pair, then
                        // replaces seen in a single write, so readers never see a half-filled
                        // pair.
                        BlockStateModelPart[] grown = Arrays.copyOf(now, now.length + 2);
                        grown[now.length] = part;
                        grown[now.length + 1] = cut;
                        seen = grown;
                    }
                }
            }
            return cut;
        }

        @Override
        public Material.Baked particleMaterial() { return model.particleMaterial(); }

        @Override
        public int materialFlags() { return model.materialFlags(); }
    }

    private static final class CutPart implements BlockStateModelPart {
        private final BlockStateModelPart part;
        // One slot per side plus a last slot for unculled quads.
        private final List<BakedQuad>[] quads = new List[SIDES.length + 1];

        CutPart(BlockStateModelPart part) { this.part = part; }

        @Override
        public List<BakedQuad> getQuads(Direction side) {
            // A null side selects the last slot (index 6) and any other side its ordinal, so
            // culled and unculled quads are cached apart.
            int slot = side == null ? SIDES.length : side.ordinal();
            List<BakedQuad> cut = quads[slot];
            if (cut == null) {
                cut = BladeModels.cut(part.getQuads(side));
                quads[slot] = cut;
            }
            return cut;
        }

        @Override
        public boolean useAmbientOcclusion() { return part.useAmbientOcclusion(); }

        @Override
        public Material.Baked particleMaterial() { return part.particleMaterial(); }

        @Override
        public int materialFlags() { return part.materialFlags(); }
    }

    static List<BakedQuad> cut(List<BakedQuad> quads) {
        // The capacity assumes every quad splits into eight. For three quads where two have rails,
        // the list ends with 2*8+1 = 17 entries.
        List<BakedQuad> out = new ArrayList<>(quads.size() * Blades.ROWS);
        for (BakedQuad quad : quads)
            cut(quad, out);
        return List.copyOf(out);
    }

    // Splits a quad into eight segments along its rails, or keeps it whole if it has none.
    private static void cut(BakedQuad quad, List<BakedQuad> out) {
        float[] xyz = new float[12];
        float[] uv = new float[8];
        for (int i = 0; i < 4; i++) {
            Vector3fc p = quad.position(i);
            xyz[i * 3] = p.x();
            xyz[i * 3 + 1] = p.y();
            xyz[i * 3 + 2] = p.z();
            long packed = quad.packedUV(i);
            uv[i * 2] = UVPair.unpackU(packed);
            uv[i * 2 + 1] = UVPair.unpackV(packed);
        }
        int[] order = Blades.rails(xyz);
        if (order == null) {
            out.add(quad);
            return;
        }
        // p and t are reused for all eight rows. This works because each row's values are copied
        // into new vectors and packed UVs before the next segment call overwrites them.
        float[] p = new float[12];
        float[] t = new float[8];
        for (int row = 0; row < Blades.ROWS; row++) {
            Blades.segment(xyz, uv, order, row, p, t);
            // Each segment keeps its source quad's direction and material info.
            out.add(new BakedQuad(
                    new Vector3f(p[0], p[1], p[2]), new Vector3f(p[3], p[4], p[5]),
                    new Vector3f(p[6], p[7], p[8]), new Vector3f(p[9], p[10], p[11]),
                    UVPair.pack(t[0], t[1]), UVPair.pack(t[2], t[3]),
                    UVPair.pack(t[4], t[5]), UVPair.pack(t[6], t[7]),
                    quad.direction(), quad.materialInfo()));
        }
    }
}
