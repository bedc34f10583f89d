package com.alvalix.night;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the wallpaper as the host does, on a screen of -Dsize=WxH (1080x1920 by default), lets
 * it run for five seconds and saves the last frame as target/wallpaper.png. Run by the README's
 * start command; not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartWallpaper {
	@Test
	public void run() throws Exception {
		String[] size = System.getProperty("size", "1080x1920").split("x");
		int width = Integer.parseInt(size[0]), height = Integer.parseInt(size[1]);
		RuntimeEnvironment.setQualifiers("w" + width + "dp-h" + height + "dp");
		TestSurface surface = new TestSurface(width, height);
		surface.start(Robolectric.setupService(RelaxNight_6.class));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		File png = new File("target/wallpaper.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			surface.frame.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Wallpaper frame: " + png.getAbsolutePath() + " (" + width + "x" + height
				+ ", " + surface.frames + " frames drawn)");
	}
}
