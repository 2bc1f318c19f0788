/* Stand-in for Forge's IExtensionPoint: a record a mod hands to Forge, such as its DisplayTest. */
package net.minecraftforge.fml;

import java.util.function.BiPredicate;
import java.util.function.Supplier;

public interface IExtensionPoint<T extends Record> {
    /** The version the mod shows the other side, and the test of the other side's version. */
    record DisplayTest(Supplier<String> suppliedVersion, BiPredicate<String, Boolean> remoteVersionTest)
            implements IExtensionPoint<DisplayTest> {
    }
}
