/*
 * Tests the rating prompt Rate_us_6, checking which page each choice opens, the result code it
 * returns and whether the stored rate_us flag is cleared. Every case opens a new prompt with
 * rate_us set to true. The first test then makes Robolectric resolve intents strictly, so that
 * only a registered browser can handle a web link.
 */
package com.alvalix.night;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class Rate_us_6Test {
	/**
	 * The application's null-named store is the one the prompt writes, so the test can read back
	 * the prompt's writes.
	 */
	private final SharedPreferences prefs =
			RuntimeEnvironment.getApplication().getSharedPreferences((String) null, Context.MODE_PRIVATE);

	private Rate_us_6 open() {
		// commit() writes synchronously, so the flag is in place before the activity reads it
		// during setup.
		prefs.edit().putBoolean("rate_us", true).commit();
		return Robolectric.buildActivity(Rate_us_6.class).setup().get();
	}

	private static void press(Rate_us_6 prompt, int id) {
		prompt.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
	}

	@Test
	public void rateNowOpensTheStorePageOrElseTheWebPage() {
		Rate_us_6 prompt = open();
		press(prompt, R.id.rate_us_6);
		// By default Robolectric starts any intent without resolving it, so the store's market
		// link succeeds.
		assertEquals("market://details?id=com.alvalix.night", shadowOf(prompt).getNextStartedActivity().getDataString());
		assertFalse(prefs.getBoolean("rate_us", true));
		assertTrue(prompt.isFinishing());

		// No store app: only a browser answers.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		ComponentName browser = new ComponentName("org.browser", "org.browser.Main");
		packages.addActivityIfNotPresent(browser);
		IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
		web.addCategory(Intent.CATEGORY_DEFAULT);
		web.addDataScheme("https");
		packages.addIntentFilterForActivity(browser, web);
		prompt = open();
		press(prompt, R.id.rate_us_6);
		assertEquals("https://play.google.com/store/apps/details?id=com.alvalix.night",
				shadowOf(prompt).getNextStartedActivity().getDataString());
		assertFalse(prefs.getBoolean("rate_us", true));
		assertTrue(prompt.isFinishing());
	}

	@Test
	public void otherChoicesCloseWithResult123() {
		Rate_us_6 prompt = open();
		// "Never" closes the prompt and clears rate_us, just as rating does.
		press(prompt, R.id.never_6);
		assertEquals(123, shadowOf(prompt).getResultCode());
		assertTrue(prompt.isFinishing());
		assertFalse(prefs.getBoolean("rate_us", true));

		prompt = open();
		press(prompt, R.id.exit_6);
		assertEquals(123, shadowOf(prompt).getResultCode());
		assertTrue(prompt.isFinishing());
		// Exit and Back close the prompt with the same result code but leave rate_us at true.
		assertTrue(prefs.getBoolean("rate_us", false));

		prompt = open();
		prompt.onBackPressed();
		assertEquals(123, shadowOf(prompt).getResultCode());
		assertTrue(prompt.isFinishing());
		assertTrue(prefs.getBoolean("rate_us", false));
	}
}
