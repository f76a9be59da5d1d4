/*
 * Builds and runs the two-lane beginner game scene, then the game-over overlay that follows it.
 * run() adds a background, two Player/Obstacles pairs, a score label, a touch listener and a
 * per-frame update handler; touches left of x 300 drive the first player and all others the
 * second. The update handler tests each lane's obstacles against that lane's player, scoring
 * obstacles the player has passed and ending the round on the first hit. Half a second after a
 * hit, createGameOverScene is shown as a child scene. The static fields are shared between these
 * methods; run resets score, game-over and submission state each round, while the ad counters
 * persist across rounds.
 */
package com.yourname.letthemfall.scenes;

import android.content.Context;

import com.yourname.letthemfall.GameConstants;
import com.yourname.letthemfall.Main;
import com.yourname.letthemfall.customs.MySprite;
import com.yourname.letthemfall.customs.Obstacles;
import com.yourname.letthemfall.customs.Player;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.ParallaxBackground;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.input.touch.TouchEvent;

public class GameBeginnerScene {

	/**
	 * Read from the "firstRun" preference, which defaults to true; when true, run shows the info
	 * overlay.
	 */
	private static boolean firstRun;

	private static float objectScale = 0.5f;

	/**
	 * Guards the leaderboard submission and the ad counter so both happen at most once per round;
	 * run clears it.
	 */
	private static boolean isScoreSubmited = false;

	/**
	 * Set by the first collision and by createGameOverScene; once true, the update handler returns
	 * at once, so no further hits or points are counted.
	 */
	static boolean gameOver;
	static int scoreNum;
	private static int bestNum;

	/**
	 * adMod and adswitch are never reset by run, so they count across rounds. adMod starts at 1,
	 * so the second game-over raises it to 3 and shows the interstitial, and the fifth raises it
	 * to 6 and shows the offerwall.
	 */
	private static int adMod = 1;
	private static boolean adswitch = true;

	public static Scene run() {

		// Cleared first so this round's game-over scene submits the score once.
		isScoreSubmited = false;
		final Scene scene = new Scene();
		final Sprite bg = new Sprite(0, 0,
				Main.backgroundRegion.deepCopy());
		ParallaxBackground background = new ParallaxBackground(0f, 0f, 0f);
		background.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(
				0, bg));
		scene.setBackground(background);

		Main.sceneName = "Game1";

		scoreNum = 0;

		gameOver = false;

		// Init settings file
		Main.settings = Main.context.getSharedPreferences("DataFile",
				Context.MODE_PRIVATE);

		// Access keys from the settings file
		bestNum = Main.settings.getInt("best1", 0);

		firstRun = Main.settings.getBoolean("firstRun", true);
		if (firstRun) {
			// The child is modal for updates and touches, so the game underneath is drawn but does
			// not advance or take input until the info overlay is dismissed.
			scene.setChildScene(showInfoScene(), false, true, true);
		}

		// Each player and its obstacles share the same two x numbers, 5–295 for the first lane and
		// 305–595 for the second, which matches the 300 split used by the touch listener.
		final Player player1 = new Player(5, 295, 250, objectScale, 1);
		player1.addToScene(scene);
		final Obstacles obstacles1 = new Obstacles(5, 295, objectScale, true);
		obstacles1.addToScene(scene);

		final Player player2 = new Player(305, 595, 250, objectScale, 2);
		player2.addToScene(scene);
		final Obstacles obstacles2 = new Obstacles(305, 595, objectScale, true);
		obstacles2.addToScene(scene);

		// The text buffer holds up to ten characters, the length of "0123456789".
		final ChangeableText scoreText = new ChangeableText(10, 10,
				Main.mFontNormal, "0", "0123456789".length()) {

			private int tmpScore = scoreNum;

			@Override
			protected void onManagedUpdate(final float pSecondsElapsed) {

				// Caching the last shown score means setText only runs on frames where scoreNum
				// actually changed.
				if (tmpScore != scoreNum) {
					tmpScore = scoreNum;
					setText("" + scoreNum);
				}
				super.onManagedUpdate(pSecondsElapsed);

			}
		};
		scoreText.setText("" + scoreNum);
		scoreText.setScaleCenter(0, 0);
		scoreText.setScale(1.5f);
		scoreText.setColor(GameConstants.fontColor.Red() / 255f,
				GameConstants.fontColor.Green() / 255f, GameConstants.fontColor
						.Blue() / 255f);

