/*
 * Stand-in for Fabric Loader's Knot class loader. Installed as the system class loader
 * (-Djava.system.class.loader=net.fabricmc.loader.impl.launch.KnotClassLoader), it defines the
 * game, the mods and their callers itself and passes each class through the real Mixin
 * transformer, with the mixin configs that the mods' fabric.mod.json files list. Libraries stay
 * with the parent loader.
 */
package net.fabricmc.loader.impl.launch;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.llamalad7.mixinextras.MixinExtrasBootstrap;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.List;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/**
 * Loads every class outside PARENT from its parent's class resources, passes it through Mixin and
 * defines it with no code source; Fabric Loader's Knot keeps its own class path and defines each
 * class with the code source of its jar.
 */
public final class KnotClassLoader extends ClassLoader {
    /** Packages the parent loader keeps: the JDK, the libraries and this launcher. */
    private static final List<String> PARENT = List.of("java.", "javax.", "jdk.", "sun.", "com.sun.",
            "org.spongepowered.", "com.llamalad7.", "org.objectweb.", "org.apache.", "org.lwjgl.", "it.unimi.",
            "org.joml.", "com.google.", "org.junit.", "org.opentest4j.", "org.apiguardian.", "org.slf4j.",
            "net.fabricmc.loader.impl.launch.");

    static KnotClassLoader instance;
    static IMixinTransformer transformer;
    private static boolean started;

    static {
        registerAsParallelCapable();
    }

    public KnotClassLoader(ClassLoader parent) {
        super("knot", parent);
        instance = this;
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        if (PARENT.stream().anyMatch(name::startsWith)) {
            return super.loadClass(name, resolve);
        }
        synchronized (getClassLoadingLock(name)) {
            Class<?> type = findLoadedClass(name);
            if (type == null) {
                // Mixin starts on the first class this loader defines; Fabric Loader starts it
                // before the game's main class is loaded.
                start();
                byte[] bytes = read(name);
                bytes = bytes == null ? transformer.generateClass(MixinEnvironment.getCurrentEnvironment(), name)
                        : transformer.transformClassBytes(name, name, bytes);
                if (bytes == null) {
                    throw new ClassNotFoundException(name);
                }
                type = defineClass(name, bytes, 0, bytes.length);
            }
            if (resolve) {
                resolveClass(type);
            }
            return type;
        }
    }

    @Override
    public URL getResource(String name) {
        // Resources come only from the parent; Knot looks in its own class path before the parent.
        return getParent().getResource(name);
    }

    @Override
    public Enumeration<URL> getResources(String name) throws IOException {
        return getParent().getResources(name);
    }

    static byte[] read(String name) {
        try (InputStream in = instance.getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
            return in == null ? null : in.readAllBytes();
        } catch (IOException e) {
            return null;
        }
    }

    /** Starts Mixin once, with every mixin config the mods' fabric.mod.json files name. */
    private static synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        try {
            MixinBootstrap.init();
            MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
            Enumeration<URL> mods = instance.getParent().getResources("fabric.mod.json");
            while (mods.hasMoreElements()) {
                try (InputStream in = mods.nextElement().openStream()) {
                    JsonObject mod = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                    if (mod.has("mixins")) {
                        for (JsonElement config : mod.getAsJsonArray("mixins")) {
                            Mixins.addConfiguration(config.isJsonObject() ? config.getAsJsonObject().get("config").getAsString() : config.getAsString());
                        }
                    }
                }
            }
            MixinExtrasBootstrap.init();
            Method phase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
            phase.setAccessible(true);
            phase.invoke(null, MixinEnvironment.Phase.INIT);
            phase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        } catch (ReflectiveOperationException | IOException e) {
            throw new IllegalStateException("Mixin could not start", e);
        }
    }
}
