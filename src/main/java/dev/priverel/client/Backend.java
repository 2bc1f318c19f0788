/*
 * Holds one compile-time switch that selects whether the Priverel uniforms go straight into each
 * bound GL program.
 */
package dev.priverel.client;

/**
 * Which path the Priverel uniforms take to the GPU.
 */
public final class Backend {
    private Backend() {}

    /**
     * Whether to write the uniforms straight into each bound GL program (see
     * {@link RawUniforms}). Always {@code false} in this build.
     */
    public static final boolean RAW_UNIFORMS = false;
}
