/*
 * Runs a full-screen settings screen with three sliders for whole numbers kept in shared
 * preferences under metfreq_6, deerfreq_6 and framerate_6 (defaults 15, 25 and 35), plus a tap
 * toggle for the showthis flag and a button that restores the defaults. onCreate reads the stored
 * numbers, fills the labels and sliders, and only then attaches the slider listeners, so each
 * later slider change is written through save and marked in the static flags. Every size is scaled
 * from the screen height through dptoh and topx, and all layout rules are set in code by
 * set_layout. An ad panel stays hidden until the ad SDK delivers an ad, and then filloanim reveals
 * it.
 */
package com.alvalix.night;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.avocarrot.androidsdk.AvocarrotCustom;
import com.avocarrot.androidsdk.AvocarrotCustomListener;
import com.avocarrot.androidsdk.CustomModel;

import java.util.List;

public class Prefset_6 extends Activity {
	private TextView showthis,sponsorized_6,ads_text_6;
	private SharedPreferences mPrefs;
	private SeekBar seekbar1_6,seekbar2_6,seekbar3_6;
	private ImageView container_6,ad_image_6;
	/**
	 * These are static, so they outlive this instance; onCreate resets both to false, and save
	 * sets newSettings_6 once a slider changes a value.
	 */
	static boolean newSettings_6,nderroback_6;
	private WindowManager    wm;
	private DisplayMetrics   metrics = new DisplayMetrics();
	/**
	 * The three id arrays below are indexed 0 to 2 in slider order, and this array's length sizes
	 * nrtacchette_6, button_text and vlera_6, so a new setting needs every array extended
	 * together.
	 */
	private int[] textbuttonId ={R.id.textbutton1_6,R.id.textbutton2_6,R.id.textbutton3_6};
	/**
	 * Holds the current value of each setting, from index 0 for seekbar1_6 to 2 for seekbar3_6;
	 * the slider listener and the default button keep it in step with the labels and the
	 * preferences.
	 */
	private int nrtacchette_6[] =new int [textbuttonId.length];
	private int [] button_textId={R.id.txt1_6,R.id.txt2_6,R.id.txt3_6};
	private Button button_text[] = new Button[textbuttonId.length];
	private Button ad_button_6,deafult_6;
	/**
	 * This flag is static; onCreate and onResume set it true, and a back press sets it false.
	 */
	static boolean stop;
	private TextView vlera_6[] = new TextView[textbuttonId.length];
	/**
	 * Holds a static change mark for each setting, using the same indices as nrtacchette_6;
	 * onCreate clears them, save sets one at a time and saveall sets all three.
	 */
	static boolean modified_6[]= new boolean[3];
	private Animation zoombutton_6;
	private Typeface typface_6;

