package org.anddev.andengine.entity;

/**
 * Stand-in for the engine's entity type: what handlers, modifiers and parents use of an entity.
 */
public interface IEntity {
	float getX();

	float getY();

	void setPosition(float pX, float pY);

	void setScale(float pScale);

	void onUpdate(float pSecondsElapsed);
}
