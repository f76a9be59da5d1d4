package org.anddev.andengine.engine.handler;

/**
 * Stand-in for the engine's update handler: called once a frame with the seconds passed.
 */
public interface IUpdateHandler {
	void onUpdate(float pSecondsElapsed);

	void reset();
}
