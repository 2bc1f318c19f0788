/* Stand-in for Mod Menu's ModMenuApi: the "modmenu" entrypoint a mod implements. */
package com.terraformersmc.modmenu.api;

public interface ModMenuApi {
    /** The mod's config screen factory; by default the mod has none. */
    default ConfigScreenFactory<?> getModConfigScreenFactory() {
        return parent -> null;
    }
}
