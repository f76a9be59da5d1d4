/*
 * Updates the current scene every 16 ms on the main looper with the seconds passed, and scales
 * view touches into camera coordinates for the scene. Unlike AndEngine, which updates on its own
 * thread and renders through OpenGL, this stub draws nothing.
 */
package org.anddev.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.anddev.andengine.audio.sound.SoundManager;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

/**
 * Stand-in for the GLES1 AndEngine engine: updates the current scene once a frame on the main
 * looper with the seconds passed, and turns touches on its view into scene touches in camera
 * coordinates. Nothing is drawn.
 */
public class Engine implements View.OnTouchListener {
	private static final long FRAME_MILLIS = 16;

	private final Camera mCamera;
	private final SoundManager mSoundManager;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private Scene mScene;
	private long mLastTick;
	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			final long now = SystemClock.uptimeMillis();
			final float secondsElapsed = (now - Engine.this.mLastTick) / 1000f;
			Engine.this.mLastTick = now;
			if (Engine.this.mScene != null) {
				Engine.this.mScene.onUpdate(secondsElapsed);
			}
			Engine.this.mHandler.postDelayed(this, FRAME_MILLIS);
		}
	};

	public Engine(final EngineOptions pEngineOptions) {
		this.mCamera = pEngineOptions.getCamera();
		this.mSoundManager = pEngineOptions.needsSound() ? new SoundManager() : null;
	}

	public SoundManager getSoundManager() {
		return this.mSoundManager;
	}

	public Scene getScene() {
		return this.mScene;
	}

	public void setScene(final Scene pScene) {
		this.mScene = pScene;
	}

	public void start() {
		this.mHandler.removeCallbacks(this.mTick);
		this.mLastTick = SystemClock.uptimeMillis();
		this.mHandler.postDelayed(this.mTick, FRAME_MILLIS);
	}

	public void stop() {
		this.mHandler.removeCallbacks(this.mTick);
	}

	@Override
	public boolean onTouch(final View pView, final MotionEvent pEvent) {
		if (this.mScene != null && pView.getWidth() > 0 && pView.getHeight() > 0) {
			final float x = this.mCamera.getMinX() + pEvent.getX() * this.mCamera.getWidth() / pView.getWidth();
			final float y = this.mCamera.getMinY() + pEvent.getY() * this.mCamera.getHeight() / pView.getHeight();
			this.mScene.onSceneTouchEvent(new TouchEvent(pEvent.getActionMasked(), x, y));
		}
		return true;
	}
}
