/*
 * Launches Main under Robolectric and runs one second of looper time so that the menu is built. It
 * then prints the scene id, the sound setting and the background colour, followed by each attached
 * entity from back to front with its position, scaled size, tint and visibility. Each sprite is
 * labelled with the name of the Main field whose region it draws, found by reflection and compared
 * by identity.
 */
package com.yourname.letthemfall;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.time.Duration;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: Main launched by Robolectric, the Android host here, as a player launches the game;
 * prints what the first screen shows. Run by the README's start command, not by the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class StartMain {

	@Test
	public void start() throws IllegalAccessException {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Scene scene = main.getEngine().getScene();
		System.out.println("Main started: scene \"" + Main.sceneName + "\", sound " + (Main.soundOn ? "on" : "off")
				+ ", on a 600 x 1024 field of colour " + hex(scene.getBackground().getColor()) + "; it shows, back to front:");
		for (int i = 0; i < scene.getChildCount(); i++) {
			IEntity child = scene.getChild(i);
			// Every child is cast to Shape, so any child that is not a Shape throws
			// ClassCastException.
			Shape shape = (Shape) child;
			String what = child instanceof Text ? "text \"" + ((Text) child).getText() + "\"" : "sprite";
			if (child instanceof Sprite) {
				for (Field field : Main.class.getFields()) {
					// get(null) works because the regions are static fields; if two fields share
					// one region, the last match wins.
					if (field.getType() == TextureRegion.class && field.get(null) == ((Sprite) child).getTextureRegion()) {
						what = "sprite " + field.getName();
					}
				}
			}
			System.out.printf("  %-32s at %4.0f,%4.0f  %3.0f x %3.0f  tint %s%s%n", what, shape.getX(), shape.getY(),
					shape.getWidthScaled(), shape.getHeightScaled(), hex(shape.getColor()),
					shape.isVisible() ? "" : "  (hidden)");
		}
	}

	/**
	 * Channels are floats from 0 to 1; for example, 0.5 rounds from 127.5 to 128 and prints as 80.
	 */
	private static String hex(float[] color) {
		return String.format("#%02x%02x%02x", Math.round(color[0] * 255), Math.round(color[1] * 255),
				Math.round(color[2] * 255));
	}
}
