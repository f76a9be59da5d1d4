/*
 * Builds and runs a four-lane game round on a 600x1024 layout, split into left and right columns
 * at x 300 and top and bottom rows at y 512, with one Player and one Obstacles set per quadrant. A
 * touch listener sends each press to the jump of the player in the touched quadrant, and a
 * per-frame update handler checks every lane's blocks for collisions and for blocks that were
 * passed, which add to the score. The first collision sets gameOver, stops all players and
 * obstacles, and after half a second attaches the modal overlay from createGameOverScene. That
 * overlay saves a new best score under "best2", submits the score at most once per round, rotates
 * between two ad calls, and offers replay, share, leaderboard and menu buttons. Static fields
 * carry score, best and ad state between rounds, and run() resets the per-round ones.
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

public class GameProScene {

	/**
	 * Read from preferences with a default of true; showInfoScene writes false, so the info
	 * overlay appears only until that write happens.
	 */
	private static boolean firstRun;
	/**
	 * Shared by the update handler, the score label and the game-over overlay; run() sets it back
	 * to 0.
	 */
	static int scoreNum;
	/**
	 * Loaded from "best2" in run(), then raised and saved by createGameOverScene when a round
	 * beats it.
	 */
	private static int bestNum;
	/**
	 * Passed to every Player and Obstacles constructor so all four lanes use the same size.
	 */
	private static float objectScale = 0.35f;
	static boolean gameOver;

	/**
	 * Reset in run(); it guards both the ad rotation and the leaderboard submission in
	 * createGameOverScene.
	 */
	private static boolean isScoreSubmited = false;
	/**
	 * Starts at 1 and is incremented before the test, so the ad branch fires when it reaches 3, 6,
	 * 9 and so on, which is the 2nd, 5th and 8th game over.
	 */
	private static int adMod = 1;
	/**
	 * Flips on each ad turn, so the two ad calls alternate.
	 */
	private static boolean adswitch = true;

	/**
	 * Builds a whole new scene on each call; the replay button calls it again for a fresh round.
	 */
	public static Scene run() {

		isScoreSubmited = false;

		final Scene scene = new Scene();

		final Sprite bgSprite = new Sprite(0, 0, Main.backgroundRegion.deepCopy());
		
		ParallaxBackground mBackground = new ParallaxBackground(0, 0, 0);
		// A parallax factor of 0 keeps the background sprite still.
		mBackground.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(0.0f, bgSprite));
		
		scene.setBackground(mBackground);

		Main.sceneName = "Game2";
		
		Main.HideAdmobBanner();

		// Score and gameOver must be reset here because they are static and keep the last round's
		// values.
		scoreNum = 0;

		gameOver = false;
		Main.settings = Main.context.getSharedPreferences("DataFile", Context.MODE_PRIVATE);
		bestNum = Main.settings.getInt("best2", 0);

		firstRun = Main.settings.getBoolean("firstRun", true);
		// The three true/false flags make the info overlay modal for update and touch, so the
		// round does not advance or take input until the overlay is dismissed.
		if (firstRun == true) {
			scene.setChildScene(showInfoScene(), false, true, true);
		}

		// Attach order sets drawing order, so each lane's background is attached before its player
		// and obstacles to stay behind them.
		Rectangle bg1 = new Rectangle(0, 0, 300, 1024);
		bg1.setColor(GameConstants.bgColor1.Red() / 255.0f, GameConstants.bgColor1.Green() / 255.0f,
				GameConstants.bgColor1.Blue() / 255.0f);
		scene.attachChild(bg1);

		// The first two arguments match the inner edges of the left column between its 5-pixel
		// walls, 5 to 295.
		final Player player1 = new Player(5, 295, 100, objectScale, 1);
		player1.addToScene(scene);

		final Obstacles obstacles1 = new Obstacles(5, 295, objectScale, true);
		obstacles1.addToScene(scene);

		Rectangle bg2 = new Rectangle(300, 0, 300, 1024);
		bg2.setColor(GameConstants.bgColor2.Red() / 255.0f, GameConstants.bgColor2.Green() / 255.0f,
				GameConstants.bgColor2.Blue() / 255.0f);
		scene.attachChild(bg2);

		Rectangle bgLeftWall2 = new Rectangle(300, 0, 5, 1024);
		bgLeftWall2.setColor(GameConstants.wallColor.Red() / 255.0f,
				GameConstants.wallColor.Green() / 255.0f, GameConstants.wallColor.Blue() / 255.0f);
		scene.attachChild(bgLeftWall2);

		Rectangle bgRightWall2 = new Rectangle(595, 0, 5, 1024);
		bgRightWall2.setColor(GameConstants.wallColor.Red() / 255.0f,
				GameConstants.wallColor.Green() / 255.0f, GameConstants.wallColor.Blue() / 255.0f);
		scene.attachChild(bgRightWall2);

		final Player player2 = new Player(305, 595, 100, objectScale, 2);
		player2.addToScene(scene);

		final Obstacles obstacles2 = new Obstacles(305, 595, objectScale, true);
		obstacles2.addToScene(scene);

		// The bottom backgrounds start at y 522 and are attached after the top lanes, so they
		// cover any top-lane sprite that moves below that line.
		Rectangle bg3 = new Rectangle(0, 522, 300, 512);
		bg3.setColor(GameConstants.bgColor3.Red() / 255.0f, GameConstants.bgColor3.Green() / 255.0f,
				GameConstants.bgColor3.Blue() / 255.0f);
		scene.attachChild(bg3);

		Rectangle bg4 = new Rectangle(300, 522, 300, 512);
		bg4.setColor(GameConstants.bgColor4.Red() / 255.0f, GameConstants.bgColor4.Green() / 255.0f,
				GameConstants.bgColor4.Blue() / 255.0f);
		scene.attachChild(bg4);

		// Same geometry as the walls above, but attached again after bg3 and bg4 so the divider
		// stays visible over the bottom backgrounds.
		Rectangle bgLeftWall3 = new Rectangle(300, 0, 5, 1024);
		bgLeftWall3.setColor(GameConstants.wallColor.Red() / 255.0f,
				GameConstants.wallColor.Green() / 255.0f, GameConstants.wallColor.Blue() / 255.0f);
		scene.attachChild(bgLeftWall3);

		Rectangle bgRightWall3 = new Rectangle(595, 0, 5, 1024);
		bgRightWall3.setColor(GameConstants.wallColor.Red() / 255.0f,
				GameConstants.wallColor.Green() / 255.0f, GameConstants.wallColor.Blue() / 255.0f);
		scene.attachChild(bgRightWall3);

		// 500 + 112 = 612, which is the top lanes' 100 shifted down by the 512-pixel row height.
		final Player player3 = new Player(5, 295, 500 + 112, objectScale, 3);
		player3.addToScene(scene);

		final Obstacles obstacles3 = new Obstacles(5, 295, objectScale, false);
		obstacles3.addToScene(scene);

		final Player player4 = new Player(305, 595, 500 + 112, objectScale, 4);
		player4.addToScene(scene);

		final Obstacles obstacles4 = new Obstacles(305, 595, objectScale, false);
		obstacles4.addToScene(scene);

		// LINES
		Rectangle leftWall = new Rectangle(0, 0, 5, 1024);
		leftWall.setColor(GameConstants.wallColor.Red() / 255.0f,
				GameConstants.wallColor.Green() / 255.0f, GameConstants.wallColor.Blue() / 255.0f);
		// These walls are attached last, so they draw over every lane sprite at the column edges.
		scene.attachChild(leftWall);
		Rectangle rightWall = new Rectangle(295, 0, 5, 1024);
		rightWall.setColor(GameConstants.wallColor.Red() / 255.0f,
				GameConstants.wallColor.Green() / 255.0f, GameConstants.wallColor.Blue() / 255.0f);
		scene.attachChild(rightWall);

		// Spans y 502 to 522 across both columns and hides the seam where the bottom backgrounds
		// begin at 522.
		Rectangle middleWall = new Rectangle(0, 502, 600, 20);
		middleWall.setColor(GameConstants.wallColor.Red() / 255.0f,
				GameConstants.wallColor.Green() / 255.0f, GameConstants.wallColor.Blue() / 255.0f);
		scene.attachChild(middleWall);

		// The last argument, "0123456789".length() = 10, sets the label's maximum character count;
		// the override polls scoreNum each frame and rebuilds the text only when the value
		// changed.
		final ChangeableText scoreText = new ChangeableText(10, 10, Main.mFontNormal, "0",
				"0123456789".length()) {
			private int tmpScore = scoreNum;

			@Override
			protected void onManagedUpdate(final float pSecondsElapsed) {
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
		scoreText.setColor(GameConstants.fontColor.Red() / 255.0f,
				GameConstants.fontColor.Green() / 255.0f, GameConstants.fontColor.Blue() / 255.0f);
		scene.attachChild(scoreText);

		// The down flag ignores repeated down events until an up arrives, so one press gives
		// exactly one jump. For example, a touch at (450, 700) is right of 300 and below 512, so
		// player4 jumps.
		scene.setOnSceneTouchListener(new Scene.IOnSceneTouchListener() {
			private boolean down = false;

			@Override
			public boolean onSceneTouchEvent(Scene pScene, TouchEvent event) {
				if (!down && event.isActionDown()) {
					down = true;
					// START
					if (event.getX() < 300) {
						// LEFT
						if (event.getY() < 512) {
							// TOP
							player1.jump();
						} else {
							player3.jump();
						}
					} else {
						// RIGHT
						if (event.getY() < 512) {
							player2.jump();
						} else {
							player4.jump();
						}
					}
					// END
				} else if (down && event.isActionUp()) {
					down = false;
				}
				// Returning true marks every touch as handled, even after game over.
				return true;
			}

		});

		// Runs once per frame; the four loops below have the same shape, one for each lane.
		scene.registerUpdateHandler(new IUpdateHandler() {

			@Override
			public void reset() {
			}

			@Override
			public void onUpdate(float pSecondsElapsed) {
				// The first hit sets gameOver, so these checks stop and that hit's timer below is
				// the only one.
				if (gameOver == false) {
					for (int i = 0; i < obstacles1.getList().size(); i++) {
						MySprite block = obstacles1.getList().get(i);
						// player_vs_block_collision
						if (gameOver == false && player1.getCollider().collidesWith(block)) {
							gameOver = true;
							// Every iteration stops block j in all four obstacle sets and stops
							// all four players, with this lane's list length as the bound.
							for (int j = 0; j < obstacles1.getList().size(); j++) {
								obstacles1.stop(j);
								obstacles2.stop(j);
								obstacles3.stop(j);
								obstacles4.stop(j);
								player1.stop();
								player2.stop();
								player3.stop();
								player4.stop();
							}

							// A one-shot 0.5-second timer delays the overlay; the callback
							// unregisters its own handler after attaching the overlay scene.
							scene.registerUpdateHandler(new TimerHandler(0.5f, false,
									new ITimerCallback() {
										@Override
										public void onTimePassed(
												final TimerHandler pTimerHandler) {
											scene.setChildScene(
													createGameOverScene(),
													false, true, true);
											scene.unregisterUpdateHandler(pTimerHandler);
										}
									}));
						}
						// score
						if (player1.getCollider().getY() > block.getY()
								+ block.getHeightScaled() && !block.isFinished()) {
							scoreNum++;
							block.setFinished(true);
						}
					}

					// Lane 2 (top right), the same checks against player2.
					for (int i = 0; i < obstacles2.getList().size(); i++) {
						MySprite block = obstacles2.getList().get(i);
						// player_vs_block_collision
						if (gameOver == false && player2.getCollider().collidesWith(block)) {
							gameOver = true;
							for (int j = 0; j < obstacles2.getList().size(); j++) {
								obstacles1.stop(j);
								obstacles2.stop(j);
								obstacles3.stop(j);
								obstacles4.stop(j);
								player1.stop();
								player2.stop();
								player3.stop();
								player4.stop();
							}

							scene.registerUpdateHandler(new TimerHandler(0.5f, false,
									new ITimerCallback() {
										@Override
										public void onTimePassed(
												final TimerHandler pTimerHandler) {
											scene.setChildScene(
													createGameOverScene(),
													false, true, true);
											scene.unregisterUpdateHandler(pTimerHandler);
										}
									}));
						}
						// score
						if (player2.getCollider().getY() > block.getY()
								+ block.getHeightScaled() && !block.isFinished()) {
							scoreNum++;
							block.setFinished(true);
						}
					}

					// Lane 3 (bottom left). Scoring in loops that run after a hit in an earlier
					// lane still happens during that frame, because only the collision test
					// rechecks gameOver.
					for (int i = 0; i < obstacles3.getList().size(); i++) {
						MySprite block = obstacles3.getList().get(i);
						// player_vs_block_collision
						if (gameOver == false && player3.getCollider().collidesWith(block)) {
							gameOver = true;
							for (int j = 0; j < obstacles3.getList().size(); j++) {
								obstacles1.stop(j);
								obstacles2.stop(j);
								obstacles3.stop(j);
								obstacles4.stop(j);
								player1.stop();
								player2.stop();
								player3.stop();
								player4.stop();
							}

							scene.registerUpdateHandler(new TimerHandler(0.5f, false,
									new ITimerCallback() {
										@Override
										public void onTimePassed(
												final TimerHandler pTimerHandler) {
											scene.setChildScene(
													createGameOverScene(),
													false, true, true);
											scene.unregisterUpdateHandler(pTimerHandler);
										}
									}));
						}
						// score
						if (player3.getCollider().getY() > block.getY()
								+ block.getHeightScaled() && !block.isFinished()) {
							scoreNum++;
							block.setFinished(true);
						}
					}

					// Lane 4 (bottom right), the same checks against player4.
					for (int i = 0; i < obstacles4.getList().size(); i++) {
						MySprite block = obstacles4.getList().get(i);
						// player_vs_block_collision
						if (gameOver == false && player4.getCollider().collidesWith(block)) {
							gameOver = true;
							for (int j = 0; j < obstacles4.getList().size(); j++) {
								obstacles1.stop(j);
								obstacles2.stop(j);
								obstacles3.stop(j);
								obstacles4.stop(j);
								player1.stop();
								player2.stop();
								player3.stop();
								player4.stop();
							}

							scene.registerUpdateHandler(new TimerHandler(0.5f, false,
									new ITimerCallback() {
										@Override
										public void onTimePassed(
												final TimerHandler pTimerHandler) {
											scene.setChildScene(
													createGameOverScene(),
													false, true, true);
											scene.unregisterUpdateHandler(pTimerHandler);
										}
									}));
						}
						// score
						if (player4.getCollider().getY() > block.getY()
								+ block.getHeightScaled() && !block.isFinished()) {
							scoreNum++;
							block.setFinished(true);
						}
					}
				}
			}

		});

		scene.setTouchAreaBindingEnabled(true);

		return scene;

	}

	/**
	 * Replaces the whole game scene with a new menu scene.
	 */
	public static void back() {
		SceneManager.setScene(MenuScene.run());
	}

	/**
	 * Builds the translucent game-over overlay; the lane timers attach it as a modal child scene.
	 */
	static Scene createGameOverScene() {

		final Scene oScene = new Scene();
		oScene.setBackgroundEnabled(false);

		gameOver = true;
		
		// Because of the isScoreSubmited check, the ad counter advances only on the first build
		// after run() resets the flag.
		if (isScoreSubmited == false) {
			adMod++;
			if (adMod % 3 == 0) {
				if (adswitch) {
					adswitch = false;
					Main.showAdmobInterstitial();
				} else {
					adswitch = true;
					Main.showMobilecoreOfferwall();
				}
			}
		}
		
		if (Main.soundOn) {
			Main.sDead.play();
		}

		// 70% opaque black over the full 600x1024 area dims the frozen round behind the overlay.
		Rectangle blurr = new Rectangle(0, 0, 600, 1024);
		blurr.setColor(0, 0, 0, 0.7f);
		oScene.attachChild(blurr);

		// score
		Text scoreTitle = new Text(0, 0, Main.mFontNormal, "Score:");
		scoreTitle.setScaleCenter(0, 0);
		scoreTitle.setScale(1.5f);
		scoreTitle.setColor(1f, 1f, 1f);
		// The scale center is (0, 0), so the scaled text grows to the right of x; subtracting half
		// of getWidthScaled centers it on x 300.
		scoreTitle.setPosition(300 - scoreTitle.getWidthScaled() / 2,
				100);
		oScene.attachChild(scoreTitle);

		Text scoreValue = new Text(0, 0, Main.mFontNormal, "" + scoreNum);
		scoreValue.setColor(1f, 1f, 1f);
		// The value text is not scaled, so plain getWidth is enough to center it.
		scoreValue.setPosition(300 - scoreValue.getWidth() / 2,
				scoreTitle.getY() + scoreTitle.getHeight() + 20);
		oScene.attachChild(scoreValue);

		// best
		Text bestTitle = new Text(0, 0, Main.mFontNormal, "Best:");
		bestTitle.setScaleCenter(0, 0);
		bestTitle.setScale(1.5f);
		bestTitle.setColor(1f, 1f, 1f);
		bestTitle.setPosition(300 - bestTitle.getWidthScaled() / 2,
				scoreValue.getY() + scoreValue.getHeight() + 40);
		oScene.attachChild(bestTitle);

		// The best score is updated before bestValue is created, so the overlay already shows a
		// record just set in this round.
		if (scoreNum > bestNum) {
			bestNum = scoreNum;

			Main.settings = Main.context.getSharedPreferences("DataFile",
					Context.MODE_PRIVATE);
			Main.editor = Main.settings.edit();
			Main.editor.putInt("best2", bestNum);
			Main.editor.commit();
		}

		// Marked before submitting, so building the overlay again in the same round does not
		// submit the score a second time.
		if (isScoreSubmited == false) {
			isScoreSubmited = true;
			
			Main.submitScoreToLeaderBoard(scoreNum, 2, 2);
		}

		Text bestValue = new Text(0, 0, Main.mFontNormal, "" + bestNum);
		bestValue.setColor(1f, 1f, 1f);
		bestValue.setPosition(300 - bestValue.getWidth() / 2,
				bestTitle.getY() + bestTitle.getHeight() + 20);
		oScene.attachChild(bestValue);

		// menu items
		MySprite btnReplay = new MySprite(0, 0, Main.btnReplayRegion) {
			private boolean down = false;

			@Override
			public boolean onAreaTouched(final TouchEvent event, final float pTouchAreaLocalX,
					final float pTouchAreaLocalY) {
				if (event.isActionDown()) {
					this.setColor(0.7f, 0.7f, 0.7f);
					down = true;
				} else if (down && event.isActionUp()) {
					this.setColor(1, 1, 1);
					down = false;
					if (Main.soundOn) {
						Main.sClick.play();
					}
					SceneManager.setScene(run());
				}
				return true;
			}
		};
		btnReplay.setPosition(300 - btnReplay.getWidth() / 2,
				bestValue.getY() + bestValue.getHeight() + 30);
		oScene.attachChild(btnReplay);
		oScene.registerTouchArea(btnReplay);

		MySprite btnShare = new MySprite(0, 0, Main.btnShareRegion) {
			private boolean down = false;

			@Override
			public boolean onAreaTouched(final TouchEvent event, final float pTouchAreaLocalX,
					final float pTouchAreaLocalY) {
				if (event.isActionDown()) {
					this.setColor(0.7f, 0.7f, 0.7f);
					down = true;
				} else if (down && event.isActionUp()) {
					this.setColor(1, 1, 1);
					down = false;
					if (Main.soundOn) {
						Main.sClick.play();
					}
					
					// The shared text starts with the final score, for example "42. Can you beat
					// me?".
					Main.shareIt(scoreNum + ". Can you beat me?");
					
				}
				return true;
			}
		};
		btnShare.setPosition(300 - btnShare.getWidth() / 2,
				btnReplay.getY() + btnReplay.getHeight() + 20);
		oScene.attachChild(btnShare);
		oScene.registerTouchArea(btnShare);

		MySprite btnLeadrBoard = new MySprite(0, 0, Main.btnLeaderBoardRegion) {
			private boolean down = false;

			@Override
			public boolean onAreaTouched(final TouchEvent event, final float pTouchAreaLocalX,
					final float pTouchAreaLocalY) {
				if (event.isActionDown()) {
					this.setColor(0.7f, 0.7f, 0.7f);
					down = true;
				} else if (down && event.isActionUp()) {
					this.setColor(1, 1, 1);
					down = false;
					if (Main.soundOn) {
						Main.sClick.play();
					}
					
					Main.openLeaderBoard("");
					
				}
				return true;
			}
		};
		btnLeadrBoard.setPosition(300 - btnLeadrBoard.getWidth() / 2,
				btnShare.getY() + btnShare.getHeight() + 20);
		oScene.attachChild(btnLeadrBoard);
		oScene.registerTouchArea(btnLeadrBoard);

		MySprite btnMenu = new MySprite(0, 0, Main.btnMenuRegion) {
			private boolean down = false;

			@Override
			public boolean onAreaTouched(final TouchEvent event, final float pTouchAreaLocalX,
					final float pTouchAreaLocalY) {
				if (event.isActionDown()) {
					this.setColor(0.7f, 0.7f, 0.7f);
					down = true;
				} else if (down && event.isActionUp()) {
					this.setColor(1, 1, 1);
					down = false;
					if (Main.soundOn) {
						Main.sClick.play();
					}
					// Leaves the round for a new menu scene.
					SceneManager.setScene(MenuScene.run());
				}
				return true;
			}
		};
		btnMenu.setPosition(300 - btnMenu.getWidth() / 2,
				btnLeadrBoard.getY() + btnLeadrBoard.getHeight() + 20);
		oScene.attachChild(btnMenu);
		oScene.registerTouchArea(btnMenu);

		oScene.setTouchAreaBindingEnabled(true);

		return oScene;

	}

	/**
	 * Builds the info overlay shown on a first launch; it also calls the interstitial ad and saves
	 * firstRun as false right away, so the overlay will not return even if this round is never
	 * dismissed.
	 */
	private static Scene showInfoScene() {

		final Scene iScene = new Scene();
		iScene.setBackgroundEnabled(false);

		Main.showAdmobInterstitial();

		final MySprite infoBg = new MySprite(0, 0, Main.infoRegion);
		// Starts at scale 0, so the image does not appear full size before the 0.2-second grow-in
		// modifier runs.
		infoBg.setScale(0f);
		iScene.attachChild(infoBg);
		infoBg.registerEntityModifier(new ScaleModifier(0.2f, 0f, 1f));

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
					// Scene.back on a child scene detaches it from its parent, which frees the
					// game round to update and take touches.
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
