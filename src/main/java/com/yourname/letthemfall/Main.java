/*
 * Runs the game as an AndEngine activity. The engine is built on a 600x1024 portrait camera, and
 * the content view is a full-screen render surface with the banner laid over its bottom. The art,
 * font and sounds are loaded into static fields, and the menu scene is returned as the first
 * scene. Scenes reach the activity only through static members: context, the regions, font and
 * sounds, settings, sceneName and soundOn. The ad, leaderboard-screen, share and store helpers
 * post their work to the UI thread through context; score submission runs on the caller's thread.
 */
package com.yourname.letthemfall;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.games.LeaderboardsClient;
import com.ironsource.mobilcore.MobileCore;
import com.yourname.letthemfall.scenes.GameBeginnerScene;
import com.yourname.letthemfall.scenes.GameProScene;
import com.yourname.letthemfall.scenes.MenuScene;

import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.EngineOptions.ScreenOrientation;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.view.RenderSurfaceView;
import org.anddev.andengine.ui.activity.BaseGameActivity;

/**
 * The game's activity: loads the art, font and sounds, shows the menu, and reaches the ads,
 * leaderboards and store for the scenes.
 */
public class Main extends BaseGameActivity {
	/**
	 * The scenes lay out on a 600x1024 portrait field.
	 */
	private static final int CAMERA_WIDTH = 600;
	private static final int CAMERA_HEIGHT = 1024;
	/**
	 * Request code sent with the leaderboards intent, so its result comes back tagged with this
	 * value.
	 */
	private static final int REQUEST_LEADERBOARD = 5001;

	/**
	 * Assigned in onLoadEngine; every static helper below dereferences it, so calling one before
	 * that throws NullPointerException.
	 */
	public static Main context;
	/**
	 * Opened in onLoadScene on the private "DataFile" file; null until then.
	 */
	public static SharedPreferences settings;
	public static SharedPreferences.Editor editor;
	/**
	 * Compared in onKeyDown with "Menu", "Game1" and "Game2"; for any other value, null included,
	 * Back is consumed and nothing happens.
	 */
	public static String sceneName;
	/**
	 * Loaded in onLoadScene before MenuScene.run, so the menu starts with the saved setting.
	 */
	public static boolean soundOn;

	/**
	 * Each region is loaded once in onLoadResources into its own atlas; being static, every scene
	 * reads the same objects.
	 */
	public static TextureRegion playerRegion, obstacleRegion, backgroundRegion, titleTextRegion,
			btnScoreRegion, btnBeginnerRegion, btnProRegion, btnOnRegion, btnOffRegion,
			btnPlayServiceRegion, btnMoreGamesRegion, btnRateAppRegion, btnReplayRegion,
			btnShareRegion, btnLeaderBoardRegion, btnMenuRegion, infoRegion;
	/**
	 * Default bold typeface at size 40, antialiased and white, on a 512x512 atlas.
	 */
	public static Font mFontNormal;
	public static Sound sJump, sClick, sDead;

