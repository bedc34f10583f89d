package com.alvalix.night;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Surface;
import android.view.SurfaceHolder;

import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Plays the wallpaper host's part, which Robolectric leaves out: a surface whose canvas draws
 * into {@link #frame}, and an engine of {@link RelaxNight_6} that draws on it.
 */
class TestSurface extends ShadowSurfaceView.FakeSurfaceHolder {
	Bitmap frame;
	int frames;
	/** When set, the next lockCanvas gives no canvas, as while the host recreates the surface. */
	boolean missNext;
	private final Surface surface = new Surface() {
		@Override
		public boolean isValid() {
			return true;
		}
	};

	TestSurface(int width, int height) {
		frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	}

	@Override
	public Canvas lockCanvas() {
		if (missNext) {
			missNext = false;
			return null;
		}
		frames++;
		return new Canvas(frame);
	}

	@Override
	public Surface getSurface() {
		return surface;
	}

	/** An engine as onCreateEngine makes it, created and shown on this surface. */
	RelaxNight_6.MyWallpaperEngine start(RelaxNight_6 service) {
		RelaxNight_6.MyWallpaperEngine engine = service.new MyWallpaperEngine() {
			@Override
			public SurfaceHolder getSurfaceHolder() {
				return TestSurface.this;
			}
		};
		engine.onCreate(this);
		engine.onSurfaceChanged(this, 0, frame.getWidth(), frame.getHeight());
		engine.onVisibilityChanged(true);
		return engine;
	}
}
