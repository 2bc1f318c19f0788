/* Stand-in for Minecraft's SectionRenderDispatcher: render sections and the tasks that rebuild them. */
package net.minecraft.client.renderer.chunk;

import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

public class SectionRenderDispatcher {
    private final SectionCompiler compiler;

    public SectionRenderDispatcher(SectionCompiler compiler) {
        this.compiler = compiler;
    }

    /** Stand-in for SectionRenderDispatcher.RenderSection: one 16^3 section and its last compile. */
    public class RenderSection {
        private final BlockPos origin;
        private boolean dirty = true;
        private SectionCompiler.Results results;

        public RenderSection(BlockPos origin) {
            this.origin = origin;
        }

        public BlockPos origin() { return origin; }

        public boolean isDirty() { return dirty; }

        public void setDirty() { dirty = true; }

        public SectionCompiler.Results results() { return results; }

        public SectionCompiler.Results rebuild(BlockAndTintGetter level, Vec3 camera) {
            results = new RebuildTask(level).compile((float) camera.x, (float) camera.y, (float) camera.z);
            dirty = false;
            return results;
        }

        /** Stand-in for RenderSection.RebuildTask: compiles the section from a view of the level. */
        public class RebuildTask {
            private final BlockAndTintGetter region;

            public RebuildTask(BlockAndTintGetter region) {
                this.region = region;
            }

            /** The camera position would order translucent quads; the stand-in does not sort. */
            public SectionCompiler.Results compile(float cameraX, float cameraY, float cameraZ) {
                return compiler.compile(origin, region);
            }
        }
    }
}
