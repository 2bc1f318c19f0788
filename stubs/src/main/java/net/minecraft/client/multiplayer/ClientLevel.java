/*
 * Stand-in for Minecraft's ClientLevel: a small in-memory level. Blocks live in a map (anything
 * unset is air), entities in a list that tick() moves, rain and thunder are plain settable levels,
 * and playLocalSound is the stand-in's sound engine: it records each sound in played(), marking
 * whether its id is declared in an assets/<namespace>/sounds.json on the class path and whether
 * every sound file that entry names is there too.
 */
package net.minecraft.client.multiplayer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.DimensionType;

public class ClientLevel implements BlockAndTintGetter {
    /**
     * One played sound. known: the id is declared in its namespace's sounds.json; playable: it is
     * known and every sound file its entry names exists.
     */
    public record PlayedSound(double x, double y, double z, Identifier id, SoundSource source,
                              float volume, float pitch, boolean known, boolean playable) {}

    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final List<PlayedSound> played = new ArrayList<>();
    /** Per namespace: each declared sound id's path and whether all its files exist. */
    private final Map<String, Map<String, Boolean>> declared = new HashMap<>();
    private final DimensionType dimensionType;
    private float rain, thunder;

    public ClientLevel() { this(DimensionType.OVERWORLD); }

    public ClientLevel(DimensionType dimensionType) { this.dimensionType = dimensionType; }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    public boolean setBlock(BlockPos pos, BlockState state) {
        if (state.isAir()) {
            return blocks.remove(pos) != null;
        }
        return blocks.put(pos.immutable(), state) != state;
    }

    public Iterable<Entity> entitiesForRendering() { return entities; }

    public void addEntity(Entity entity) { entities.add(entity); }

    public void removeEntity(Entity entity) { entities.remove(entity); }

    /** One game tick: every entity remembers its position, counts the tick and moves. */
    public void tick() {
        for (Entity entity : List.copyOf(entities)) {
            entity.setOldPosAndRot();
            entity.tickCount++;
            entity.tick();
        }
    }

    public float getRainLevel(float partialTick) { return rain; }

    public float getThunderLevel(float partialTick) { return thunder * rain; }

    public void setRainLevel(float rain) { this.rain = rain; }

    public void setThunderLevel(float thunder) { this.thunder = thunder; }

    public DimensionType dimensionType() { return dimensionType; }

    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source,
                               float volume, float pitch, boolean distanceDelay) {
        Identifier id = sound.location();
        Boolean files = declared.computeIfAbsent(id.getNamespace(), ClientLevel::readSounds).get(id.getPath());
        played.add(new PlayedSound(x, y, z, id, source, volume, pitch, files != null, files == Boolean.TRUE));
    }

    /** Every sound played so far, oldest first. */
    public List<PlayedSound> played() { return played; }

    /** The sound ids that the namespace's sounds.json files declare, each with whether its files exist. */
    private static Map<String, Boolean> readSounds(String namespace) {
        Map<String, Boolean> sounds = new HashMap<>();
        ClassLoader loader = ClientLevel.class.getClassLoader();
        try {
            Enumeration<URL> found = loader.getResources("assets/" + namespace + "/sounds.json");
            while (found.hasMoreElements()) {
                try (Reader in = new InputStreamReader(found.nextElement().openStream(), StandardCharsets.UTF_8)) {
                    for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(in).getAsJsonObject().entrySet()) {
                        boolean present = true;
                        for (JsonElement s : e.getValue().getAsJsonObject().getAsJsonArray("sounds")) {
                            JsonObject o = s.isJsonObject() ? s.getAsJsonObject() : null;
                            if (o != null && o.has("type") && o.get("type").getAsString().equals("event")) {
                                continue;
                            }
                            Identifier file = Identifier.parse(o != null ? o.get("name").getAsString() : s.getAsString());
                            present &= loader.getResource("assets/" + file.getNamespace() + "/sounds/" + file.getPath() + ".ogg") != null;
                        }
                        sounds.put(e.getKey(), present);
                    }
                }
            }
        } catch (IOException | RuntimeException e) {
            throw new IllegalStateException("Bad sounds.json in namespace " + namespace, e);
        }
        return sounds;
    }
}
