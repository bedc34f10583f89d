/*
 * Tests the live wallpaper service RelaxNight_6 by running its engine on a TestSurface, 480 by 800
 * unless a test changes it, and advancing Robolectric's main looper clock to produce frames.
 * Checks read pixel colours from the last frame, image loader cache keys to see which drawables
 * were decoded and at what size, and the intents the service starts. Every test gets its own
 * service and surface, and the shared ImageLoader singleton is destroyed after each test.
 */
package com.alvalix.night;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.SeekBar;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * NATIVE graphics mode draws real pixels, so getPixel returns the colours that were actually
 * painted.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RelaxNight_6Test {
	// Colours of the placeholder art in res/drawable-nodpi.
	private static final int PORTRAIT_SKY = Color.rgb(40, 24, 88), LANDSCAPE_SKY = Color.rgb(16, 32, 80),
			TREE = Color.rgb(121, 85, 72), FALLING_STAR = Color.rgb(255, 224, 130);

	/**
	 * JUnit builds a new instance for each test, so every test gets its own service and surface.
	 */
	private final RelaxNight_6 service = Robolectric.setupService(RelaxNight_6.class);
	private final SharedPreferences prefs = service.getSharedPreferences((String) null, Context.MODE_PRIVATE);
	private final ShadowLooper looper = shadowOf(Looper.getMainLooper());
	private final TestSurface surface = new TestSurface(480, 800);

	@After
	public void stopImageLoader() {
		// ImageLoader is a process-wide singleton; destroying it makes the next test's engine
		// start with an empty memory cache, so the decode counts below hold.
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().destroy();
		}
	}

	/**
	 * The memory cache keys an image by its URI plus a "_WxH" suffix, so the list holds one entry
	 * for each size at which the drawable was decoded.
	 */
	private static List<String> decoded(int drawable) {
		return MemoryCacheUtils.findCacheKeysForImageUri("drawable://" + drawable,
				ImageLoader.getInstance().getMemoryCache());
	}

	private static void tap(RelaxNight_6.MyWallpaperEngine engine, float x, float y) {
		engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	/**
	 * The colour must match exactly, so anti-aliased edge pixels do not count.
	 */
	private boolean shows(int color) {
		int[] pixels = new int[surface.frame.getWidth() * surface.frame.getHeight()];
		surface.frame.getPixels(pixels, 0, surface.frame.getWidth(), 0, 0, surface.frame.getWidth(),
				surface.frame.getHeight());
		for (int pixel : pixels) {
			if (pixel == color) return true;
		}
		return false;
	}

	/** Runs frames, a second at a time, until the frame shows the colour or not (at most 5 minutes). */
	private void runUntil(int color, boolean shown) {
		for (int second = 0; second < 300 && shows(color) != shown; second++) {
			looper.idleFor(Duration.ofSeconds(1));
		}
		// The loop stops early once the condition holds, and this assert reports the case where
		// 300 seconds were not enough.
		assertEquals(shown, shows(color));
	}

	@Test
	public void drawsTheSceneWhileVisibleAndRebuildsItOnRotation() {
		RelaxNight_6.MyWallpaperEngine engine = surface.start(service);
		looper.idle();
		// Only the first frame has run, because the looper is idled without moving its clock
		// forward.
		assertEquals(1, surface.frames);
		for (int drawable : new int[] {R.drawable.sky_port_6, R.drawable.bari_vogel_6, R.drawable.pema_6,
				R.drawable.nuvolete_6, R.drawable.deer_6, R.drawable.fallingsi_6, R.drawable.fallingsi2_6,
				R.drawable.fallingverti_6, R.drawable.leaf_6}) {
			assertEquals(1, decoded(drawable).size());
		}
		assertEquals(2, decoded(R.drawable.star_6).size()); // large and small star
		// The portrait sky is 0.724*H wide and H high, decoded at twice that size.
		assertEquals(Arrays.asList("drawable://" + R.drawable.sky_port_6 + "_1158x1600"),
				decoded(R.drawable.sky_port_6));
		// In portrait only sky_port_6 is decoded. Sky_6 is decoded only after the rotation below,
		// at 1600x1065, twice the 800-pixel width.
		assertTrue(decoded(R.drawable.sky_6).isEmpty());
		assertEquals(PORTRAIT_SKY, surface.frame.getPixel(2, 2));
		// Row 797 lies below the scene's art, where the frame stays black.
		assertEquals(Color.BLACK, surface.frame.getPixel(2, 797));

		looper.idleFor(Duration.ofSeconds(1));
		// At the default 35 frames per second, one second gives more than 30 frames.
		assertTrue(surface.frames > 30);
		surface.missNext = true; // one frame without a canvas does not end the loop
		int drawn = surface.frames;
		looper.idleFor(Duration.ofSeconds(1));
		assertTrue(surface.frames > drawn + 30);
		// Once the engine is hidden, the frame count must not grow while time passes.
		engine.onVisibilityChanged(false);
		int frames = surface.frames;
		looper.idleFor(Duration.ofSeconds(1));
		assertEquals(frames, surface.frames);

		surface.frame = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
		// The surface is swapped for a landscape bitmap before onSurfaceChanged, so the engine
		// rebuilds the scene for 800 by 480 and decodes the landscape sky and bari_madh_6.
		engine.onSurfaceChanged(surface, 0, 800, 480);
		engine.onVisibilityChanged(true);
		looper.idle();
		assertEquals(Arrays.asList("drawable://" + R.drawable.sky_6 + "_1600x1065"), decoded(R.drawable.sky_6));
		assertEquals(1, decoded(R.drawable.bari_madh_6).size());
		assertEquals(LANDSCAPE_SKY, surface.frame.getPixel(2, 2));
	}

	@Test
	public void tapOnTheTreeMakesTheStarsFallAndReturn() {
		RelaxNight_6.MyWallpaperEngine engine = surface.start(service);
		looper.idleFor(Duration.ofSeconds(1)); // Robolectric's clock starts near 0: no double tap
		// The tap point is first checked to be on the tree, so the tap below hits it.
		assertEquals(TREE, surface.frame.getPixel(240, 600));
		tap(engine, 240, 600);
		looper.idleFor(Duration.ofMillis(100));
		assertTrue(shows(FALLING_STAR));
		// The falling stars must leave the frame before a white, full-brightness star appears
		// again.
		runUntil(FALLING_STAR, false);
		runUntil(Color.WHITE, true); // a star at full brightness

		looper.idleFor(Duration.ofMillis(300)); // not a double tap
		tap(engine, 20, 100); // the sky
		looper.idleFor(Duration.ofMillis(100));
		// A tap on the sky, outside the tree, starts no fall.
		assertFalse(shows(FALLING_STAR));
	}

	@Test
	public void doubleTapOpensTheSettingsUnlessTurnedOff() {
		RelaxNight_6.MyWallpaperEngine engine = surface.start(service);
		// WallpaperService.Engine keeps FLAG_NOT_TOUCHABLE in its private window flags until touch
		// events are enabled, so a clear flag shows the engine asked for taps.
		int windowFlags = ReflectionHelpers.getField(engine, "mWindowFlags");
		assertEquals(0, windowFlags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

		looper.idleFor(Duration.ofSeconds(1)); // Robolectric's clock starts near 0
		tap(engine, 20, 100);
		assertNull(shadowOf(service.getApplication()).getNextStartedActivity());
		// Both taps come at the same clock time, so the second counts as a double tap.
		tap(engine, 20, 100);
		Intent settings = shadowOf(service.getApplication()).getNextStartedActivity();
		assertEquals(Prefset_6.class.getName(), settings.getComponent().getClassName());
		// The activity is started from the service, not from an activity, so it needs
		// FLAG_ACTIVITY_NEW_TASK.
		assertTrue((settings.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		// Once showthis is false, a double tap starts nothing.
		prefs.edit().putBoolean("showthis", false).commit();
		tap(engine, 20, 100);
		tap(engine, 20, 100);
		assertNull(shadowOf(service.getApplication()).getNextStartedActivity());
	}

	@Test
	public void barsMovedInTheSettingsReachTheNextFrame() {
		surface.start(service);
		looper.idleFor(Duration.ofSeconds(2));
		// Each wait is the frame delay less the time since the previous frame, so frames come in
		// pairs: 1 ms and 27 ms apart at the default 35 frames/sec, 1 ms and 999 ms at 1.
		int frames = surface.frames;
		assertTrue(frames > 100);

		// The settings screen writes to the same preferences store, and the running service picks
		// up the change.
		Prefset_6 settings = Robolectric.buildActivity(Prefset_6.class).setup().get();
		((SeekBar) settings.findViewById(R.id.seekBar1_6)).setProgress(49);
		((SeekBar) settings.findViewById(R.id.seekBar2_6)).setProgress(50);
		((SeekBar) settings.findViewById(R.id.seekBar3_6)).setProgress(0);
		// At 35 frames per second the wait is at most 27 ms, so within 100 ms a frame reads the
		// new settings.
		looper.idleFor(Duration.ofMillis(100)); // the next frame
		frames = surface.frames;
		looper.idleFor(Duration.ofSeconds(2));
		assertTrue(surface.frames - frames <= 4);
		// The service keeps its own converted values, which are read by reflection: meteor bar 49
		// gives meteor_freq_6 0, and deer bar 50 gives deer_freq_6 1000.
		assertEquals(0, (int) ReflectionHelpers.getField(service, "meteor_freq_6"));
		assertEquals(1000f, (float) ReflectionHelpers.getField(service, "deer_freq_6"), 0f);
	}
}
