/*
 * Drives Main end to end under Robolectric. start builds the activity and runs the looper, and tap
 * sends a down and an up to the render view, scaled from field coordinates. press taps the centre
 * of a button found by its texture region, and frames advances the looper clock so that the
 * engine's 16 ms tick updates the scene. State is read back from the engine's scene tree: children
 * and texts list what is attached, lanes groups each jumper with its ten obstacles, and any
 * overlay is the scene's child scene. The ad counters are static in their classes, so the tests
 * that count ads compare against values read at their start.
 */
package com.yourname.letthemfall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.games.LeaderboardsClient;
import com.ironsource.mobilcore.MobileCore;
import com.yourname.letthemfall.customs.MySprite;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * Plays the game as a player does: Main started by Robolectric, touches on the game's view in the
 * 600x1024 field, time passing on the main looper's clock.
 */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

	@Test
	public void startShowsTheMenuWithTheSavedBestScores() {
		// Saved before start so that the menu reads them; best1 belongs to beginner and best2 to
		// pro.
		prefs().edit().putInt("best1", 12).putInt("best2", 34).commit();
		start();

		assertEquals("Menu", Main.sceneName);
		assertTrue(texts(scene()).containsAll(Arrays.asList("12", "34")));
		assertTrue(Main.soundOn);
		assertEquals(View.VISIBLE, banner().getVisibility());
	}

	@Test
	public void soundButtonIsSavedAndReadAtTheNextStart() {
		start();
		tapSoundButton();

		assertFalse(Main.soundOn);
		assertFalse(prefs().getBoolean("sound", true));

		// finish and start build a second Main; static fields such as soundOn keep their values
		// across this, so the icon checks below show that the saved setting was read back.
		Main.context.finish();
		start();
		assertFalse(Main.soundOn);
		// Both sound icons sit on the same point; they are collected in attach order.
		List<Sprite> icons = new ArrayList<Sprite>();
		for (IEntity child : children(scene())) {
			if (child instanceof Sprite && ((Sprite) child).contains(SOUND_X, soundY())) {
				icons.add((Sprite) child);
			}
		}
		// Off is attached before On: only Off shows, and a tap on it turns sound back on.
		assertTrue(icons.get(0).isVisible());
		assertFalse(icons.get(1).isVisible());
		tapSoundButton();
		assertTrue(Main.soundOn);
		assertTrue(icons.get(1).isVisible());
		assertFalse(icons.get(0).isVisible());
		assertTrue(prefs().getBoolean("sound", false));
	}

	@Test
	public void beginnerRoundScoresDodgedObstaclesAndEndsOnAHit() {
		start();
		press(Main.btnBeginnerRegion);
		assertEquals("Game1", Main.sceneName);
		// The info overlay is a child scene, and a tap anywhere on it closes it.
		assertNotNull("the info overlay shows on the first round", scene().getChildScene());
		tap(300, 500);
		assertNull(scene().getChildScene());

		List<List<MySprite>> lanes = lanes();
		// Beginner has two lanes; each lane is a jumper followed by ten obstacles, as lanes()
		// groups them.
		assertEquals(2, lanes.size());
		MySprite left = lanes.get(0).get(0), right = lanes.get(1).get(0);
		// The lanes span 5 to 295 and 305 to 595. A tap at x 450 falls in the right lane, so only
		// that lane's jumper moves, from 305 to 595 minus its width; the left jumper stays at 5.
		tap(450, 600);
		frames(400);
		assertEquals(5, left.getX(), 0);
		assertEquals(595 - right.getWidthScaled(), right.getX(), 0.01);
		assertTrue("mirrored after moving right", right.isFlippedHorizontal());

		// Dodges until the score reaches 3, then lets a hit end the round.
		int score = playUntilGameOver(3);
		assertTrue(score >= 3);
		assertTrue(texts(scene().getChildScene()).contains("" + score));
		assertEquals(score, prefs().getInt("best1", 0));
		assertEquals(Arrays.asList((long) score),
				LeaderboardsClient.getSubmittedScores(Main.context.getString(R.string.leaderboard_beginner)));
		// One more second after game over: the dead sound must still have played only once, so
		// later frames must not repeat the hit.
		frames(1000);
		assertEquals("one hit, one game over", 1, sounds().getResourcePlaybacks(R.raw.dead).size());

		press(Main.btnReplayRegion);
		assertEquals("Game1", Main.sceneName);
		assertNull("the info overlay shows on the first round only", scene().getChildScene());
	}

	@Test
	public void proRoundHidesTheBannerAndKeepsALowerScoreFromTheBest() {
		// A best of 1000 is not reached here, so the overlay shows 1000 and best2 stays unchanged.
		prefs().edit().putInt("best2", 1000).commit();
		start();
		// Read before Pro is pressed, since opening Pro shows one interstitial.
		int interstitials = InterstitialAd.getShownCount();
		press(Main.btnProRegion);
		assertEquals("Game2", Main.sceneName);
		assertEquals(View.GONE, banner().getVisibility());
		assertNotNull(scene().getChildScene());
		assertEquals(interstitials + 1, InterstitialAd.getShownCount());
		tap(300, 500);

		List<List<MySprite>> lanes = lanes();
		assertEquals(4, lanes.size());
		// Lanes come top-left, top-right, bottom-left, bottom-right. The tap at x 450, y 900 moves
		// only the bottom-right jumper, and the other three stay at their left edge, 5 or 305.
		tap(450, 900);
		frames(400);
		for (int i = 0; i < 3; i++) {
			MySprite jumper = lanes.get(i).get(0);
			assertEquals(i % 2 == 0 ? 5 : 305, jumper.getX(), 0);
		}
		MySprite bottomRight = lanes.get(3).get(0);
		assertEquals(595 - bottomRight.getWidthScaled(), bottomRight.getX(), 0.01);

		int score = playUntilGameOver(1);
		assertTrue(score >= 1);
		assertTrue(texts(scene().getChildScene()).contains("1000"));
		assertEquals(1000, prefs().getInt("best2", 0));
		// The submitted list holds this score even though it is below the best: every round's
		// score is sent, not only a new best.
		assertEquals(Arrays.asList((long) score),
				LeaderboardsClient.getSubmittedScores(Main.context.getString(R.string.leaderboard_pro)));
		frames(1000);
		assertEquals("one hit, one game over", 1, sounds().getResourcePlaybacks(R.raw.dead).size());
	}

	@Test
	public void everyThirdGameOverShowsAnAdInTurnAndEachScoreIsSentOnce() {
		start();
		String board = Main.context.getString(R.string.leaderboard_beginner);
		int interstitials = InterstitialAd.getShownCount(), offerwalls = MobileCore.getOfferWallShownCount();
		int submitted = LeaderboardsClient.getSubmittedScores(board).size();
		press(Main.btnBeginnerRegion);
		tap(300, 500);
		for (int round = 0; round < 6; round++) {
			// Cleared first so that each round's count of dead sounds starts from zero.
			sounds().clearPlayed();
			// With dodgeUntil 0 there is no dodging, so the round ends at the first hit.
			playUntilGameOver(0);
			frames(1000);
			assertEquals(1, sounds().getResourcePlaybacks(R.raw.dead).size());
			press(Main.btnReplayRegion);
		}
		// Six game overs show two ads, one of each kind.
		assertEquals(interstitials + 1, InterstitialAd.getShownCount());
		assertEquals(offerwalls + 1, MobileCore.getOfferWallShownCount());
		assertEquals(submitted + 6, LeaderboardsClient.getSubmittedScores(board).size());
	}

	@Test
	public void gameOverButtonsShareOpenTheLeaderboardsAndGoBackToTheMenu() {
		Main main = start();
		press(Main.btnBeginnerRegion);
		tap(300, 500);
		int score = playUntilGameOver(0);

		press(Main.btnShareRegion);
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("My score is " + score + ". Can you beat me?", share.getStringExtra(Intent.EXTRA_TEXT));

		press(Main.btnLeaderBoardRegion);
		Intent leaderboards = shadowOf(main).getNextStartedActivity();
		assertEquals(LeaderboardsClient.ACTION_SHOW_LEADERBOARDS, leaderboards.getAction());
		// The game-over button asks for all leaderboards by passing an empty id.
		assertEquals("", leaderboards.getStringExtra(LeaderboardsClient.EXTRA_LEADERBOARD_ID));

		press(Main.btnMenuRegion);
		assertEquals("Menu", Main.sceneName);
		assertTrue(texts(scene()).contains("" + score));
	}

	@Test
	public void menuButtonsOpenTheLeaderboardsTheMakersGamesAndTheRating() {
		Main main = start();
		press(Main.btnPlayServiceRegion);
		assertEquals(LeaderboardsClient.ACTION_SHOW_LEADERBOARDS, shadowOf(main).getNextStartedActivity().getAction());

		press(Main.btnMoreGamesRegion);
		Intent moreGames = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, moreGames.getAction());
		assertEquals(main.getString(R.string.more_games_url), moreGames.getDataString());

		press(Main.btnRateAppRegion);
		assertEquals("market://details?id=com.yourname.letthemfall", shadowOf(main).getNextStartedActivity().getDataString());
	}

	@Test
	public void backLeavesARoundForTheMenuAndClosesTheGameFromTheMenu() {
		Main main = start();
		press(Main.btnProRegion);
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("Menu", Main.sceneName);
		assertFalse(main.isFinishing());

		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}

	@Test
	public void soundsPlayOnlyWhileSoundIsOn() {
		start();
		press(Main.btnBeginnerRegion);
		tap(300, 500);
		tap(100, 500);
		assertTrue(sounds().wasResourcePlayed(R.raw.click));
		assertTrue(sounds().wasResourcePlayed(R.raw.jump));

		// Back to the menu, then sound off, then a whole round: no sound may play.
		Main.context.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		sounds().clearPlayed();
		tapSoundButton();
		press(Main.btnBeginnerRegion);
		tap(100, 500);
		playUntilGameOver(0);
		assertFalse(sounds().wasResourcePlayed(R.raw.click));
		assertFalse(sounds().wasResourcePlayed(R.raw.jump));
		assertFalse(sounds().wasResourcePlayed(R.raw.dead));
	}

	/**
	 * The same file Main opens in onLoadScene, read from the application so it can be used before
	 * Main exists.
	 */
	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("DataFile", Context.MODE_PRIVATE);
	}

	private static Main start() {
		// setup runs create, start, resume and visible; the 100 ms that follow let the engine's
		// first ticks run.
		ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
		frames(100);
		return controller.get();
	}

	private static void frames(long millis) {
		// Robolectric's paused looper runs posted tasks, such as the engine's 16 ms tick, as its
		// clock moves on; 400 ms is about 25 ticks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private static Scene scene() {
		return Main.context.getEngine().getScene();
	}

	/** The scene that takes touches: the overlay when one shows. */
	private static Scene top() {
		Scene scene = scene();
		while (scene.getChildScene() != null) {
			scene = scene.getChildScene();
		}
		return scene;
	}

	/** Main's layout: the game's view, then the banner. */
	private static ViewGroup layout() {
		return (ViewGroup) ((ViewGroup) Main.context.findViewById(android.R.id.content)).getChildAt(0);
	}

	private static void tap(float x, float y) {
		View view = layout().getChildAt(0);
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			long now = SystemClock.uptimeMillis();
			// Field coordinates are scaled to view pixels, the inverse of Engine.onTouch; for
			// example, on a 1200 px wide view, x 450 becomes 900 and maps back to 450.
			view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x * view.getWidth() / 600f,
					y * view.getHeight() / 1024f, 0));
		}
	}

	/** The menu's bottom row starts with the sound button, 20 below Pro, its right edge at 210. */
	private static final float SOUND_X = 170;

	private static float soundY() {
		Sprite proButton = sprite(Main.btnProRegion);
		// Derived from Pro's position, so a layout change that moves Pro moves this point as well.
		return proButton.getY() + proButton.getHeight() + 60;
	}

	private static void tapSoundButton() {
		tap(SOUND_X, soundY());
	}

	private static Sprite sprite(TextureRegion region) {
		for (IEntity child : children(top())) {
			// Regions are compared by identity with Main's shared fields, and the search runs in
			// top(), so an overlay's button is found instead of the menu under it.
			if (child instanceof Sprite && ((Sprite) child).getTextureRegion() == region) {
				return (Sprite) child;
			}
		}
		throw new AssertionError("no such button shows");
	}

	private static void press(TextureRegion button) {
		Sprite sprite = sprite(button);
		tap(sprite.getX() + sprite.getWidth() / 2, sprite.getY() + sprite.getHeight() / 2);
	}

	private static List<IEntity> children(Scene scene) {
		List<IEntity> children = new ArrayList<IEntity>();
		for (int i = 0; i < scene.getChildCount(); i++) {
			children.add(scene.getChild(i));
		}
		return children;
	}

	private static List<String> texts(Scene scene) {
		List<String> texts = new ArrayList<String>();
		for (IEntity child : children(scene)) {
			if (child instanceof Text) {
				texts.add(((Text) child).getText());
			}
		}
		return texts;
	}

	/** Each lane of the round: its jumper, then its ten obstacles, in attach order. */
	private static List<List<MySprite>> lanes() {
		List<List<MySprite>> lanes = new ArrayList<List<MySprite>>();
		List<IEntity> children = children(scene());
		// The first MySprite starts a lane, and it plus the next ten children are taken as one
		// lane and skipped. A lane followed by fewer than ten MySprites makes subList or the cast
		// throw.
		for (int i = 0; i < children.size(); i++) {
			if (children.get(i) instanceof MySprite) {
				List<MySprite> lane = new ArrayList<MySprite>();
				for (IEntity sprite : children.subList(i, i + 11)) {
					lane.add((MySprite) sprite);
				}
				lanes.add(lane);
				i += 10;
			}
		}
		return lanes;
	}

	private static int score() {
		List<String> texts = texts(scene());
		// The score is read as the last Text attached to the round's scene.
		return Integer.parseInt(texts.get(texts.size() - 1));
	}

	/**
	 * Plays frame by frame until the game-over overlay shows, and returns the score it shows. While
	 * the score is below dodgeUntil, a jumper crosses when the next obstacle on its side comes
	 * close; then the jumpers stay put until one is hit.
	 */
	private static int playUntilGameOver(int dodgeUntil) {
		// Capped at 6000 frames, 96 s of clock, so a round that never ends fails when the overlay
		// is read below instead of hanging.
		for (int frame = 0; frame < 6000 && scene().getChildScene() == null; frame++) {
			// lanes() and score() are reread every frame; once the score reaches dodgeUntil the
			// list is empty and nothing is tapped.
			for (List<MySprite> lane : dodgeUntil > score() ? lanes() : Collections.<List<MySprite>>emptyList()) {
				MySprite jumper = lane.get(0);
				// A jumper is acted on only at rest, at laneLeft or at laneLeft + 290 minus its
				// width; a 40-wide jumper in the right lane rests at 305 or 555. Mid-cross it is
				// skipped, so no second tap lands during a move.
				float laneLeft = jumper.getX() < 300 ? 5 : 305;
				boolean onLeft = jumper.getX() == laneLeft;
				if (!onLeft && jumper.getX() != laneLeft + 290 - jumper.getWidthScaled()) {
					continue;
				}
				for (MySprite obstacle : lane.subList(1, 11)) {
					float gap = obstacle.getY() - jumper.getY() - jumper.getHeightScaled();
					// Matches the first obstacle whose top is between 0 and 120 below the jumper's
					// bottom and that sits on the jumper's side, meaning at laneLeft exactly when
					// the jumper is on the left.
					if (gap > 0 && gap < 120 && (obstacle.getX() == laneLeft) == onLeft) {
						// Taps the lane's middle at the jumper's height, which crosses only this
						// lane's jumper.
						tap(laneLeft + 145, jumper.getY() + 1);
						break;
					}
				}
			}
			frames(16);
		}
		frames(16);
		List<String> overlay = texts(scene().getChildScene());
		// The overlay's first text is the label and its second is the score.
		assertEquals("Score:", overlay.get(0));
		return Integer.parseInt(overlay.get(1));
	}

	private static ShadowSoundPool sounds() {
		// The SoundPool that every Sound plays through; Robolectric's shadow records each play by
		// resource id.
		return shadowOf(Main.context.getEngine().getSoundManager().getSoundPool());
	}

	private static View banner() {
		assertTrue(layout().getChildAt(1) instanceof AdView);
		return layout().getChildAt(1);
	}
}
