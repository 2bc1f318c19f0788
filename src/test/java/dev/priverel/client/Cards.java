package dev.priverel.client;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;

import org.joml.Vector3f;

/** Shared set-up of the tagging tests: a started game and one-quad block models. */
final class Cards {
    private Cards() {}

    /** Writes priverel.json, starts the mod as the host does and ticks once, which applies the settings. */
    static Minecraft start(Path dir, String json) throws Exception {
        Files.writeString(dir.resolve("priverel.json"), json);
        System.setProperty("fabric.configDir", dir.toString());
        FabricLoader.getInstance().startClient();
        Minecraft mc = new Minecraft();
        mc.level = new ClientLevel();
        mc.runTick(true);
        return mc;
    }

    /** A model of one upright card, see {@link #upright}. */
    static BlockStateModel card(float top) {
        return model(upright(top));
    }

    /** An upright tinted card at x = 0.5 from y = 0 to top: vertex 0 at the foot, vertex 1 at the top. */
    static BakedQuad upright(float top) {
        return quad(new Vector3f(.5F, 0, 0), new Vector3f(.5F, top, 0), new Vector3f(.5F, top, 1), new Vector3f(.5F, 0, 1));
    }

    static BakedQuad quad(Vector3f a, Vector3f b, Vector3f c, Vector3f d) {
        return new BakedQuad(a, b, c, d, 0, 1, 2, 3, Direction.WEST, new BakedQuad.MaterialInfo(null, 0));
    }

    /** A model of one part whose only quad is unculled. */
    static BlockStateModel model(BakedQuad quad) {
        BlockStateModelPart part = new BlockStateModelPart() {
            public List<BakedQuad> getQuads(Direction side) { return side == null ? List.of(quad) : List.of(); }
            public boolean useAmbientOcclusion() { return false; }
            public Material.Baked particleMaterial() { return null; }
            public int materialFlags() { return 0; }
        };
        return new BlockStateModel() {
            public void collectParts(RandomSource random, List<BlockStateModelPart> parts) { parts.add(part); }
            public Material.Baked particleMaterial() { return null; }
            public int materialFlags() { return 0; }
        };
    }
}