		scene.attachChild(scoreText);

		scene.setOnSceneTouchListener(new Scene.IOnSceneTouchListener() {

			// Allows one jump per press: later down events are ignored until an up event clears
			// the flag. For example, a press at x 150 makes player1 jump and a press at x 450
			// makes player2 jump.
			private boolean down = false;

			@Override
			public boolean onSceneTouchEvent(Scene pScene, TouchEvent event) {
				if (!down && event.isActionDown()) {
					down = true;
					if (event.getX() < 300) {
						player1.jump();
					} else {
						player2.jump();
					}

				} else if (down && event.isActionUp()) {
					down = false;
				}

				return true;
			}

		});

		scene.registerUpdateHandler(new IUpdateHandler() {

			public void reset() {
			}

			public void onUpdate(final float pSecondsElapsed) {
				// The first hit sets gameOver, which ends collision and scoring checks for this
				// scene.
				if (gameOver)
					return;
				int i;

				for (i = 0; i < obstacles1.getList().size(); i++) {
					final MySprite ms = obstacles1.getList().get(i);
					// The !gameOver check stops a second hit in the same frame from stopping
					// everything again or scheduling another game-over timer.
					if (!gameOver && player1.getCollider().collidesWith(ms)) {
						gameOver = true;
						for (int j = 0; j < obstacles1.getList().size(); j++) {
							obstacles1.stop(j);
							obstacles2.stop(j);

							player1.stop();
							player2.stop();
						}

						// A one-shot 0.5 second timer delays the overlay; its callback unregisters
						// itself once the overlay is set.
						scene.registerUpdateHandler(new TimerHandler(0.5f,
								false, new ITimerCallback() {

									public void onTimePassed(
											final TimerHandler pTimerHandler) {
										scene.setChildScene(
												createGameOverScene(),
												false, true, true);
										scene
												.unregisterUpdateHandler(pTimerHandler);
									}
								}));

					}
					// A point is scored when the collider's y passes the obstacle's bottom edge, y
					// plus its scaled height. With an obstacle at y 400 and height 50, that
					// happens once the collider is below 450. The finished flag makes each
					// obstacle count only once. This check has no gameOver guard, so it still runs
					// in the frame of a hit.
					if (player1.getCollider().getY() > ms.getY()
							+ ms.getHeightScaled() && !ms.isFinished()) {
						scoreNum++;
						ms.setFinished(true);
					}
				}

				// Second lane, with the same hit and scoring rules, using player2 and obstacles2.
				for (i = 0; i < obstacles2.getList().size(); i++) {
					final MySprite ms = obstacles2.getList().get(i);
					if (!gameOver && player2.getCollider().collidesWith(ms)) {
						gameOver = true;
						for (int j = 0; j < obstacles2.getList().size(); j++) {
							obstacles1.stop(j);
							obstacles2.stop(j);

							player1.stop();
							player2.stop();
						}

						scene.registerUpdateHandler(new TimerHandler(0.5f,
								false, new ITimerCallback() {

									public void onTimePassed(
											final TimerHandler pTimerHandler) {
										scene.setChildScene(
												createGameOverScene(),
												false, true, true);

										scene
												.unregisterUpdateHandler(pTimerHandler);
									}
								}));
					}
					if (player2.getCollider().getY() > ms.getY()
							+ ms.getHeightScaled() && !ms.isFinished()) {
						scoreNum++;
						ms.setFinished(true);
					}
				}
			}

		});

		scene.setTouchAreaBindingEnabled(true);

