/*
 * Controls one player sprite that hops between a left and a right x position at a fixed y. Each
 * jump runs a 0.3-second path toward the opposite side. Listener callbacks hold moving true while
 * the path runs, which blocks overlapping jumps. Once stop has been called, no further jumps
 * start. The jump sound plays whether or not a jump actually began.
 */
package com.yourname.letthemfall.customs;

import com.yourname.letthemfall.GameConstants;
import com.yourname.letthemfall.Main;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.PathModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.util.modifier.IModifier;

public class Player {
	private MySprite player = new MySprite(0, 0, Main.playerRegion.deepCopy());	
	private float leftX;
	private float rightX;
	private float posY;
	private boolean leftStance;
	private boolean moving;
	private boolean finished;
	
	public Player (float pLeftX, float pRightX, float pY, float scale, int type) {
		player.setScaleCenter(0, 0);
		player.setScale(scale);
		player.setPosition(pLeftX, pY);
		
		// Types 1 to 3 pick their own color; any other value falls back to player4Color.
		if (type == 1) {
			player.setColor(GameConstants.player1Color.Red()/255.0f, GameConstants.player1Color.Green()/255.0f, GameConstants.player1Color.Blue()/255.0f);
		}
		else if (type == 2) {
			player.setColor(GameConstants.player2Color.Red()/255.0f, GameConstants.player2Color.Green()/255.0f, GameConstants.player2Color.Blue()/255.0f);
		}
		else if (type == 3) {
			player.setColor(GameConstants.player3Color.Red()/255.0f, GameConstants.player3Color.Green()/255.0f, GameConstants.player3Color.Blue()/255.0f);
		}
		else {
			player.setColor(GameConstants.player4Color.Red()/255.0f, GameConstants.player4Color.Green()/255.0f, GameConstants.player4Color.Blue()/255.0f);
		}
		
		leftX = pLeftX;
		// Uses the scaled width, so this must follow setScale; the sprite's right edge then lands
		// on pRightX.
		rightX = pRightX - player.getWidthScaled();
		posY = pY;
		leftStance = true;
		moving = false;
		finished = false;
	}
	
	public void addToScene(Scene scene) {
		scene.attachChild(player);
	}
	
	public MySprite getCollider() {
		return player;
	}
	
	public void stop() {
		finished = true;
	}
	
	public void jump() {
		if (!moving && !finished) {
			if (leftStance) {
				// The sprite is mirrored while heading toward rightX and unmirrored on the way
				// back.
				player.setFlippedHorizontal(true);
				player.registerEntityModifier(new PathModifier(.3f, new PathModifier.Path(2).to(leftX, posY).to(rightX, posY), new IEntityModifier.IEntityModifierListener () {

					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier,
							IEntity pItem) {
						moving = false;						
					}

					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier,
							IEntity pItem) {
						moving = true;						
					}					
				}));
				// leftStance flips as soon as the path is registered, not when the sprite arrives.
				leftStance = false;
			}
			else {
				player.setFlippedHorizontal(false);
				player.registerEntityModifier(new PathModifier(.3f, new PathModifier.Path(2).to(rightX, posY).to(leftX, posY), new IEntityModifier.IEntityModifierListener () {

					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier,
							IEntity pItem) {
						moving = false;						
					}

					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier,
							IEntity pItem) {
						moving = true;						
					}					
				}));
				leftStance = true;
			}			
		}
		
		// The sound plays on every call, including calls refused because the player is moving or
		// stopped.
		if (Main.soundOn) {
			Main.sJump.play();
		}		
	}	
}
