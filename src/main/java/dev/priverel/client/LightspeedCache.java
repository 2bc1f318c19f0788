/*
 * Appends a short hash of Priverel's generated shader code to LightSpeedRe cache keys, and reacts
 * when saved shaders are restored. The hash covers the code string plus the class bytes of
 * ShaderPatches and AtmosphereWater. It is computed on first use and kept in a volatile field. If
 * hashing fails, null is returned and nothing is stored, so salt leaves keys unchanged and the
 * next call tries again.
 */
package dev.priverel.client;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Salts LightSpeedRe's shader cache keys with a fingerprint of Priverel's shader
 * code, so saved shaders are not reused after that code changes.
 */
public final class LightspeedCache {
    private static final Logger LOGGER = LogManager.getLogger("priverel");
    private static volatile String fingerprint;
    private static volatile boolean announced;

    private LightspeedCache() {}

    public static String salt(String digest) {
        if (digest == null) {
            return null;
        }
        String print = fingerprint();
        // For example, a digest "abc" becomes "abc-priverel-" followed by 16 hex characters.
        return print == null ? digest : digest + "-priverel-" + print;
    }

    public static void restored() {
        // Restored shaders are new GL programs, so uniform uploads switch on and cached locations
        // are dropped. The log line is written only once.
        RawUniforms.shadersChanged();
        if (!announced) {
            announced = true;
            LOGGER.info("Priverel: LightSpeedRe loaded saved shaders; their keys include "
                    + "Priverel's shader code {}", fingerprint());
        }
    }

    static String fingerprint() {
        String print = fingerprint;
        // Two threads may both compute the hash at the same time; they produce the same string, so
        // either write is fine.
        if (print == null) {
            try {
                MessageDigest digest = MessageDigest.getInstance("SHA-256");
                // Hash the generated shader code and the classes that produce it.
                digest.update(ShaderPatches.code()
                        .getBytes(StandardCharsets.UTF_8));
                for (Class<?> type : new Class<?>[] {
                        ShaderPatches.class, AtmosphereWater.class}) {
                    // Reads the class file next to each class. A class whose file is not found is
                    // skipped rather than failing.
                    try (InputStream in = type.getResourceAsStream(
                            type.getSimpleName() + ".class")) {
                        if (in != null) {
                            digest.update(in.readAllBytes());
                        }
                    }
                }
                // Keeps the first 8 bytes of the SHA-256 digest, giving 16 hex characters.
                print = HexFormat.of()
                        .formatHex(digest.digest(), 0, 8);
                fingerprint = print;
            } catch (IOException | NoSuchAlgorithmException | RuntimeException e) {
                // Fall back to the unsalted key rather than fail.
                LOGGER.warn("Priverel could not fingerprint its shader code; LightSpeedRe "
                        + "may keep old shaders", e);
                return null;
            }
        }
        return print;
    }
}