		return scene;
	}

	public static void back() {
		// Replaces the game scene with a freshly built menu scene.
		SceneManager.setScene(MenuScene.run());
	}

	/**
	 * Builds the modal overlay shown after a hit. It plays the death sound, saves a new best
	 * score, submits the score once, and lays out the score texts and four buttons centred on x
	 * 300.
	 */
	static Scene createGameOverScene() {

		final Scene oScene = new Scene();
		oScene.setBackgroundEnabled(false);

		// Setting the flag here as well makes sure the game handler stays stopped whenever this
		// overlay is built.
		gameOver = true;

		// The ad counter only advances while the score is not yet submitted
		if (!isScoreSubmited && ++adMod % 3 == 0) {
			if (adswitch) {
				adswitch = false;
				Main.showAdmobInterstitial();
			} else {
				adswitch = true;
				Main.showMobilecoreOfferwall();
			}
		}

		if (Main.soundOn)
			Main.sDead.play();

		// The rectangle is 600 wide, twice the 300 centre line, and dims the game with 0.7 alpha.
		Rectangle r = new Rectangle(0, 0, 600, 1024);
		r.setColor(0, 0, 0, 0.7f);
		oScene.attachChild(r);

		Text scoreTitle = new Text(0, 0, Main.mFontNormal, "Score:");
		scoreTitle.setScaleCenter(0, 0);
		scoreTitle.setScale(1.5f);
		scoreTitle.setColor(1, 1, 1);
		// Scaled titles are centred with their scaled width, and unscaled values with their plain
		// width. Each item is placed below the previous one by its height plus a gap.
		scoreTitle.setPosition(300 - scoreTitle.getWidthScaled() / 2, 100);
		oScene.attachChild(scoreTitle);

		Text scoreValue = new Text(0, 0, Main.mFontNormal, scoreNum + "");
		scoreValue.setColor(1, 1, 1);
		scoreValue.setPosition(300 - scoreValue.getWidth() / 2, scoreTitle.getY() + scoreTitle
				.getHeight()
				+ 20);
		oScene.attachChild(scoreValue);

		Text bestTitle = new Text(0, 0, Main.mFontNormal, "Best:");
		bestTitle.setScaleCenter(0, 0);
		bestTitle.setScale(1.5f);
		bestTitle.setColor(1, 1, 1);
		bestTitle.setPosition(300 - bestTitle.getWidthScaled() / 2, scoreValue.getY() + scoreValue
				.getHeight()
				+ 40);
		oScene.attachChild(bestTitle);

		// The best score is written to "best1" only when beaten, and is committed before the best
		// value text is built, so a new record shows at once.
		if (scoreNum > bestNum) {
			bestNum = scoreNum;
			Main.settings = Main.context.getSharedPreferences("DataFile",
					Context.MODE_PRIVATE);
			Main.editor = Main.settings.edit();
			Main.editor.putInt("best1", bestNum);
			Main.editor.commit();
		}

		// The flag set here also stops the ad counter above from advancing on a repeat build in
		// the same round.
		if (!isScoreSubmited) {
			isScoreSubmited = true;
			Main.submitScoreToLeaderBoard(scoreNum, 2, 1);
		}

		Text bestValue = new Text(0, 0, Main.mFontNormal, "" + bestNum);
		bestValue.setColor(1, 1, 1);
		bestValue.setPosition(300 - bestValue.getWidth() / 2, bestTitle.getY() + bestTitle
				.getHeight()
				+ 20);
		oScene.attachChild(bestValue);

		// Every button follows the same pattern: it darkens on press and acts only on a release
		// that follows its own press, restoring its colour and playing the click sound if sound is
		// on.
		MySprite btnReplay = new MySprite(0, 0, Main.btnReplayRegion) {

			private boolean down = false;

			public boolean onAreaTouched(final TouchEvent event,
					final float x, final float y) {
				if (event.isActionDown()) {
					this.setColor(0.7f, 0.7f, 0.7f);
					down = true;

				} else if (down && event.isActionUp()) {
					setColor(1, 1, 1);
					down = false;
					if(Main.soundOn) Main.sClick.play();
					// run rebuilds the whole game scene, which resets the score and flags for a
					// new round.
					SceneManager.setScene(GameBeginnerScene.run());
				}
				return true;
			}
		};
		// The buttons are stacked under the best value in this order: replay, share, leaderboard,
		// menu.
		btnReplay.setPosition(300 - btnReplay.getWidth() / 2, bestValue.getY()
				+ bestValue.getHeight() + 30);
		oScene.attachChild(btnReplay);
		oScene.registerTouchArea(btnReplay);

		MySprite btnShare = new MySprite(0, 0, Main.btnShareRegion) {

			private boolean down = false;

			public boolean onAreaTouched(final TouchEvent event,
					final float x, final float y) {
				if (event.isActionDown()) {
					this.setColor(0.7f, 0.7f, 0.7f);
					down = true;

				} else if (down && event.isActionUp()) {
					setColor(1, 1, 1);
					down = false;
					if(Main.soundOn) Main.sClick.play();
					Main.shareIt(scoreNum + ". Can you beat me?");
				}
				return true;
			}
		};
		btnShare.setPosition(300 - btnShare.getWidth() / 2, btnReplay.getY()
				+ btnReplay.getHeight() + 20);
		oScene.attachChild(btnShare);
		oScene.registerTouchArea(btnShare);

		MySprite btnLeadrBoard = new MySprite(0, 0, Main.btnLeaderBoardRegion) {

			private boolean down = false;

			public boolean onAreaTouched(final TouchEvent event,
					final float x, final float y) {
				if (event.isActionDown()) {
					this.setColor(0.7f, 0.7f, 0.7f);
					down = true;

				} else if (down && event.isActionUp()) {
					setColor(1, 1, 1);
					down = false;
					if(Main.soundOn) Main.sClick.play();
					Main.openLeaderBoard("");
				}
				return true;
			}
		};
		btnLeadrBoard.setPosition(300 - btnLeadrBoard.getWidth() / 2, btnShare.getY()
				+ btnShare.getHeight() + 20);
		oScene.attachChild(btnLeadrBoard);
		oScene.registerTouchArea(btnLeadrBoard);

		MySprite btnMenu = new MySprite(0, 0, Main.btnMenuRegion) {

			private boolean down = false;

			public boolean onAreaTouched(final TouchEvent event,
					final float x, final float y) {
				if (event.isActionDown()) {
					this.setColor(0.7f, 0.7f, 0.7f);
					down = true;

				} else if (down && event.isActionUp()) {
					setColor(1, 1, 1);
					down = false;
					if(Main.soundOn) Main.sClick.play();
					SceneManager.setScene(MenuScene.run());
				}
				return true;
			}
		};
		btnMenu.setPosition(300 - btnMenu.getWidth() / 2, btnLeadrBoard.getY()
				+ btnLeadrBoard.getHeight() + 20);
		oScene.attachChild(btnMenu);
		oScene.registerTouchArea(btnMenu);

		oScene.setTouchAreaBindingEnabled(true);

		return oScene;
	}

	/**
	 * Builds the first-run info overlay. The info sprite grows from scale 0 to 1 over 0.2 seconds.
	 * The "firstRun" flag is saved as false as soon as the overlay is built, so it appears only
	 * once, even if it is never dismissed.
	 */
	private static Scene showInfoScene() {
		final Scene iScene = new Scene();
		iScene.setBackgroundEnabled(false);

		MySprite infoBg = new MySprite(0, 0, Main.infoRegion);
		infoBg.setScale(0);
		iScene.attachChild(infoBg);

		infoBg.registerEntityModifier(new ScaleModifier(0.2f, 0f, 1.0f));

		// Init settings file
		Main.settings = Main.context.getSharedPreferences("DataFile", Context.MODE_PRIVATE);
		Main.editor = Main.settings.edit();

		Main.editor.putBoolean("firstRun", false);
		Main.editor.commit();

		iScene.setOnSceneTouchListener(new Scene.IOnSceneTouchListener() {

			private boolean down = false;

			@Override
			public boolean onSceneTouchEvent(Scene pScene, TouchEvent event) {
				if (!down && event.isActionDown()) {
					down = true;
					// Dismisses the overlay on the first press, which lets the game scene below
					// update and take touches again.
					iScene.back();

				} else if (down && event.isActionUp()) {
					down = false;
				}

				return true;
			}

		});

		return iScene;

	}

}
