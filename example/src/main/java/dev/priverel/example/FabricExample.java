/*
 * Plays the host's part under Fabric: the stand-in loader starts the mod through its client
 * entrypoint, then a small level with plants, snow, water and a walking player is compiled, ticked
 * and rendered, and what the mod did is printed.
 */
package dev.priverel.example;

import dev.priverel.client.Foliage;
import dev.priverel.client.PriverelClient;
import dev.priverel.client.Rustle;
import dev.priverel.client.Trample;
import dev.priverel.client.WindFrame;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.block.BlockStateModelSet;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

public final class FabricExample {
    private FabricExample() {}

    public static void main(String[] args) {
        FabricLoader.getInstance().startClient();
        System.out.println("config " + PriverelClient.configPath() + ", enabled " + PriverelClient.config().enabled());

        Minecraft mc = new Minecraft();
        ClientLevel level = new ClientLevel();
        for (int x = 0; x < 8; x++) {
            for (int z = 0; z < 8; z++) {
                level.setBlock(new BlockPos(x, 0, z), Blocks.GRASS_BLOCK.defaultBlockState());
                level.setBlock(new BlockPos(x, 1, z), (x < 4 ? Blocks.SHORT_GRASS : Blocks.WHEAT).defaultBlockState());
                level.setBlock(new BlockPos(x + 8, 1, z), Blocks.WATER.defaultBlockState());
            }
        }
        level.setBlock(new BlockPos(0, 4, 0), Blocks.OAK_LEAVES.defaultBlockState());
        level.setBlock(new BlockPos(0, 5, 0), Blocks.SNOW.defaultBlockState());
        LocalPlayer player = new LocalPlayer();
        player.setPos(0.5, 1.0, 0.5);
        player.setDeltaMovement(0.2, 0.0, 0.1);
        level.addEntity(player);
        mc.level = level;
        mc.player = player;
        mc.levelRenderer = new LevelRenderer(new BlockStateModelSet());
        mc.levelRenderer.addSection(new BlockPos(0, 0, 0));

        for (int i = 0; i < 20; i++) {
            mc.runTick(true);
        }
        mc.levelRenderer.setAllDirty();
        int rebuilt = mc.levelRenderer.compileDirty(level, new Vec3(4, 3, 4));
        System.out.println("sections compiled " + rebuilt + ", grass info " + Foliage.info(Blocks.SHORT_GRASS.defaultBlockState())
                + ", leaves info " + Foliage.info(Blocks.OAK_LEAVES.defaultBlockState()));
        System.out.println("rustles " + Rustle.played() + ", presses " + Trample.pressed() + ", wind sending " + WindFrame.sending()
                + ", strength " + WindFrame.strength());
    }
}
