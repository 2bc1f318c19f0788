/*
 * Reflective fallbacks for objects whose accessors can't be linked directly. world() looks up a
 * public no-arg world method once, caches it and invokes it. tag() reads the renderer's vertices
 * array and folds a sway alpha, taken from each vertex's height above origin, into that vertex's
 * color. Field lookups are cached on first use, and any failure turns tag() off for the rest of
 * the run.
 */
package dev.priverel.client.sodium;

import dev.priverel.client.Foliage;
import dev.priverel.client.PriverelClient;
import dev.priverel.core.WindCode;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.minecraft.world.level.BlockGetter;

public final class LegacyVertices {
	/**
	 * These are resolved from the first renderer's class and then reused for every later call.
	 */
	private static Field array, y, color;
	private static boolean broken;
	private static Method world;

	private LegacyVertices() {
	}

	public static BlockGetter world(Object context) throws ReflectiveOperationException {
		if (world == null) world = context.getClass().getMethod("world");
		return (BlockGetter)world.invoke(context);
	}

	public static void tag(Object renderer, Foliage.Sway sway, float origin) {
		if (broken) return;

		try {
			if (array == null) {
				var field = renderer.getClass().getDeclaredField("vertices");
				field.setAccessible(true);
				var vertex = field.getType().getComponentType();

				y = vertex.getField("y");
				color = vertex.getField("color");
				array = field;
			}

			for (var vertex : (Object[])array.get(renderer)) {
				// With no sway, every vertex gets alpha 255.
				var alpha = sway != null ? Foliage.alpha(sway, y.getFloat(vertex) - origin) : WindCode.NONE;
				color.setInt(vertex, WindCode.foldShade(color.getInt(vertex), alpha));
			}
		} catch (ReflectiveOperationException | RuntimeException e) {
			// Set before reporting the failure, so a broken layout is reported once and not again
			// on every later call.
			broken = true;
			PriverelClient.fail(e);
		}
	}
}