	/**
	 * Holds the screen height in pixels, the one base for every size that dptoh and topx compute.
	 */
	private float	H;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.preferencat_6);
		// Getting Screen Size
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		H=metrics.heightPixels;
		mPrefs=getSharedPreferences((String) null, MODE_PRIVATE);
		stop=true;
		showthis = findViewById(R.id.showthis_6);
		// Touch handling for showthis and deafult_6 goes through zoomOutEffect, which picks its
		// action from the view id.
		zoomOutEffect(showthis);
		seekbar1_6 = findViewById(R.id.seekBar1_6);
		seekbar2_6 = findViewById(R.id.seekBar2_6);
		seekbar3_6 = findViewById(R.id.seekBar3_6);
		typface_6=Typeface.create("sans-serif-light", Typeface.NORMAL);
		zoombutton_6 = AnimationUtils.loadAnimation(this, R.anim.zoombuttonka_6);
		newSettings_6=false;
		int i=0;
		while (i<textbuttonId.length){
			modified_6[i]=false;
			i++;
		}
		nderroback_6=false;
		wm=(WindowManager)getSystemService(WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);
		ads_text_6 = findViewById(R.id.ad_text_prefs_6);
		sponsorized_6 = findViewById(R.id.sponsorized_prefs_6);
		ad_button_6 = findViewById(R.id.ad_button_prefs_6);
		ad_image_6 = findViewById(R.id.ad_image_prefs_6);
		container_6 = findViewById(R.id.container_prefs_6);
		// Both id arrays are read in the same order, so index i pairs a number label with its name
		// label.
		for (i=0;i<textbuttonId.length;i++){
			vlera_6[i] = findViewById(textbuttonId[i]);
			button_text[i] = findViewById(button_textId[i]);	
		}
		deafult_6 = findViewById(R.id.deafult_6);
		sizeColorStringTEXT_6(deafult_6,topx(18),Color.BLACK,"Default values");
		sizeColorStringTEXT_6(button_text[0],topx(18),Color.BLACK,"  Meteor freq");
		sizeColorStringTEXT_6(button_text[1],topx(18),Color.BLACK,"  Deer freq");
		sizeColorStringTEXT_6(button_text[2],topx(18),Color.BLACK,"  Frames/sec");
		for (i=0;i<textbuttonId.length;i++)
			button_text[i].setGravity(Gravity.CENTER_VERTICAL);
		// These fallbacks match the numbers the default button writes, so a first launch and a
		// reset show the same values.
		nrtacchette_6[0]=mPrefs.getInt("metfreq_6", 15);
		nrtacchette_6[1]=mPrefs.getInt("deerfreq_6", 25);
		nrtacchette_6[2]=mPrefs.getInt("framerate_6", 35);
		for (i=0;i<textbuttonId.length;i++)
			sizeColorStringTEXT_6(vlera_6[i],topx(22),Color.BLACK,""+nrtacchette_6[i]);
		zoomOutEffect(deafult_6);
		showthis();
		// seekbars 1 and 3 are offset by one, seekbar 2 maps directly
		seekbar1_6.setProgress(nrtacchette_6[0]-1);
		seekbar2_6.setProgress(nrtacchette_6[1]);
		seekbar3_6.setProgress(nrtacchette_6[2]-1);
		// Listening starts once the bars show the stored numbers, so opening saves nothing.
		seekbarlistener(seekbar1_6);
		seekbarlistener(seekbar2_6);
		seekbarlistener(seekbar3_6);
		// set_layout hides the ad views, and it runs before runads_6, so they stay hidden until an
		// ad arrives.
		set_layout();
		runads_6();
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Widget heights are only known once the layout has run, so sliders are resized here and
		// not in onCreate. Example: with H=1920, dptoh(30)=90, and a 120 px bar gives scl=0.75.
		float scl=(float)dptoh(30)/seekbar1_6.getHeight();
		RelativeLayout.LayoutParams seekbar_params1 = (RelativeLayout.LayoutParams)seekbar1_6.getLayoutParams();
		// scaleY shrinks the bar about its centre, which leaves a gap of height*0.5*(1-scl) above
		// it, so the margin is reduced by that gap. With the numbers above: 39 - 120*0.5*0.25 =
		// 24. getHeight ignores the scale, so a repeat focus change gives the same result.
		seekbar_params1.topMargin = (int)(dptoh(13) - seekbar1_6.getHeight()*0.5f * (1-scl)) ;
		seekbar1_6.setLayoutParams(seekbar_params1);
		seekbar1_6.setScaleY(scl);

		RelativeLayout.LayoutParams seekbar_params2 = (RelativeLayout.LayoutParams)seekbar2_6.getLayoutParams();
		seekbar_params2.topMargin = (int)(dptoh(13) - seekbar2_6.getHeight()*0.5f * (1-scl)) ;
		seekbar2_6.setLayoutParams(seekbar_params2);
		seekbar2_6.setScaleY(scl);

		RelativeLayout.LayoutParams seekbar_params3 = (RelativeLayout.LayoutParams)seekbar3_6.getLayoutParams();
		seekbar_params3.topMargin = (int)(dptoh(13) - seekbar3_6.getHeight()*0.5f * (1-scl)) ;
		seekbar3_6.setLayoutParams(seekbar_params3);
		seekbar3_6.setScaleY(scl);

	}
	/**
	 * Each row is a 360-unit name label placed below the previous row, with its number label
	 * pinned to the label's right edge and its slider placed left of that number. The slider's top
	 * margin is set later in onWindowFocusChanged.
	 */
	void set_layout(){
		RelativeLayout.LayoutParams showthis_params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		showthis_params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		showthis_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// With H=1920, dptoh(10) gives a margin of 30 px.
		showthis_params.topMargin=dptoh(10);
		showthis.setLayoutParams(showthis_params);

		RelativeLayout.LayoutParams txt1_params = new RelativeLayout.LayoutParams(dptoh(360),
				dptoh(35));
		txt1_params.addRule(RelativeLayout.BELOW,R.id.showthis_6);
		txt1_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		txt1_params.topMargin=dptoh(10);
		button_text[0].setLayoutParams(txt1_params);

		RelativeLayout.LayoutParams textbutton_params1 = new RelativeLayout.LayoutParams(dptoh(35),
				dptoh(35));
		textbutton_params1.addRule(RelativeLayout.ALIGN_BOTTOM,R.id.txt1_6);
		textbutton_params1.addRule(RelativeLayout.ALIGN_RIGHT,R.id.txt1_6);
		textbutton_params1.addRule(RelativeLayout.ALIGN_TOP,R.id.txt1_6);
		vlera_6[0].setLayoutParams(textbutton_params1);

		RelativeLayout.LayoutParams seekbar_params1 = new RelativeLayout.LayoutParams(dptoh(140),
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		seekbar_params1.addRule(RelativeLayout.LEFT_OF,R.id.textbutton1_6);
		seekbar_params1.addRule(RelativeLayout.BELOW,R.id.showthis_6);
		seekbar1_6.setLayoutParams(seekbar_params1);

		RelativeLayout.LayoutParams txt2_params = new RelativeLayout.LayoutParams(dptoh(360),
				dptoh(35));
		txt2_params.addRule(RelativeLayout.BELOW,R.id.txt1_6);
		txt2_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		txt2_params.topMargin=dptoh(10);
		button_text[1].setLayoutParams(txt2_params);

		RelativeLayout.LayoutParams textbutton_params2 = new RelativeLayout.LayoutParams(
				dptoh(35), dptoh(35));
		textbutton_params2.addRule(RelativeLayout.ALIGN_BOTTOM,R.id.txt2_6);
		textbutton_params2.addRule(RelativeLayout.ALIGN_RIGHT,R.id.txt2_6);
		textbutton_params2.addRule(RelativeLayout.ALIGN_TOP,R.id.txt2_6);
		vlera_6[1].setLayoutParams(textbutton_params2);

		RelativeLayout.LayoutParams seekbar_params2 = new RelativeLayout.LayoutParams(dptoh(140),
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		seekbar_params2.addRule(RelativeLayout.LEFT_OF,R.id.textbutton2_6);
		seekbar_params2.addRule(RelativeLayout.BELOW,R.id.txt1_6);
		seekbar2_6.setLayoutParams(seekbar_params2);

		RelativeLayout.LayoutParams txt3_params = new RelativeLayout.LayoutParams(dptoh(360),
				dptoh(35));
		txt3_params.addRule(RelativeLayout.BELOW,R.id.txt2_6);
		txt3_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		txt3_params.topMargin=dptoh(10);
		button_text[2].setLayoutParams(txt3_params);

		RelativeLayout.LayoutParams textbutton_params3 = new RelativeLayout.LayoutParams(
				dptoh(35), dptoh(35));
		textbutton_params3.addRule(RelativeLayout.ALIGN_BOTTOM,R.id.txt3_6);
		textbutton_params3.addRule(RelativeLayout.ALIGN_RIGHT,R.id.txt3_6);
		textbutton_params3.addRule(RelativeLayout.ALIGN_TOP,R.id.txt3_6);
		vlera_6[2].setLayoutParams(textbutton_params3);

		RelativeLayout.LayoutParams seekbar_params3 = new RelativeLayout.LayoutParams(dptoh(140),
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		seekbar_params3.addRule(RelativeLayout.LEFT_OF,R.id.textbutton3_6);
		seekbar_params3.addRule(RelativeLayout.BELOW,R.id.txt2_6);
		seekbar3_6.setLayoutParams(seekbar_params3);

		RelativeLayout.LayoutParams default_params = new RelativeLayout.LayoutParams(dptoh(180),
				dptoh(35));
		default_params.addRule(RelativeLayout.BELOW,R.id.txt3_6);
		default_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		default_params.topMargin=dptoh(10);
		deafult_6.setLayoutParams(default_params);

		// K scales the ad panel. Example with H=1920: the container is dptoh(273.7)=821 px wide
		// and dptoh(305.9)=917 px tall.
		int K=115;
		RelativeLayout.LayoutParams container_params = new RelativeLayout.LayoutParams(dptoh(2.38f*K),
				dptoh(2.66f*K));
		container_params.addRule(RelativeLayout.BELOW,R.id.deafult_6);
		container_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		container_params.topMargin=dptoh(0.14f*K);
		container_6.setLayoutParams(container_params);
		// All ad views start invisible; filloanim is the only method here that shows them again.
		container_6.setVisibility(View.INVISIBLE);

		RelativeLayout.LayoutParams ad_params = new RelativeLayout.LayoutParams(dptoh(2.24f*K),
				dptoh(1.89f*K));
		ad_params.addRule(RelativeLayout.ALIGN_TOP,R.id.container_prefs_6);
		ad_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		ad_params.topMargin=dptoh(0.03f*K);
		ad_image_6.setLayoutParams(ad_params);
		ad_image_6.setVisibility(View.INVISIBLE);

		RelativeLayout.LayoutParams ads_text_params = new RelativeLayout.LayoutParams(dptoh(2.1f*K),
				LayoutParams.WRAP_CONTENT);
		ads_text_params.addRule(RelativeLayout.BELOW,R.id.ad_image_prefs_6);
		ads_text_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		ads_text_params.topMargin=dptoh(0.02f*K);
		ads_text_6.setLayoutParams(ads_text_params);
		ads_text_6.setVisibility(View.INVISIBLE);

		RelativeLayout.LayoutParams ads_button_params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				dptoh(35));
		ads_button_params.addRule(RelativeLayout.BELOW,R.id.ad_text_prefs_6);
		ads_button_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		ads_button_params.topMargin=dptoh(0.1f*K);
		ad_button_6.setLayoutParams(ads_button_params);
		ad_button_6.setVisibility(View.INVISIBLE);

		RelativeLayout.LayoutParams sponsorized_text_params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		sponsorized_text_params.addRule(RelativeLayout.ALIGN_BOTTOM,R.id.ad_button_prefs_6);
		sponsorized_text_params.addRule(RelativeLayout.ALIGN_RIGHT,R.id.ad_image_prefs_6);
		sponsorized_6.setLayoutParams(sponsorized_text_params);
		sponsorized_6.setVisibility(View.INVISIBLE);
	}

	void showthis(){
		// A missing key reads as true, which matches the default-button state.
		if (mPrefs.getBoolean("showthis",true))
			sizeColorStringTEXT_6(showthis,topx(16),Color.WHITE,"Show this on double click");
		else
			sizeColorStringTEXT_6(showthis,topx(16),Color.WHITE,"Don't show this on double click");
	}
	@SuppressLint("ClickableViewAccessibility")
	void zoomOutEffect(final View button){
		button.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only ACTION_DOWN acts, so a toggle or reset happens once, when the finger lands.
				// Returning false leaves the event unconsumed.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					clickEffectdown(v);
					switch(v.getId()){
					case R.id.showthis_6:
						// commit writes at once, so the showthis() call below reads the new value.
						if (mPrefs.getBoolean("showthis",true))
							mPrefs.edit().putBoolean("showthis",false).commit();
						else
							mPrefs.edit().putBoolean("showthis",true).commit();
						showthis();
						break;
					case R.id.deafult_6:
						// The default button rewrites the model first, then the labels, then the
						// bars, so each bar's new progress matches its label.
						nrtacchette_6[0]=15;
						nrtacchette_6[1]=25;
						nrtacchette_6[2]=35;
						mPrefs.edit().putBoolean("showthis",true).commit();

						sizeColorStringTEXT_6(showthis,topx(16),Color.WHITE,"Show this on double click");
						sizeColorStringTEXT_6(vlera_6[0],topx(22),Color.BLACK,""+nrtacchette_6[0]);
						sizeColorStringTEXT_6(vlera_6[1],topx(22),Color.BLACK,""+nrtacchette_6[1]);
						sizeColorStringTEXT_6(vlera_6[2],topx(22),Color.BLACK,""+nrtacchette_6[2]);

						// These setProgress calls reach the slider listeners, which save any value
						// that actually changes. saveall afterwards writes all three numbers
						// whether or not a bar moved.
						seekbar1_6.setProgress(nrtacchette_6[0]-1);
						seekbar2_6.setProgress(nrtacchette_6[1]);
						seekbar3_6.setProgress(nrtacchette_6[2]-1);
						// The reset also writes the sound preference as false, a key this class
						// does not otherwise read.
						mPrefs.edit().putBoolean("sound",false).commit();
						saveall();
						break;

					}
					break;
				}return false;
			}
		});
	}
	/**
	 * Gives press feedback by snapping the view to 75% scale and restoring full size 50 ms later.
	 * clearAnimation first stops a view animation such as zoombutton_6 on the ad button.
	 */
	void clickEffectdown(View but)
	{ 
		but.clearAnimation();AnimatorSet downUp  = new AnimatorSet();
		AnimatorSet down = new AnimatorSet();AnimatorSet up = new AnimatorSet();
		down.playTogether(ObjectAnimator.ofFloat(but, "scaleX", 0.75f),
				ObjectAnimator.ofFloat(but, "scaleY", 0.75f));down.setDuration(0);up.playTogether(
						ObjectAnimator.ofFloat(but, "scaleX", 1f),
						ObjectAnimator.ofFloat(but, "scaleY", 1f));up.setDuration(0);up.setStartDelay(50);
		downUp.playSequentially(down, up);downUp.start(); }
	/**
	 * Only the key for index nr is written. An nr outside 0 to 2 writes nothing and then overruns
	 * modified_6.
	 */
	void save(int nr){
		if (nr==0)
			mPrefs.edit().putInt("metfreq_6",nrtacchette_6[0]).commit();
		if (nr==1)
			mPrefs.edit().putInt("deerfreq_6",nrtacchette_6[1]).commit();
		if (nr==2)
			mPrefs.edit().putInt("framerate_6",nrtacchette_6[2]).commit();
		modified_6[nr]=true;
		newSettings_6=true;
	}
	/**
	 * Writes all three values and marks all three as modified. Unlike save, it does not touch
	 * newSettings_6.
	 */
	void saveall(){
		mPrefs.edit().putInt("metfreq_6",nrtacchette_6[0]).commit();
		mPrefs.edit().putInt("deerfreq_6",nrtacchette_6[1]).commit();
		mPrefs.edit().putInt("framerate_6",nrtacchette_6[2]).commit();
		modified_6[0]=true;
		modified_6[1]=true;
		modified_6[2]=true;
	}
	/**
	 * The size is in raw pixels, so callers pass topx results. The typeface is the light
	 * sans-serif made in onCreate.
	 */
	void sizeColorStringTEXT_6(TextView text,float size,int color,String string){
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		text.setText(string);text.setTextColor(color);text.setGravity(Gravity.CENTER);
		text.setTypeface(typface_6,Typeface.NORMAL);
	}
	/**
	 * This overload has the same effect as the View version, except that the restore lasts 10 ms.
	 * Java picks it only when the argument's static type is Button.
	 */
	void clickEffectdown(Button but)
	{but.clearAnimation();AnimatorSet downUp  = new AnimatorSet();AnimatorSet down = new AnimatorSet();AnimatorSet up = new AnimatorSet();
	down.playTogether(ObjectAnimator.ofFloat(but, "scaleX", 0.75f),
			ObjectAnimator.ofFloat(but, "scaleY", 0.75f));down.setDuration(0);up.playTogether(
					ObjectAnimator.ofFloat(but, "scaleX", 1f),
					ObjectAnimator.ofFloat(but, "scaleY", 1f));up.setDuration(10);up.setStartDelay(50);
	downUp.playSequentially(down, up);downUp.start();}
	@Override protected void onPause() {super.onPause();}
	@Override protected void onStop() {super.onStop();}
	/**
	 * Each bar gets its own listener, which dispatches on the captured bar's id. fromUser is not
	 * checked, so drags and setProgress calls in code both save.
	 */
	void seekbarlistener(final SeekBar seekbar){
		seekbar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				switch(seekbar.getId()){
				case R.id.seekBar1_6:
					// Bars 1 and 3 add one, so progress 0 stores 1 and progress 14 stores 15. Bar
					// 2 stores its progress unchanged, so 0 is possible there.
					nrtacchette_6[0]=progress+1;
					sizeColorStringTEXT_6(vlera_6[0],topx(22),Color.BLACK,""+nrtacchette_6[0]);
					save(0);
					break;
				case R.id.seekBar2_6:
					nrtacchette_6[1]=progress;
					sizeColorStringTEXT_6(vlera_6[1],topx(22),Color.BLACK,""+nrtacchette_6[1]);
					save(1);
					break;
				case R.id.seekBar3_6:
					nrtacchette_6[2]=progress+1;
					sizeColorStringTEXT_6(vlera_6[2],topx(22),Color.BLACK,""+nrtacchette_6[2]);
					save(2);
					break;
				}}});
	}
	/**
	 * Requests a native ad once per onCreate; the listener fills and reveals the ad views, and
	 * nothing is shown if no ad comes back.
	 */
	void runads_6(){
		final AvocarrotCustom avocarrotCustom = new AvocarrotCustom(this, "YOUR_AVOCARROT_API_KEY", "YOUR_AVOCARROT_PLACEMENT_KEY");
		avocarrotCustom.setSandbox(false);
		avocarrotCustom.setLogger(true, "ALL");
		avocarrotCustom.setListener(new AvocarrotCustomListener() {
			@Override
			public void onAdLoaded(List<CustomModel> ads) {
				super.onAdLoaded(ads);

				// An empty or null list leaves the panel hidden.
				if (ads == null || ads.size() < 1) {
					return;
				}

				// Only the first ad in the list is used.
				final CustomModel ad = ads.get(0);
				sizeColorStringTEXTII_6(ads_text_6, topx(22), Color.BLACK, ad.getTitle());
				// The padding spaces widen the ad button, whose width wraps its text.
				sizeColorStringTEXTII_6(ad_button_6, topx(20), Color.WHITE,  "    "+ ad.getCTAText()+"    ");
				sizeColorStringTEXT_6(sponsorized_6, topx(18), Color.BLACK, "Ad");
				avocarrotCustom.loadImage(ad, ad_image_6);
				avocarrotCustom.bindView(ad,ad_button_6);
				// The views are revealed only after the text is set and the image load has
				// started.
				filloanim();
				ad_button_6.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// v is typed View here, so this call uses the 50 ms overload.
						clickEffectdown(v);
						avocarrotCustom.handleClick(ad);
					}
				});
			}


		});


		avocarrotCustom.loadAd();
	}
	/**
	 * This matches sizeColorStringTEXT_6 but uses bold, for the ad title and the call-to-action.
	 */
	void sizeColorStringTEXTII_6(TextView text,float size,int color,String string){
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		text.setText(string);text.setTextColor(color);text.setGravity(Gravity.CENTER);
		text.setTypeface(typface_6,Typeface.BOLD);
	}
	/**
	 * Reveals every ad view that set_layout hid and starts the zoom animation on the ad button.
	 */
	void filloanim(){
		container_6.setVisibility(View.VISIBLE);ad_image_6.setVisibility(View.VISIBLE);ads_text_6.setVisibility(View.VISIBLE);
		sponsorized_6.setVisibility(View.VISIBLE);ad_button_6.setVisibility(View.VISIBLE);ad_button_6.startAnimation(zoombutton_6);
	}
	/**
	 * Uses 640 units for the full screen height. For example, dptoh(35) is 1920*35/640 = 105 px on
	 * a 1920 px screen.
	 */
	int dptoh(float dp){
		return  (int) (H*dp/640);
	}
	/**
	 * Scales text by height against a 1920 px reference. For example, topx(18) gives 50.4 px at
	 * H=1920 and 33.6 px at H=1280.
	 */
	float topx(float old_values){
		return  (2.8f * old_values  * H / 1920);
	}
	@Override
	protected void onResume() {super.onResume();stop=true;}
	@Override
	public void onBackPressed() {super.onBackPressed();stop=false;}
}
