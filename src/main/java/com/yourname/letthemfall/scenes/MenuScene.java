/*
 * Builds the main menu scene and wires its buttons to game scenes, the sound setting and external
 * actions. run() reloads the saved best scores from the "DataFile" preferences, stacks the title,
 * score panel and mode buttons down the horizontal centre line x = 300, and then lays out a bottom
 * row of smaller buttons. Every button darkens while pressed and acts only on a release that
 * follows its own press. The sound toggle flips the shared Main.soundOn flag and writes it back to
 * the same preferences. back() ends the host through Main.context.
 */
package com.yourname.letthemfall.scenes;

import android.content.Context;

import com.yourname.letthemfall.GameConstants;
import com.yourname.letthemfall.Main;
import com.yourname.letthemfall.customs.MySprite;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.input.touch.TouchEvent;

public class MenuScene {

	/**
	 * Best scores read fresh from preferences on each run(); they are used only to fill the two
	 * score texts.
	 */
	private static int bestNumBeginner, bestNumPro;

	public static Scene run() {
		Scene scene = new Scene();
		scene.setBackground(new ColorBackground(
				GameConstants.bgColorMenu.Red() / 255.0f,
				GameConstants.bgColorMenu.Green() / 255.0f,
				GameConstants.bgColorMenu.Blue() / 255.0f));

		// Marks the menu as the current scene in shared state, and re-opens the preferences so the
		// scores below reflect any save made since the last visit.
		Main.sceneName = "Menu";
		Main.showAdmobBanner();
		Main.settings = Main.context.getSharedPreferences("DataFile",
				Context.MODE_PRIVATE);
		// A score that was never saved reads as 0.
		bestNumBeginner = Main.settings.getInt("best1", 0);
		bestNumPro = Main.settings.getInt("best2", 0);

		MySprite title = new MySprite(0, 0, Main.titleTextRegion);
		title.setPosition(300 - title.getWidth() / 2, 20);
		scene.attachChild(title);

		MySprite BtnScores = new MySprite(0, 0, Main.btnScoreRegion);
		// The vertical stack starts here: the title sits at y = 20, the score panel 80 below it,
		// and each later row 20 below the row above.
		BtnScores.setPosition(300 - BtnScores.getWidth() / 2, title.getY()
				+ title.getHeight() + 80);
		scene.attachChild(BtnScores);

		Text bestBeginner = new Text(0, 0, Main.mFontNormal,
				bestNumBeginner + "");
		// Centres the beginner score at one third of the panel's width and puts its bottom 18 px
		// above the panel's bottom; for a 300 px panel the text centre lands at x + 100.
		bestBeginner.setPosition(BtnScores.getX() + BtnScores.getWidth() / 3
				- bestBeginner.getWidth() / 2, BtnScores.getY()
				+ BtnScores.getHeight() - 18 - bestBeginner.getHeight());
		bestBeginner.setColor(GameConstants.fontColor.Red() / 255.0f,
				GameConstants.fontColor.Green() / 255.0f,
				GameConstants.fontColor.Blue() / 255.0f);
		scene.attachChild(bestBeginner);

		Text bestPro = new Text(0, 0, Main.mFontNormal, bestNumPro + "");
		// The pro score is centred at 3.25/4 of the width, so a 300 px panel puts it at x +
		// 243.75.
		bestPro.setPosition(
				BtnScores.getX() + BtnScores.getWidth() * 3.25f / 4
						- bestPro.getWidth() / 2, BtnScores.getY()
						+ BtnScores.getHeight() - 18 - bestPro.getHeight());
		bestPro.setColor(GameConstants.fontColor.Red() / 255.0f,
				GameConstants.fontColor.Green() / 255.0f,
				GameConstants.fontColor.Blue() / 255.0f);
		scene.attachChild(bestPro);

		MySprite BtnBeginner = new MySprite(0, 0, Main.btnBeginnerRegion) {
			private boolean down = false;

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// A press dims the button to 70% grey; a release acts only if this sprite saw the
				// press, so a finger that slides on and then lifts does nothing.
				if (pSceneTouchEvent.isActionDown()) {
					this.setColor(0.7f, 0.7f, 0.7f);
					down = true;
				} else if (down && pSceneTouchEvent.isActionUp()) {
					this.setColor(1, 1, 1);
					down = false;
					if (Main.soundOn)
						Main.sClick.play();
					SceneManager.setScene(GameBeginnerScene.run());
				}
				// Returning true consumes the event in every case.
				return true;
			};
		};
		BtnBeginner.setPosition(300 - BtnBeginner.getWidth() / 2, BtnScores.getY()
				+ BtnScores.getHeight() + 20);
		scene.attachChild(BtnBeginner);
		scene.registerTouchArea(BtnBeginner);

