package com.yourname.letthemfall.scenes;

import com.yourname.letthemfall.Main;

import org.anddev.andengine.entity.scene.Scene;

public class SceneManager {

	/**
	 * Shows the scene from the next frame on.
	 */
	public static void setScene(Scene scene) {
		Main.context.getEngine().setScene(scene);
	}
}
