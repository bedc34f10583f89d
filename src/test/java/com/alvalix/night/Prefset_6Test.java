/*
 * Tests the settings screen Prefset_6 under Robolectric, driving its three seek bars and buttons
 * and checking both the numbers it shows and what it stores. The numbers live in the unnamed
 * shared preferences, where the wallpaper and the other tests read them. Ads reach the screen only
 * through AvocarrotCustom.ADS, so each test opens the screen after choosing what that list holds,
 * and the list is cleared after each test.
 */
package com.alvalix.night;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.avocarrot.androidsdk.AvocarrotCustom;
import com.avocarrot.androidsdk.CustomModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Prefset_6Test {
	/**
	 * ADS is static and outlives a test, so it is emptied here; otherwise a later test would open
	 * the screen with a visible ad panel.
	 */
	@After
	public void serveNoAds() {
		AvocarrotCustom.ADS.clear();
	}

	/**
	 * setup() runs the activity through create, start and resume, so the bars are already filled
	 * from the stored preferences.
	 */
	private static Prefset_6 open() {
		return Robolectric.buildActivity(Prefset_6.class).setup().get();
	}

	/**
	 * Reads the same null-named preferences store that the screen, the wallpaper service and the
	 * rating prompt use.
	 */
	private static SharedPreferences prefs(Prefset_6 screen) {
		return screen.getSharedPreferences((String) null, Context.MODE_PRIVATE);
	}

	private static String text(Prefset_6 screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static SeekBar bar(Prefset_6 screen, int id) {
		return screen.findViewById(id);
	}

	/**
	 * Sends only a touch-down event with no up or click after it, so the screen's controls must
	 * act on the down event alone.
	 */
	private static void press(Prefset_6 screen, int id) {
		screen.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
	}

	/**
	 * Sets every bar to the same progress; each bar's listener then shows and stores its own
	 * number.
	 */
	private static void moveBars(Prefset_6 screen, int progress) {
		bar(screen, R.id.seekBar1_6).setProgress(progress);
		bar(screen, R.id.seekBar2_6).setProgress(progress);
		bar(screen, R.id.seekBar3_6).setProgress(progress);
	}

	/** The numbers that the screen shows and saves: meteor freq, deer freq, frames/sec. */
	private static void assertNumbers(Prefset_6 screen, int meteor, int deer, int frames) {
		assertEquals("" + meteor, text(screen, R.id.textbutton1_6));
		assertEquals("" + deer, text(screen, R.id.textbutton2_6));
		assertEquals("" + frames, text(screen, R.id.textbutton3_6));
		// The getInt defaults are 0, so these checks fail if nothing was stored.
		assertEquals(meteor, prefs(screen).getInt("metfreq_6", 0));
		assertEquals(deer, prefs(screen).getInt("deerfreq_6", 0));
		assertEquals(frames, prefs(screen).getInt("framerate_6", 0));
	}

	@Test
	public void eachBarShowsAndSavesItsNumber() {
		Prefset_6 screen = open();
		// Progress 9 becomes meteor 10 and frames 10 (progress plus one) but deer 9 (progress as
		// it is), and the same offsets apply to the default values below.
		moveBars(screen, 9);
		assertNumbers(screen, 10, 9, 10);
		// Opened again on the stored numbers, the screen reports no change to the wallpaper.
		assertNumbers(open(), 10, 9, 10);
		// These are static fields, so the check sees the state left by the second opening.
		assertFalse(Prefset_6.newSettings_6 || Prefset_6.modified_6[0] || Prefset_6.modified_6[1]
				|| Prefset_6.modified_6[2]);
	}

	@Test
	public void showThisLabelTogglesBothWays() {
		Prefset_6 screen = open();
		press(screen, R.id.showthis_6);
		// Each getBoolean default is the opposite of the expected value, so the check proves the
		// value was stored rather than defaulted.
		assertFalse(prefs(screen).getBoolean("showthis", true));
		assertEquals("Don't show this on double click", text(screen, R.id.showthis_6));
		press(screen, R.id.showthis_6);
		assertTrue(prefs(screen).getBoolean("showthis", false));
		assertEquals("Show this on double click", text(screen, R.id.showthis_6));
	}

	@Test
	public void defaultValuesPutBackTheStartingNumbers() {
		// The bars and the label are first moved away from their defaults, so the reset is seen to
		// change something.
		Prefset_6 screen = open();
		moveBars(screen, 2);
		press(screen, R.id.showthis_6);
		press(screen, R.id.deafult_6);
		// Default progress 14, 25 and 34 show as 15, 25 and 35, by the same offsets as in the
		// first test.
		assertEquals(14, bar(screen, R.id.seekBar1_6).getProgress());
		assertEquals(25, bar(screen, R.id.seekBar2_6).getProgress());
		assertEquals(34, bar(screen, R.id.seekBar3_6).getProgress());
		assertNumbers(screen, 15, 25, 35);
		assertTrue(prefs(screen).getBoolean("showthis", false));
		assertEquals("Show this on double click", text(screen, R.id.showthis_6));
	}

	@Test
	public void adPanelShowsAServedAdAndHandsOnItsClick() {
		// With ADS empty the listener gets an empty list, and the panel stays invisible.
		assertEquals(View.INVISIBLE, open().findViewById(R.id.container_prefs_6).getVisibility());

		Bitmap image = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		// The ad has to be in ADS before open(), because loadAd copies the list when it is called
		// and delivers the copy through the main looper.
		AvocarrotCustom.ADS.add(new CustomModel("Night sky tours", "Book", image, "https://ads.test/night"));
		Prefset_6 screen = open();
		for (int id : new int[] {R.id.container_prefs_6, R.id.ad_image_prefs_6, R.id.ad_text_prefs_6,
				R.id.ad_button_prefs_6, R.id.sponsorized_prefs_6}) {
			assertEquals(View.VISIBLE, screen.findViewById(id).getVisibility());
		}
		assertEquals("Night sky tours", text(screen, R.id.ad_text_prefs_6));
		// The button label may carry surrounding spaces, so only its trimmed text is compared.
		assertEquals("Book", text(screen, R.id.ad_button_prefs_6).trim());
		assertEquals("Ad", text(screen, R.id.sponsorized_prefs_6));
		ImageView adImage = screen.findViewById(R.id.ad_image_prefs_6);
		assertSame(image, ((BitmapDrawable) adImage.getDrawable()).getBitmap());

		// A click goes through handleClick, which starts an ACTION_VIEW intent on the ad's click
		// URL.
		screen.findViewById(R.id.ad_button_prefs_6).performClick();
		Intent opened = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("https://ads.test/night", opened.getDataString());
	}
}
