/*
 * Stand-in for LightSpeedRe's ShaderProgramSnapshot: keeps linked shader programs under a key and
 * restores them by that key; here a small in-memory cache of program binaries.
 */
package com.ccr4ft3r.lightspeed.client.cache.assets;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ShaderProgramSnapshot {
    private static final Map<String, byte[]> CACHE = new ConcurrentHashMap<>();

    private ShaderProgramSnapshot() {
    }

    public static void store(String key, byte[] binary) {
        CACHE.put(key, binary.clone());
    }

    /** Whether a program was cached under key, and so restored. */
    public static boolean restoreByKey(String key) {
        return key != null && CACHE.containsKey(key);
    }
}
