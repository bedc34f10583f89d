/*
 * Shows a full-screen rating prompt with three buttons: rate now, decline, or remind later.
 * onCreate styles the buttons and message through sizeColorStringTEXT_6 and gives each button the
 * touch listener from zoomOutEffect. On finger-down that listener plays the press animation and
 * then acts on the view id. Rate and decline both store false under "rate_us"; decline,
 * remind-later and back also return result code 123 before closing.
 */
package com.alvalix.night;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

@SuppressLint("InlinedApi") 
public class Rate_us_6 extends Activity 
{
	/**
	 * Held so the anonymous touch listener can reach the activity for startActivity and
	 * getPackageName.
	 */
	private Activity thisactivity = this;	
	private TextView comment;
	private Button rate_us_6, never_6,exit_6;
	private SharedPreferences mPrefs;
	private Typeface typface;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);			
	    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.rate_us_6);
		mPrefs = getSharedPreferences((String) null, MODE_PRIVATE);	
		// Built once and reused by every sizeColorStringTEXT_6 call, so it has to exist before the
		// text setup below runs.
		typface = Typeface.create("sans-serif-light", Typeface.NORMAL);		
		
		comment = findViewById(R.id.comment_6);
		rate_us_6 = findViewById(R.id.rate_us_6); 
		zoomOutEffect(rate_us_6);
		never_6 = findViewById(R.id.never_6); 
		zoomOutEffect(never_6);
		exit_6 = findViewById(R.id.exit_6); 
		zoomOutEffect(exit_6);
		
		sizeColorStringTEXT_6(rate_us_6,22,Color.WHITE,"Rate Now");
		sizeColorStringTEXT_6(never_6,22,Color.WHITE,"No,Thanks");
		sizeColorStringTEXT_6(exit_6,22,Color.WHITE,"Remind me later");
		sizeColorStringTEXT_6(comment,25,Color.WHITE,"If you like this app,\nplease rate it. Thanks!");
	}
	
	@SuppressLint("ClickableViewAccessibility") 
	void zoomOutEffect(final View button) {
		button.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch (View v, MotionEvent e) {    	
				// Only ACTION_DOWN is handled, so each action fires as soon as the finger touches,
				// not on release; returning false leaves the event unconsumed.
				switch (e.getAction()) {
					case MotionEvent.ACTION_DOWN:
						clickEffectdown_6(v);
							switch(v.getId()) {
								case R.id.rate_us_6:
									mPrefs.edit().putBoolean("rate_us", false).commit();
									try {
										// The market scheme targets an installed store app; if no
										// app handles it, the thrown ActivityNotFoundException
										// falls back to the web store page.
										thisactivity.startActivity( new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id="+thisactivity.getPackageName())));	    			}
									catch (android.content.ActivityNotFoundException e1) 
									{
										openBrowser_6(thisactivity,"https://play.google.com/store/apps/details?id="+thisactivity.getPackageName());	    			}
									mPrefs.edit().putBoolean("rate_us", false).commit();
									finish();	
									break;
								case R.id.never_6:
									mPrefs.edit().putBoolean("rate_us", false).commit();
									// The rate path never calls setResult, so the caller sees the
									// default result there and 123 only for decline or
									// remind-later.
									setResult(123);
									finish();	
									break;
								case R.id.exit_6:
									setResult(123);
									finish();	
									break;
							}
						break;
				}
				return false;
			}
		});		
	}

    public static void openBrowser_6(final Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Starts the intent only if some activity resolves it; otherwise the call silently does
        // nothing.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }
	
	void clickEffectdown_6(View but) {
		but.clearAnimation();
	    AnimatorSet light_downup = new AnimatorSet();
	    AnimatorSet glow_down = new AnimatorSet();
	    AnimatorSet glow_up = new AnimatorSet();		
			// Press feedback: an instant shrink to 75% size, then an instant return to full size
			// after a 50 ms delay, since both durations are zero.
			glow_down.playTogether (
		    	    ObjectAnimator.ofFloat(but, "scaleX", .75f),
		    	    ObjectAnimator.ofFloat(but, "scaleY", .75f)
			    );
			glow_down.setDuration(0);
			glow_up.playTogether (
		    	    ObjectAnimator.ofFloat(but, "scaleX", 1f),
		    	    ObjectAnimator.ofFloat(but, "scaleY", 1f)
		    	 );
			glow_up.setDuration(0);
			glow_up.setStartDelay(50);

			light_downup.playSequentially(glow_down, glow_up);			
			light_downup.start();
	}
	
	void sizeColorStringTEXT_6(TextView text,float size,int color,String string) {
		text.setTextSize(size);
		text.setText(string);
		text.setTextColor(color);
		text.setGravity(Gravity.CENTER);
		text.setTypeface(typface, Typeface.NORMAL);
	}
	
    @Override
    public void onBackPressed() {
    	// The result is set before finishing so that the caller receives it.
    	setResult(123);
    	finish();
        super.onBackPressed();
    }
}
