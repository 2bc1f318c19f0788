/* Stand-in for Minecraft's BlockBehaviour and its BlockStateBase: a block with a set of property values. */
package net.minecraft.world.level.block.state;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;

public abstract class BlockBehaviour {
    /** Stand-in for BlockBehaviour.BlockStateBase; states are shared per block and value set. */
    public abstract static class BlockStateBase {
        private final Block owner;
        private final Map<Property<?>, Comparable<?>> values;

        protected BlockStateBase(Block owner, Map<Property<?>, Comparable<?>> values) {
            this.owner = owner;
            this.values = values;
        }

        public Block getBlock() { return owner; }

        public boolean isAir() { return owner.isAir(); }

        public FluidState getFluidState() { return owner.getFluidState((BlockState) this); }

        public Collection<Property<?>> getProperties() { return values.keySet(); }

        public boolean hasProperty(Property<?> property) { return values.containsKey(property); }

        @SuppressWarnings("unchecked")
        public <T extends Comparable<T>> T getValue(Property<T> property) {
            T value = (T) values.get(property);
            if (value == null) {
                throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + owner);
            }
            return value;
        }

        /**
         * Unlike Minecraft, which throws IllegalArgumentException for a property the state lacks
         * or a value outside its possible values, this stub checks neither and just puts the pair
         * in the copy.
         */
        public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> property, V value) {
            Map<Property<?>, Comparable<?>> changed = new LinkedHashMap<>(values);
            changed.put(property, value);
            return owner.state(changed);
        }

        @Override
        public String toString() { return owner + (values.isEmpty() ? "" : values.toString()); }
    }
}
