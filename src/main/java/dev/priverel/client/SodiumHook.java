/*
 * blockSize enlarges the requested size of Sodium's globals buffer and notes that it ran. write
 * then copies WindFrame data to the offset just past the padding that ShaderPatches inserted. Both
 * methods rely on the recorded Sodium pad start and on padding plus guest fields always filling 65
 * slots.
 */
package dev.priverel.client;

import java.nio.ByteBuffer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/// Writes Priverel's wind data into Sodium's globals uniform block, behind the padding that
/// {@link ShaderPatches} added to it.
public final class SodiumHook {
    private static final Logger LOGGER = LogManager.getLogger("priverel");
    private static volatile boolean sized;
    private static volatile boolean ran;

    private SodiumHook() {
    }

    /// Grows the block's size so that it has room for the padding and Priverel's fields.
    public static int blockSize(int size) {
        // 1040 bytes of padding (65 slots) and 832 bytes of fields (52 slots), rounded up to 256.
        int needed = (ShaderPatches.MAX_SODIUM_PAD_START + WindFrame.FIRELIGHT_BYTES + WindFrame.BYTES + 255) / 256 * 256;
        sized = true;
        // Example: a pad start of 208 gives (208 + 1040 + 832 + 255) / 256 × 256 = 2304 bytes; a
        // larger requested size is kept.
        return Math.max(size, needed);
    }

    /// Writes the wind data, unless the block was not patched, does not fit or a shader pack is in use.
    public static void write(ByteBuffer buffer) {
        if (!sized || !ShaderPatches.applied(ShaderPatches.SODIUM_GLOBALS)) {
            return;
        }
        int padStart = ShaderPatches.sodiumPadStart();
        if (padStart < 0) {
            return;
        }
        // Skip the padding; the fields follow it.
        int offset = buffer.position() + padStart + WindFrame.FIRELIGHT_BYTES;
        // The buffer's position is taken as the block's start, so a pad start of 192 puts the
        // fields 1232 bytes in; the write is skipped if 832 bytes do not fit before the limit.
        if (offset + WindFrame.BYTES > buffer.limit() || Compat.shaderPackInUse()) {
            return;
        }
        WindFrame.writeTo(buffer, offset);
        if (!ran) {
            ran = true;
            LOGGER.info("Sodium found: wind data sent to its terrain shader");
        }
    }

    public static boolean ran() {
        return ran;
    }
}