		MySprite BtnPro = new MySprite(0, 0, Main.btnProRegion) {
			private boolean down = false;

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					this.setColor(0.7f, 0.7f, 0.7f);
					down = true;
				} else if (down && pSceneTouchEvent.isActionUp()) {
					this.setColor(1, 1, 1);
					down = false;
					if (Main.soundOn)
						Main.sClick.play();
					SceneManager.setScene(GameProScene.run());
				}
				return true;
			};
		};
		BtnPro.setPosition(300 - BtnPro.getWidth() / 2, BtnBeginner.getY()
				+ BtnBeginner.getHeight() + 20);
		scene.attachChild(BtnPro);
		scene.registerTouchArea(BtnPro);

		// The bottom row is right-aligned to x = 210, 300, 390 and 480 in turn, all 20 below the
		// pro button.
		MySprite BtnSoundOff = new MySprite(0, 0, Main.btnOffRegion.deepCopy());
		BtnSoundOff.setPosition(300 - BtnSoundOff.getWidth() - 90, BtnPro.getY()
				+ BtnPro.getHeight() + 20);

		// The "on" button stays touchable while hidden and toggles both icons.
		MySprite BtnSoundOn = new MySprite(0, 0, Main.btnOnRegion.deepCopy()) {
			boolean down = false;

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// The click sound plays after the flag flips, so it is heard only when sound is
				// being switched on; the new value is then committed under "sound".
				if (pSceneTouchEvent.isActionDown()) {
					down = true;
					this.setColor(0.7f, 0.7f, 0.7f);
				} else if (pSceneTouchEvent.isActionUp() && down) {
					down = false;
					this.setColor(1, 1, 1);
					if (Main.soundOn) {
						Main.soundOn = false;
						this.setVisible(false);
						BtnSoundOff.setVisible(true);
					} else {
						Main.soundOn = true;
						this.setVisible(true);
						BtnSoundOff.setVisible(false);
					}
					if (Main.soundOn)
						Main.sClick.play();
					Main.settings = Main.context.getSharedPreferences(
							"DataFile", Context.MODE_PRIVATE);
					Main.editor = Main.settings.edit();
					Main.editor.putBoolean("sound", Main.soundOn);
					Main.editor.commit();
				}
				return true;
			};
		};
		// Aligns the on icon's bottom-right corner with the off icon's, so the two swap in place.
		BtnSoundOn.setPosition(BtnSoundOff.getX() + BtnSoundOff.getWidth()
				- BtnSoundOn.getWidth(),
				BtnSoundOff.getY() + BtnSoundOff.getHeight()
						- BtnSoundOn.getHeight());
		
		// Shows whichever icon matches the current setting when the menu opens.
		if (Main.soundOn) {
			BtnSoundOn.setVisible(true);
			BtnSoundOff.setVisible(false);
		} else {
			BtnSoundOn.setVisible(false);
			BtnSoundOff.setVisible(true);
		}

		// The off sprite is attached first so the on sprite draws above it, and only the on sprite
		// is registered, so all toggle touches go to it.
		scene.attachChild(BtnSoundOff);
		scene.attachChild(BtnSoundOn);
		scene.registerTouchArea(BtnSoundOn);

		MySprite BtnPlayService = new MySprite(0, 0, Main.btnPlayServiceRegion) {
			private boolean down = false;

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					this.setColor(0.7f, 0.7f, 0.7f);
					down = true;
				} else if (down && pSceneTouchEvent.isActionUp()) {
					this.setColor(1, 1, 1);
					down = false;
					if (Main.soundOn)
						Main.sClick.play();
					Main.openLeaderBoard("");
				}
				return true;
			};
		};
		BtnPlayService.setPosition(300 - BtnPlayService.getWidth(),
				BtnPro.getY() + BtnPro.getHeight() + 20);
		scene.attachChild(BtnPlayService);
		scene.registerTouchArea(BtnPlayService);

		MySprite BtnMoreApps = new MySprite(0, 0, Main.btnMoreGamesRegion) {
			private boolean down = false;

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					this.setColor(0.7f, 0.7f, 0.7f);
					down = true;
				} else if (down && pSceneTouchEvent.isActionUp()) {
					this.setColor(1, 1, 1);
					down = false;
					if (Main.soundOn)
						Main.sClick.play();
					Main.moreGames();
				}
				return true;
			};
		};
		BtnMoreApps.setPosition(300 - BtnMoreApps.getWidth() + 90,
				BtnPro.getY() + BtnPro.getHeight() + 20);
		scene.attachChild(BtnMoreApps);
		scene.registerTouchArea(BtnMoreApps);

		MySprite BtnRateApp = new MySprite(0, 0, Main.btnRateAppRegion) {
			private boolean down = false;

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					this.setColor(0.7f, 0.7f, 0.7f);
					down = true;
				} else if (down && pSceneTouchEvent.isActionUp()) {
					this.setColor(1, 1, 1);
					down = false;
					if (Main.soundOn)
						Main.sClick.play();
					Main.rateApp();
				}
				return true;
			};
		};
		BtnRateApp.setPosition(300 - BtnRateApp.getWidth() + 180,
				BtnPro.getY() + BtnPro.getHeight() + 20);
		scene.attachChild(BtnRateApp);
		scene.registerTouchArea(BtnRateApp);

		// Binding keeps move and up events going to the area that took the down, even if the
		// finger leaves it, so each button's down flag is cleared by the matching release.
		scene.setTouchAreaBindingEnabled(true);
		return scene;
	}

	/**
	 * Handles back on the menu by calling finish() on Main.context.
	 */
	public static void back() {
		Main.context.finish();
	}
}
