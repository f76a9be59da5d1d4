/*
 * Builds a fixed ring of ten obstacle sprites in a vertical column, each placed at the left or
 * right edge. The column starts below the screen and moves up at a constant velocity. When an
 * obstacle passes its exit threshold, it jumps back behind the obstacle before it in the list, so
 * the ten form an endless loop. The constructor and the update callbacks share nextPosX, the side
 * the last obstacle was placed on. pickNextPosX reads and replaces that value.
 */
package com.yourname.letthemfall.customs;

import com.yourname.letthemfall.GameConstants;
import com.yourname.letthemfall.Main;

import java.util.ArrayList;

import org.anddev.andengine.engine.handler.physics.PhysicsHandler;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.util.MathUtils;

public class Obstacles {
	private static int totalObstacles = 10;
	private static float velocity1 = -230;
	private static float velocity2 = -100;
	private static float minGap1 = 280;
	private static float maxGap1 = 430;
	private static float minGap2 = 180;
	private static float maxGap2 = 330;
	private float startY;
	private float velocity;
	private float leftX;
	private float rightX;
	private float nextPosX;
	private ArrayList<MySprite> obstacleList;
	
	public Obstacles (float pLeftX, float pRightX, float scale, boolean up) {
		// Game2 starts closer to the screen when up is set and moves more slowly; every other
		// scene uses the 1024 offset and the faster velocity.
		if (Main.sceneName == "Game2") {
			if (up) {
				startY = MathUtils.random(200, 400) + 512;
			}
			else {
				startY = MathUtils.random(200, 400) + 1024;
			}
			
			velocity = velocity2;
		}
		else {
			startY = MathUtils.random(200, 400) + 1024;
			velocity = velocity1;
		}
		
		leftX = pLeftX;
		// Zero marks rightX as not yet known; it is computed once a sprite exists to measure.
		rightX = 0;
		// pickNextPosX reads nextPosX as the current side, so it must start on a known side.
		nextPosX = leftX;
		
		obstacleList = new ArrayList<MySprite>();
				
		for (int i = 0; i < totalObstacles; i++) {
			final int num = i;
			MySprite obstacle = new MySprite(0, 0, Main.obstacleRegion.deepCopy()) {
				@Override
				protected void onManagedUpdate(final float pSecondsElapsed) {
					// Recycle the obstacle behind the previous one once it leaves the screen
					if (up) {
						// When up is set, an obstacle recycles only after its bottom edge has
						// passed above y = 0.
						if (getY() + getHeightScaled() < 0) {
							if (num == 0) {
								nextPosX = pickNextPosX();
								// Obstacle 0 has no predecessor, so it follows the last obstacle,
								// which closes the ring.
								this.setPosition(nextPosX, obstacleList.get(totalObstacles-1).getY() + getRandomDistY());
								this.setFinished(false);
							}
							else {
								nextPosX = pickNextPosX();
								this.setPosition(nextPosX, obstacleList.get(num-1).getY() + getRandomDistY());
								this.setFinished(false);
							}
						}
					}
					else {
						// When up is not set, recycling happens as soon as the top edge goes above
						// y = 512.
						if (getY() < 512) {
							if (num == 0) {
								nextPosX = pickNextPosX();
								this.setPosition(nextPosX, obstacleList.get(totalObstacles-1).getY() + getRandomDistY());
								this.setFinished(false);
							}
							else {
								nextPosX = pickNextPosX();
								this.setPosition(nextPosX, obstacleList.get(num-1).getY() + getRandomDistY());
								this.setFinished(false);
							}
						}
					}
					// Repositioning runs before the engine update, so the physics handler moves
					// the sprite from its new spot in this frame.
					super.onManagedUpdate(pSecondsElapsed);
				}
			};
			
			obstacle.setScaleCenter(0, 0);
			obstacle.setScale(scale);
			// Scales each 0–255 channel to the 0–1 range that setColor expects.
			obstacle.setColor(GameConstants.obstacleColor.Red()/255.0f, GameConstants.obstacleColor.Green()/255.0f, GameConstants.obstacleColor.Blue()/255.0f);
			
			if (rightX == 0) {
				// For example, pRightX 480 and a scaled width of 64 give rightX 416, so the right
				// edge sits flush at pRightX. This must come after setScale.
				rightX = pRightX - obstacle.getWidthScaled();
			}
			
			nextPosX = pickNextPosX();
			obstacle.setPosition(nextPosX, startY);
			// Each later obstacle starts one random gap lower, so the initial column is ordered by
			// index.
			startY = startY + getRandomDistY();
			
			obstacleList.add(obstacle);
			
			PhysicsHandler obstacleHandler = new PhysicsHandler(obstacle);
			obstacle.registerUpdateHandler(obstacleHandler);
			obstacleHandler.setVelocityY(velocity);
			// The handler is kept as user data so that stop can reach it later by index.
			obstacle.setUserData(obstacleHandler);
		}		
	}
	
	public void addToScene(Scene scene) {
		for (int i = 0; i < obstacleList.size(); i++) {
			scene.attachChild(obstacleList.get(i));
		}
	}
	
	/**
	 * Halts one obstacle by zeroing its vertical velocity; i must be between 0 and 9.
	 */
	public void stop(int i) {
		((PhysicsHandler)obstacleList.get(i).getUserData()).setVelocityY(0);
	}
	
	public ArrayList<MySprite> getList() {
		return obstacleList;
	}
	
	/**
	 * Callers assign the result to nextPosX. Any position other than leftX switches to leftX.
	 */
	private float pickNextPosX() {
		float nextX;
		
		// Stay on the same side for 2 and 5, otherwise switch sides
		switch (MathUtils.random(1, 6)) {
		case 2 :
			nextX = nextPosX;
			break;
		case 5 :
			nextX = nextPosX;
			break;
		default :
			if (nextPosX == leftX) {
				nextX = rightX;
			}
			else {
				nextX = leftX;
			}
		}
		
		return nextX;
	}
	
	private float getRandomDistY() {
		// Game1 uses gaps from 280 to 430; every other scene uses 180 to 330.
		if (Main.sceneName == "Game1") {
			return MathUtils.random(minGap1, maxGap1);
		}
		return MathUtils.random(minGap2, maxGap2);
	}
}
