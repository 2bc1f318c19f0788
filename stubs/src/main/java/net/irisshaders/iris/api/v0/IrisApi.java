/* Stand-in for Iris's public API (v0): whether a shader pack is in use, settable by the host. */
package net.irisshaders.iris.api.v0;

public final class IrisApi {
    private static final IrisApi INSTANCE = new IrisApi();
    private static volatile boolean shaderPackInUse;

    private IrisApi() {}

    public static IrisApi getInstance() { return INSTANCE; }

    public boolean isShaderPackInUse() { return shaderPackInUse; }

    /** Host side: turns a shader pack on or off. */
    public static void setShaderPackInUse(boolean inUse) { shaderPackInUse = inUse; }
}
