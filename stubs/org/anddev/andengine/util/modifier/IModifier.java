package org.anddev.andengine.util.modifier;

/**
 * Stand-in for the engine's modifier: changes an item over time until it is finished.
 */
public interface IModifier<T> {
	void onUpdate(float pSecondsElapsed, T pItem);

	boolean isFinished();
}
