/*
 * Block-state hooks for storing a foliage info word and a chosen model; Foliage treats a negative
 * info word as not yet classified.
 */
package dev.priverel.client;

/** Per-block-state data cached by Priverel. */
public interface FoliageInfo {
    int priverel$info();

    void priverel$setInfo(int info);

    /** A cached model pick for the state. */
    Object priverel$model();

    void priverel$setModel(Object model);
}
