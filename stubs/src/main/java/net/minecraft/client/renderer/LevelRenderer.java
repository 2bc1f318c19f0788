/* Stand-in for Minecraft's LevelRenderer: holds the level's render sections and rebuilds the dirty ones. */
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.client.renderer.block.BlockStateModelSet;
import net.minecraft.client.renderer.chunk.SectionCompiler;
import net.minecraft.client.renderer.chunk.SectionRenderDispatcher;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

public class LevelRenderer {
    private final SectionRenderDispatcher dispatcher;
    private final List<SectionRenderDispatcher.RenderSection> sections = new ArrayList<>();

    public LevelRenderer(BlockStateModelSet models) {
        this.dispatcher = new SectionRenderDispatcher(new SectionCompiler(models));
    }

    /** Adds the section whose lowest corner is origin (a multiple of 16 on each axis). */
    public SectionRenderDispatcher.RenderSection addSection(BlockPos origin) {
        SectionRenderDispatcher.RenderSection section = dispatcher.new RenderSection(origin);
        sections.add(section);
        return section;
    }

    public List<SectionRenderDispatcher.RenderSection> sections() { return sections; }

    public void setAllDirty() {
        sections.forEach(SectionRenderDispatcher.RenderSection::setDirty);
    }

    /** Rebuilds the dirty sections and gives how many were rebuilt. */
    public int compileDirty(BlockAndTintGetter level, Vec3 camera) {
        int rebuilt = 0;
        for (SectionRenderDispatcher.RenderSection section : sections) {
            if (section.isDirty()) {
                section.rebuild(level, camera);
                rebuilt++;
            }
        }
        return rebuilt;
    }
}