	/**
	 * The banner is created in onSetContentView, and the other two are created in onCreate; the
	 * static helpers reach these private fields through context.
	 */
	private AdView adView;
	private InterstitialAd interstitialAd;
	private LeaderboardsClient leaderboardsClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		interstitialAd = new InterstitialAd(this);
		leaderboardsClient = new LeaderboardsClient();
	}

	@Override
	public Engine onLoadEngine() {
		// Set first, before the engine exists, so the scenes and helpers can reach this activity
		// from the first load step on.
		context = this;
		// Origin 0,0, so scene coordinates run 0 to 600 across and 0 to 1024 down.
		Camera camera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		// The first argument asks for full screen, and the ratio policy keeps the 600:1024 aspect
		// on other screens. setNeedsSound makes the engine build the SoundManager that
		// onLoadResources loads the sounds into.
		return new Engine(new EngineOptions(true, ScreenOrientation.PORTRAIT,
				new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), camera).setNeedsSound(true));
	}

	/**
	 * The game's view fills the screen; the banner sits over its bottom edge.
	 */
	@Override
	protected void onSetContentView() {
		FrameLayout layout = new FrameLayout(this);
		// This method replaces the base class's content view, so the render surface must be built
		// here and given the engine as its renderer.
		mRenderSurfaceView = new RenderSurfaceView(this);
		mRenderSurfaceView.setRenderer(mEngine);
		// Added first, so it is child 0; the banner, added second, draws on top of it.
		layout.addView(mRenderSurfaceView, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		// Views start VISIBLE, so the banner shows until a scene calls HideAdmobBanner.
		adView = new AdView(this);
		layout.addView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		setContentView(layout);
	}

	@Override
	public void onLoadResources() {
		// Every loadRegion path below is relative to assets/gfx/.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		playerRegion = loadRegion("player.png");
		obstacleRegion = loadRegion("obstacle.png");
		backgroundRegion = loadRegion("background.png");
		titleTextRegion = loadRegion("title.png");
		btnScoreRegion = loadRegion("scores.png");
		btnBeginnerRegion = loadRegion("beginner.png");
		btnProRegion = loadRegion("pro.png");
		btnOnRegion = loadRegion("sound_on.png");
		btnOffRegion = loadRegion("sound_off.png");
		btnPlayServiceRegion = loadRegion("leaderboards.png");
		btnMoreGamesRegion = loadRegion("more_games.png");
		btnRateAppRegion = loadRegion("rate.png");
		btnReplayRegion = loadRegion("replay.png");
		btnShareRegion = loadRegion("share.png");
		btnLeaderBoardRegion = loadRegion("leaderboard.png");
		btnMenuRegion = loadRegion("menu.png");
		infoRegion = loadRegion("info.png");

		mFontNormal = new Font(new BitmapTextureAtlas(512, 512), Typeface.DEFAULT_BOLD, 40, true, Color.WHITE);

		// Raw resources loaded through the engine's SoundManager, which exists only because
		// setNeedsSound(true) was passed.
		sJump = SoundFactory.createSoundFromResource(mEngine.getSoundManager(), this, R.raw.jump);
		sClick = SoundFactory.createSoundFromResource(mEngine.getSoundManager(), this, R.raw.click);
		sDead = SoundFactory.createSoundFromResource(mEngine.getSoundManager(), this, R.raw.dead);
	}

	/**
	 * Gives each image its own 1024x1024 atlas with the region at 0,0, so no two images share
	 * texture space; each image must fit within 1024 on both sides.
	 */
	private TextureRegion loadRegion(String assetPath) {
		return BitmapTextureAtlasTextureRegionFactory.createFromAsset(new BitmapTextureAtlas(1024, 1024),
				this, assetPath, 0, 0);
	}

	/**
	 * Sound is on unless the menu has saved it off.
	 */
	@Override
	public Scene onLoadScene() {
		// The scenes and the tests read and write this same private file through settings.
		settings = getSharedPreferences("DataFile", MODE_PRIVATE);
		soundOn = settings.getBoolean("sound", true);
		return MenuScene.run();
	}

	@Override
	public void onLoadComplete() {
	}

	/**
	 * Back closes the game from the menu and returns to the menu from a round.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if ("Menu".equals(sceneName)) {
				MenuScene.back();
			} else if ("Game1".equals(sceneName)) {
				GameBeginnerScene.back();
			} else if ("Game2".equals(sceneName)) {
				GameProScene.back();
			}
			// Back is consumed on every path, so only the matched scene's back() decides whether
			// the game closes.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public static void showAdmobBanner() {
		// Scene code can call in from the engine's update thread, but views may only change on the
		// UI thread, hence runOnUiThread.
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				context.adView.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * GONE and INVISIBLE look the same here, because the game's view fills the FrameLayout under
	 * the banner either way.
	 */
	public static void HideAdmobBanner() {
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				context.adView.setVisibility(View.GONE);
			}
		});
	}

	public static void showAdmobInterstitial() {
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				context.interstitialAd.show();
			}
		});
	}

	public static void showMobilecoreOfferwall() {
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MobileCore.showOfferWall(context);
			}
		});
	}

	/**
	 * Opens one leaderboard, or all of them for "".
	 */
	public static void openLeaderBoard(final String leaderboardId) {
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The intent is started for a result under REQUEST_LEADERBOARD.
				context.startActivityForResult(context.leaderboardsClient.getLeaderboardIntent(leaderboardId),
						REQUEST_LEADERBOARD);
			}
		});
	}

	/**
	 * Sends a score to the leaderboard of its mode: 1 beginner, 2 pro. The time span is the Play
	 * Games one the scenes mean (2, all time); a score submitted to a leaderboard counts in every
	 * span, so it does not change the submission.
	 */
	public static void submitScoreToLeaderBoard(int score, int timeSpan, int mode) {
		// Unlike the other helpers, this call is not posted to the UI thread. Any mode other than
		// 1 selects the pro board; for example, mode 0 or 3 sends the score to leaderboard_pro.
		context.leaderboardsClient.submitScore(context.getString(
				mode == 1 ? R.string.leaderboard_beginner : R.string.leaderboard_pro), score);
	}

	public static void shareIt(final String text) {
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("text/plain");
				// share_text formats the given text into its message; after a round ending at
				// score N, the tests expect "My score is N. Can you beat me?".
				share.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_text, text));
				// The chooser lets the player pick an app; the send intent travels inside it as
				// EXTRA_INTENT.
				context.startActivity(Intent.createChooser(share, context.getString(R.string.share_title)));
			}
		});
	}

	public static void rateApp() {
		openStore("market://details?id=" + context.getPackageName());
	}

	public static void moreGames() {
		openStore(context.getString(R.string.more_games_url));
	}

	/**
	 * Both store links go through here: any URI is opened with ACTION_VIEW on the UI thread.
	 */
	private static void openStore(final String uri) {
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
			}
		});
	}
}
