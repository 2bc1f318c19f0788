/*
 * Per-thread sway scratch data: each thread gets its own instance, so concurrent block renders
 * never see each other's swaying or originY.
 */
package dev.priverel.client.sodium;

import dev.priverel.client.Foliage;

public final class SwayState {
	private static final ThreadLocal<SwayState> CURRENT = ThreadLocal.withInitial(SwayState::new);

	public final Foliage.Sway sway = new Foliage.Sway();
	public boolean swaying;
	public float originY;

	private SwayState() {
	}

	public static SwayState get() {
		return CURRENT.get();
	}
}
