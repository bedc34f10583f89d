/*
 * Runs an Android live wallpaper that draws an animated night scene: sky, falling leaves, a
 * drifting cloud, an occasional meteor, twinkling stars (or stars that all drop after the tree is
 * tapped), a tree, the ground and a pair of deer walking across. The engine's draw() is the frame
 * loop. It locks the canvas, reloads bitmaps through recycle_6 and setquantities whenever the
 * canvas size changes, applies settings flagged by Prefset_6, times the frame with frequency_6,
 * paints the layers and reposts itself while visible. All animation state lives in the service's
 * fields, which the engine's methods read and advance. Speeds are in pixels per second, and each
 * frame moves them by speed divided by frequency_6.
 */
package com.alvalix.night;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.Random;

public class RelaxNight_6 extends WallpaperService {
	/**
	 * Bitmaps exist only between setquantities, which loads them at the current size, and
	 * recycle_6, which frees them and sets them to null.
	 */
	private Bitmap bari_6, sky_6, pema_6, btmp_ylli_6, btmp_nuvole_6, deer_6, falling,
			leaves_6, btmp_ylli_small_6;
	private Bitmap[] btmp_meteor_6;
	/**
	 * Each q_ array holds the half width and half height of its bitmap and is used to centre or
	 * rotate it. q_meteor_6[k] belongs to btmp_meteor_6[k].
	 */
	private float[][] q_meteor_6;
	private float[] q_back_6, q_pema_6, q_bari_6, q_nuvole_6, 
			q_leaves_6, q_falling_6, pos_deer1_6, pos_deer2_6, pos_fallers_6; 
	private Matrix mtx_pema_6, mtx_bari_6, mtx_nuvole_6, mtx_meteor_6,  mtx_all_falling_6,
			back_matrix_6;   
	private Matrix[] mtx_leaves_6;
	private Paint  nenbari_6, fade_star_6;
	/**
	 * Lengths are set from W, H and pixdens_6 in setquantities, so a size change recomputes them
	 * all.
	 */
	private float pos_nuvola_6, srcX_deer1_6, srcX_deer2_6, tangent_6, frequency_6,
			pos_meteor_6, htranslation_6, deg, pi180_6, vel_meteor_6,  vel_nuvola_6, 
			cloudStartX, cloudCenterY, cloudWidth, meteorStartY ,meteorLeftStartX, meteorRightStartX, deerGapRange, deerGapMin, deerEndX, W, H, deerSpeed, deerBaseYLand, deerCenterX, deerBaseYPort, randdegree_6,
			treeLeft,treeRight, treeTopLand, treeBottomLand,  treeTopPort, treeBottomPort, largesia_6, deer_freq_6, pixdens_6;
	/**
	 * vel_leaf_6 and leaf_pos_6 are indexed [axis][leaf], with axis 0 for x and 1 for y.
	 * koord_yje_6 is indexed [star][x or y].
	 */
	private float[][] vel_leaf_6, leaf_pos_6, koord_yje_6;   
	private long elapsed_6;
	private long fps_time_6, time, time_deer_6;
	private long[] time_leaf_6 = new long[3] ;
	/**
	 * stato_6_leaf keeps each leaf's state: 0 picks a delay, 1 waits for it, 2 falls. alfa_6 keeps
	 * one fade counter per star.
	 */
	private int[] randX_6 = new int[3], randkoha_6 = new int[3], alfa_6, stato_6_leaf = new int[3];
	/**
	 * stato_6 is 0 while waiting for the next meteor and 1 while one is flying. stato_deer_6 uses
	 * the same two states for the deer.
	 */
	private int deerwidth_6, deerheight_6, framedelay_6, meteor_freq_6, frameperiod_6, 
				stato_6, stato_deer_6, cili_met_6;	 
	/**
	 * Sizes alfa_6 and pos_fallers_6. stars() draws indices 0 to 5 by hand, and koord_yje_6 has
	 * six rows to match.
	 */
	private int nryjesh_6 = 6;
	private Rect src_6, dest;
	private Random r = new Random();
	private SharedPreferences mPrefs;
	/**
	 * left_or_right flips after each meteor, so meteors alternate sides. nisdeer1_6 and nisdeer2_6
	 * mark which deer is walking.
	 */
	private boolean left_or_right = true, landscape,  
			treeclicked_6=false, nisdeer2_6 = false, nisdeer1_6 = true, ekran_vogel_6 = false;

	/**
	 * Only arrays and matrices are made here. Bitmaps and positions need the canvas size, which
	 * first becomes known in draw().
	 */
	public RelaxNight_6() {
		super();
		vel_leaf_6 = new float[2][3];
		leaf_pos_6 = new float[2][3];
		randX_6 = new int[3];
		deg = 0;
		nryjesh_6 = 6;
		back_matrix_6 = new Matrix();		// -------------- initialize matrizat
		mtx_pema_6 = new Matrix();
		mtx_bari_6 = new Matrix();
		mtx_nuvole_6 = new Matrix();
		mtx_meteor_6 = new Matrix();
		// The elements stay null until setquantities fills them.
		mtx_leaves_6 = new Matrix[4];
		mtx_all_falling_6 = new Matrix();
		q_back_6 = new float[2];		// --------- half sizes of the bitmaps
		q_pema_6 = new float[2];
		q_bari_6 = new float[2];
		q_nuvole_6 = new float[2];
		q_leaves_6 = new float[2];
		q_falling_6 = new float[2];
		pos_deer1_6 = new float[2];		// ----------------- initialize koordinat.
		pos_deer2_6 = new float[2];
		pos_fallers_6 =  new float[nryjesh_6];	
		q_meteor_6 = new float[2][2];
		btmp_meteor_6 = new Bitmap[2];	
		fade_star_6 = new Paint();
		alfa_6 = new int[nryjesh_6]; 
	}
	
	/**
	 * Turns the time since the previous call into a frame rate and a delay for the next frame.
	 */
	void frequency_6(){
		elapsed_6 = System.currentTimeMillis() - fps_time_6;	
		// This is integer division on longs: 30 ms gives 33 and 0 ms is treated as 10 ms, giving
		// 100.
		frequency_6 = (1000/(elapsed_6==0?10:elapsed_6)) ;	
		// The target is frameperiod_6 ms per frame. If this frame came 25 ms after the last one and
		// frameperiod_6 is 40, the next draw waits 15 ms. If the frame ran late, it waits just 1 ms.
		framedelay_6 = elapsed_6>=frameperiod_6?1:(int) (frameperiod_6-elapsed_6) ;	// delay until the next frame
		fps_time_6 = System.currentTimeMillis();
		// The floor of 5 limits jumps after a stall. For example, 400 ms gives 1000/400 = 2, which
		// is raised to 5, so an object moves at most a fifth of its per-second speed in that
		// frame. It also keeps every division by frequency_6 away from zero.
		frequency_6 = frequency_6<5?5:frequency_6;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public Engine onCreateEngine() {
		return new MyWallpaperEngine();
	}

	Bitmap getScaledBitmap(int resourceid , float desW, float desH){   // get scaled bitmap from resources
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
		        .memoryCacheSize(200 * 1024)
		        .memoryCacheSizePercentage(13)
		        .build();
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);
		ImageSize largest_size = new ImageSize((int)(desW*2f),(int)(desH*2f));  // decode at twice the target size
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		        .cacheInMemory(true)
		        .cacheOnDisk(true)
		        .bitmapConfig(Bitmap.Config.ARGB_8888)
		        .build();
		Bitmap for_scale_only_6 = imageLoader.loadImageSync("drawable://"+resourceid, largest_size, options);
		return Bitmap.createScaledBitmap(for_scale_only_6, (int)desW,  (int)desH, false);
	}
	
	/**
	 * Must run after W and H are set and after recycle_6. Bitmaps are loaded before any q_ half
	 * size is read from them. Example: on 1080x1920, pixdens_6 is about 441, so deerSpeed is about
	 * 110 px/s.
	 */
	void setquantities() {   // for rotation, or first run
		if(W>H){landscape = true;}
		else{landscape = false;}
		
		meteorStartY = 0.3003f*H;
		meteorLeftStartX = -0.15003f*W;
		meteorRightStartX = 1.15003f*W;
		deerGapRange = 0.4003f*W;
		deerGapMin = 0.15003f*W;
		deerEndX = 1.1003f*W;
		deerSpeed = 0.25003f*pixdens_6;
		deerBaseYLand = (0.8003f*H)-(0.4003f*pixdens_6);
		deerCenterX = 0.5003f*W;
		deerBaseYPort = (0.8003f*H)-(0.322003f*pixdens_6);
		
		// In portrait the sky is made at least 0.724*H wide. On 1080x1920 that is 1390 px, and
		// back_matrix_6 centres it, so about 155 px are off each side.
		sky_6 = landscape?getScaledBitmap(R.drawable.sky_6, W , W*0.666003f):getScaledBitmap(R.drawable.sky_port_6, W>H*0.724003f?W : H*0.724003f, H);
		bari_6 = landscape?getScaledBitmap(R.drawable.bari_madh_6, W , W*0.046003f):getScaledBitmap(R.drawable.bari_vogel_6, W , W*0.056003f);   
		pema_6 = getScaledBitmap(R.drawable.pema_6, pixdens_6 , pixdens_6*0.7546003f);
		btmp_nuvole_6 = getScaledBitmap(R.drawable.nuvolete_6, pixdens_6*2f , pixdens_6*0.7003f);
		deer_6 = getScaledBitmap(R.drawable.deer_6, pixdens_6*2.2f , pixdens_6*0.27003f);
		btmp_meteor_6[0] = getScaledBitmap(R.drawable.fallingsi_6, pixdens_6*0.7003f, pixdens_6*0.08003f);
		btmp_meteor_6[1] = getScaledBitmap(R.drawable.fallingsi2_6, pixdens_6*0.7003f, pixdens_6*0.08003f); 
		falling = getScaledBitmap(R.drawable.fallingverti_6, pixdens_6*0.08003f, pixdens_6*0.7003f);
		btmp_ylli_6 = getScaledBitmap(R.drawable.star_6, pixdens_6*0.143003f, pixdens_6*0.143003f);
		btmp_ylli_small_6 = getScaledBitmap(R.drawable.star_6, pixdens_6*0.07003f, pixdens_6*0.07003f);
		leaves_6 = getScaledBitmap(R.drawable.leaf_6, pixdens_6*0.03003f, pixdens_6*0.0462003f);
			
		src_6 = new Rect();
		dest = new Rect();		
		deerheight_6 = deer_6.getHeight();
		// The deer sheet holds 8 frames side by side.
		deerwidth_6 = deer_6.getWidth()/8;  // 8 kuadre ka
		// Rounds the frame width instead of truncating it. A sheet 975 px wide gives 121 from
		// integer division, but 121.875 rounds to 122, so 1 is added. A sheet 970 px wide stays at
		// 121.
		deerwidth_6 += Math.round((deer_6.getWidth()/8f)-deerwidth_6); 
		// Both deer start just left of the screen.
		pos_deer1_6[0] = -0.1003f*W;
		pos_deer2_6[0] = -0.1003f*W;

		
		// -------------- ---------- back_6 ---------- -----------
		q_back_6[0] = sky_6.getWidth()*0.5f;
		q_back_6[1] = sky_6.getHeight()*0.5f;

		// -------------- ---------- falling ---------- -----------
		q_falling_6[0] = falling.getWidth()*0.5f;
		q_falling_6[1] = falling.getHeight()*0.5f;

		// -------------- ---------- LEAVES ---------- -----------
		q_leaves_6[0] = leaves_6.getWidth()*0.5003f;
		q_leaves_6[1] = leaves_6.getHeight()*0.5003f;
		// -------------- ---------- PEMA ---------- -----------
		q_pema_6[0] = pema_6.getWidth()*0.5f;
		q_pema_6[1] = pema_6.getHeight()*0.5f;
				
		  // -------------- ---------- BARI ---------- -----------
		q_bari_6[0] = bari_6.getWidth()*0.5003f;
		q_bari_6[1] = bari_6.getHeight()*0.5003f;

		// -------------- ---------- NUVOLA ---------- -----------
		q_nuvole_6[0] = btmp_nuvole_6.getWidth()*0.5003f;
		q_nuvole_6[1] = btmp_nuvole_6.getHeight()*0.5003f;
		
		q_meteor_6[0][0] = btmp_meteor_6[0].getWidth()*0.5f;
		q_meteor_6[0][1] = btmp_meteor_6[0].getHeight()*0.5f;

		q_meteor_6[1][0] = btmp_meteor_6[1].getWidth()*0.5f;
		q_meteor_6[1][1] = btmp_meteor_6[1].getHeight()*0.5f;
	
		// With pos_nuvola_6 at 0 the cloud's centre sits at 0.3*W.
		cloudStartX = (0.3003f*W)-q_nuvole_6[0];                       // nuvola translate 
		cloudCenterY = 0.51003f*H;
		cloudWidth = 2f*q_nuvole_6[0];
		// These bounds must match the tree translation in mtx_pema_6 below: 0.5*pixdens_6 up in
		// landscape, 0.425*pixdens_6 in portrait.
		treeLeft = (0.5f*W)-q_pema_6[0];		// tree bounds for touch detection
		treeRight = (0.5f*W)+q_pema_6[0];
		treeTopLand = (0.8003f*H)-q_pema_6[1]-(0.5003f*pixdens_6);
		treeBottomLand = (0.80003f*H)+q_pema_6[1]-(0.50003f*pixdens_6);
		treeTopPort = (0.80003f*H)-q_pema_6[1]-(0.4250003f*pixdens_6);
		treeBottomPort = (0.80003f*H)+q_pema_6[1]-(0.4250003f*pixdens_6);
		// These are the top-left corners used by stars() and all_falling(). Star 0 has the
		// smallest y in both layouts.
		if(landscape){
		koord_yje_6 = new float[][] {{W*0.20003f, H*0.050003f}  	// koordinatat per yll koord_yje_6[6][2]
										, {W*0.130003f, H*0.850003f} 
										, {W*0.50003f, H*0.150003f}
										, {W*0.130003f, H*0.650003f} 
										, {W*0.230003f, H*0.60003f}
										, {W*0.950003f, H*0.150003f}};
		}
		else{
			koord_yje_6 = new float[][] {{W*0.20003f, H*0.10003f}  	// koordinatat per yll koord_yje_6[6][2]
					, {W*0.130003f, H*0.850003f} 
					, {W*0.5f, H*0.15f} 
					, {W*0.130003f, H*0.60003f}  
					, {W*0.230003f, H*0.550003f}
					, {W*0.950003f, H*0.150003f}};
		}

		// Counters start at 255, and stars() shows alpha |255 - 255| = 0, so every star starts
		// invisible and fades in.
		fade_star_6 = new Paint();
		for (int i = 0; i < nryjesh_6; i++) {alfa_6[i] = 255;}		
		
		back_matrix_6.reset();
		// Centres the sky on the screen, so any oversize is cut equally on both sides.
		back_matrix_6.postTranslate((W*0.50003f)-q_back_6[0], (H*0.5f)-q_back_6[1]);
		
		mtx_pema_6.reset();
		mtx_bari_6.reset();
		if(landscape){
			// Centres the tree horizontally, with its middle at 0.8*H minus half a pixdens_6.
			mtx_pema_6.postTranslate((W*0.50003f)-q_pema_6[0], (H*0.80003f)-q_pema_6[1]-(pixdens_6*0.5f));
			// The strip's bottom edge sits at 0.8*H, where draw() starts the black ground
			// rectangle.
			mtx_bari_6.postTranslate((W*0.50003f)-q_bari_6[0], (H*0.80003f)-(2f*q_bari_6[1]));
		}
		else{
			mtx_pema_6.postTranslate((W*0.50003f)-q_pema_6[0], (H*0.80003f)-q_pema_6[1]-(0.425f*pixdens_6));
			mtx_bari_6.postTranslate((W*0.50003f)-q_bari_6[0], (H*0.80003f)-(2f*q_bari_6[1]));
		}	
		
		// Meteors and the dropping stars fall 0.4*H per second, which is 768 px/s on a 1920 px
		// height. The cloud drifts 0.01*W per second.
		vel_meteor_6 = H*0.40003f;
		vel_nuvola_6 = W*0.010003f;
		
		for (int i = 0; i < mtx_leaves_6.length; i++) {mtx_leaves_6[i]  = new Matrix();}
		
		// Restarts the frame clock, so the next frequency_6 call does not count the bitmap
		// decoding time.
		fps_time_6=System.currentTimeMillis();
		System.gc();
	}
	
	
	/**
	 * Must be followed by setquantities before the next paint, because draw() uses every one of
	 * these bitmaps.
	 */
	void recycle_6(){
		if(sky_6!=null){sky_6.recycle(); sky_6 = null;}
		if(pema_6!=null){pema_6.recycle(); pema_6 = null;}
		if(btmp_nuvole_6!=null){btmp_nuvole_6.recycle(); btmp_nuvole_6 = null;}
		if(btmp_ylli_6!=null){btmp_ylli_6.recycle(); btmp_ylli_6 = null;}
		if(btmp_ylli_small_6!=null){btmp_ylli_small_6.recycle(); btmp_ylli_small_6 = null;}
		if(deer_6!=null){deer_6.recycle(); deer_6 = null;}
		if(bari_6!=null){bari_6.recycle(); bari_6 = null;}
		if(btmp_meteor_6[0]!=null){btmp_meteor_6[0].recycle(); btmp_meteor_6[0] = null;}
		if(btmp_meteor_6[1]!=null){btmp_meteor_6[1].recycle(); btmp_meteor_6[1] = null;}
		if(leaves_6!=null){leaves_6.recycle(); leaves_6 = null;}
		if(falling!=null){falling.recycle(); falling = null;}
		System.gc();
	}

	/**
	 * Maps a slider position linearly onto 0..vlera_maximale: 15 out of 50 with a maximum of 6000
	 * gives 1800.
	 */
	float tacchette_to_nr_6(int tacchette, int nr_max_tacchette, float vlera_maximale) {
		return tacchette * (vlera_maximale/nr_max_tacchette);
	}
	
	class MyWallpaperEngine extends Engine {
		/**
		 * Two ACTION_DOWN events less than 250 ms apart count as a double tap.
		 */
		long thisTime = 0;   // count double tap for preferences
		long lastTouchTime = 0; // count double tap for preferences
		final DisplayMetrics metrics = new DisplayMetrics();
		private final Handler handler = new Handler();
		private final Runnable drawRunner = new Runnable() {
			public void run() {
					draw();
			}
		};
		/**
		 * draw() reposts itself only while this is true.
		 */
		private boolean visible_2 = true;
		
		MyWallpaperEngine() {
			mPrefs = getSharedPreferences((String) null, MODE_PRIVATE);
			pi180_6 = 0.017453292f;
			nenbari_6 = new Paint();
			nenbari_6.setColor(Color.BLACK);
			// Clears the flag, so the values read in onCreate are not applied again by draw().
			Prefset_6.newSettings_6 = false;
		}

		/**
		 * Same mapping as the service's method. Calls inside the engine resolve to this one.
		 */
		float tacchette_to_nr_6(int tacchette, int nr_max_tacchette, float vlera_maximale) {
			return tacchette * (vlera_maximale/nr_max_tacchette);
		}
		
		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			// A wallpaper engine gets no touches until it asks for them: taps on the tree and
			// double taps need them.
			setTouchEventsEnabled(true);
			WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
			wm.getDefaultDisplay().getMetrics(metrics);
			// For example, 1080x1920 gives sqrt(2073600) = 1440, and 1440/3.265 is about 441.
			pixdens_6 = (float) Math.sqrt(metrics.heightPixels * metrics.widthPixels) / 3.265f; // size unit derived from the screen area

			// Default slider 15 gives a wait of 6000 - 1800 = 4200 ms between meteors. Slider 50
			// gives 0 ms.
			meteor_freq_6 = 6000- (int)  tacchette_to_nr_6(mPrefs.getInt("metfreq_6", 15), 50, 6000);
			// Default slider 25 gives a base gap of 13000 - 6000 = 7000 ms.
			deer_freq_6 = 13000 - tacchette_to_nr_6(mPrefs.getInt("deerfreq_6", 25), 50, 12000);  //set delay beetween deer appearences
			// surface time delay :
			frameperiod_6 = (int) (1000/ tacchette_to_nr_6(mPrefs.getInt("framerate_6", 35), 50, 50));
			super.onCreate(surfaceHolder);
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format,int width, int height) {
			// The cloud restarts from cloudStartX after each surface change.
			pos_nuvola_6 = 0;
			super.onSurfaceChanged(holder, format, width, height);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			visible_2 = visible;
			if (visible) {
				// Starts the frame loop. draw() removes pending callbacks before reposting, so
				// posting here does not start a second loop.
				handler.post(drawRunner);
			} else {
				handler.removeCallbacks(drawRunner);
			}
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
			visible_2 = false;
			handler.removeCallbacks(drawRunner);
		}

		/**
		 * Tests a point against the bitmap when it is centred on (bitmapx, bitmapy), using strict
		 * bounds and integer half sizes.
		 */
		public boolean click_detector(Bitmap b, float bitmapx, float bitmapy, float xtouch, float ytouch) {
			return (xtouch > (bitmapx-(b.getWidth()/2)) && xtouch<((b.getWidth()/2)+bitmapx) && ytouch > (bitmapy-(b.getHeight()/2)) && ytouch < ((b.getHeight()/2)+bitmapy));
		}
		@Override
		public void onTouchEvent(MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			    thisTime= System.currentTimeMillis();
			    // A second tap within 250 ms opens Prefset_6, unless the "showthis" setting is
			    // false. It needs FLAG_ACTIVITY_NEW_TASK because it starts from a service. Setting
			    // lastTouchTime to -1 stops a third quick tap from counting as another double tap.
			    if(thisTime-lastTouchTime<250  && mPrefs.getBoolean("showthis", true)){
			    	Intent intent = new Intent();
			    	intent.setClass(getApplicationContext(), Prefset_6.class);
			    	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			    	startActivity(intent);
			    	lastTouchTime= -1;
			    }else{	
			    // A single tap inside the tree's box makes all stars drop. The tree box uses the
			    // offsets for the current orientation.
			    lastTouchTime = thisTime;
				if(landscape){
				if ((event.getX()>treeLeft) && (event.getX()<treeRight) && (event.getY()>treeTopLand) && (event.getY()<treeBottomLand) ) {treeclicked_6 = true;  }
				}// end of if land
				else{
					if ((event.getX()>treeLeft) && (event.getX()<treeRight) && (event.getY()>treeTopPort) && (event.getY()<treeBottomPort) ) {treeclicked_6 = true;}			
				}// end if of port
			}break;
			default: break;
			}
			super.onTouchEvent(event);
		}
		
		public float toradians(float degree){
			// pi180_6 is pi/180.
			return pi180_6*degree;
		}
		
		@Override
		public void onOffsetsChanged(float xOffset, float yOffset, float xStep, float yStep, int xPixels, int yPixels) {
			// Repaints at once when the home screen scrolls.
			draw();
		}
		
		/**
		 * The visible alpha is |255 - counter|, with the counter in 0..509: 0 is opaque, 255 is
		 * invisible and 400 gives 145, so each star fades in and out in a triangle wave.
		 */
		public void stars(Canvas c) {
			fade_star_6.setAlpha(Math.abs(255-alfa_6[0]));
			c.drawBitmap(btmp_ylli_6, koord_yje_6[0][0], koord_yje_6[0][1], fade_star_6);
			fade_star_6.setAlpha(Math.abs(255-alfa_6[1]));
			c.drawBitmap(btmp_ylli_6, koord_yje_6[1][0], koord_yje_6[1][1], fade_star_6);
			fade_star_6.setAlpha(Math.abs(255-alfa_6[2]));
			c.drawBitmap(btmp_ylli_6, koord_yje_6[2][0], koord_yje_6[2][1], fade_star_6);
			fade_star_6.setAlpha(Math.abs(255-alfa_6[3]));
			c.drawBitmap(btmp_ylli_6, koord_yje_6[3][0], koord_yje_6[3][1], fade_star_6);
			fade_star_6.setAlpha(Math.abs(255-alfa_6[4]));
			c.drawBitmap(btmp_ylli_6, koord_yje_6[4][0], koord_yje_6[4][1], fade_star_6);
			fade_star_6.setAlpha(Math.abs(255-alfa_6[5]));
			c.drawBitmap(btmp_ylli_6, koord_yje_6[5][0], koord_yje_6[5][1], fade_star_6);
			// alpha cycles over 0..510 so each star fades out and back in
			alfa_6[0] = (alfa_6[0] + (int) (151f/frequency_6))%510;
			alfa_6[1] = (alfa_6[1] + (int) (172f/frequency_6))%510;
			alfa_6[2] = (alfa_6[2] + (int) (81f/frequency_6))%510;
			alfa_6[3] = (alfa_6[3] + (int) (103f/frequency_6))%510;
			alfa_6[4] = (alfa_6[4] + (int) (62f/frequency_6))%510;
			alfa_6[5] = (alfa_6[5] + (int) (128f/frequency_6))%510;
		}
		
		/**
		 * Moves the cloud right at vel_nuvola_6 px/s. Once it has travelled past W plus its own
		 * width, it wraps back one width to the left of its starting offset.
		 */
		void nuvola(Canvas c) { 			// NUVOLA
			mtx_nuvole_6.reset();	
			mtx_nuvole_6.postTranslate(cloudStartX + pos_nuvola_6, cloudCenterY-q_nuvole_6[1]);
			c.drawBitmap(btmp_nuvole_6, mtx_nuvole_6, null);
			pos_nuvola_6 += vel_nuvola_6/frequency_6;
			if(pos_nuvola_6 > (W+cloudWidth )){pos_nuvola_6 =-cloudWidth ;}
		}
		
		/**
		 * Rotates the bitmap about its centre by 180 + randdegree_6 degrees, the reverse of
		 * rightstar's -randdegree_6. It then moves right by pos_meteor_6 and down by tangent_6
		 * times that amount, so the path's slope matches the angle. At 45 degrees, tangent_6 is 1
		 * and the drop equals the sideways move.
		 */
		void leftstar(Canvas c, int cili_met_6  ) { 			// meteor from the left
			mtx_meteor_6.reset();	
			mtx_meteor_6.postRotate (+(180f+randdegree_6) , q_meteor_6[cili_met_6][0], q_meteor_6[cili_met_6][1]);
			
			htranslation_6 = meteorStartY-q_meteor_6[cili_met_6][1] + (tangent_6*pos_meteor_6);
			
			mtx_meteor_6.postTranslate(meteorLeftStartX-q_meteor_6[cili_met_6][0] + pos_meteor_6, htranslation_6);
			pos_meteor_6 += vel_meteor_6/frequency_6;
			// Once the meteor is past the bottom, the method returns to the waiting state, starts
			// the wait from now and sends the next meteor from the right. That last frame is not
			// drawn.
			if(htranslation_6 + q_meteor_6[cili_met_6][0] > H){
				stato_6 = 0;
				time = System.currentTimeMillis();
				pos_meteor_6 = 0;
				left_or_right = false;
			}else{
			c.drawBitmap(btmp_meteor_6[cili_met_6], mtx_meteor_6, null);
			}
		}

		/**
		 * Mirror of leftstar: starts right of the screen and moves left. When it finishes, the
		 * next meteor comes from the left.
		 */
		void rightstar(Canvas c, int cili_met_6) { 			// meteor from the right
			mtx_meteor_6.reset();	
			mtx_meteor_6.postRotate (-randdegree_6 , q_meteor_6[cili_met_6][0], q_meteor_6[cili_met_6][1]);
			
			htranslation_6 = meteorStartY-q_meteor_6[cili_met_6][1] + (tangent_6*pos_meteor_6);
			
			mtx_meteor_6.postTranslate(meteorRightStartX- q_meteor_6[cili_met_6][0] - pos_meteor_6, htranslation_6);
			pos_meteor_6 += vel_meteor_6/frequency_6;
			if(htranslation_6 + q_meteor_6[cili_met_6][0] > H){
				stato_6 = 0;
				time = System.currentTimeMillis();
				pos_meteor_6 = 0;
				left_or_right = true;
			}else{
			c.drawBitmap(btmp_meteor_6[cili_met_6], mtx_meteor_6, null);
			}
		}
		
		/**
		 * Draws a streak for each star with its bottom at the star's y, and moves all streaks down
		 * together.
		 */
		void all_falling(Canvas c) { 	// all stars fall down
			// Only star 0 is tested. It has the smallest y and every streak moves by the same
			// amount, so once its top is below H, all the others are too.
			if(koord_yje_6[0][1] - (q_falling_6[1]*2f)+pos_fallers_6[0] > H ){
				treeclicked_6 = false;
				// A fresh zeroed array puts the stars back in place. Clearing treeclicked_6
				// resumes twinkling.
				pos_fallers_6 = new float[nryjesh_6];
			}else{
			for (int i =0 ; i < nryjesh_6 ; i++) {
			mtx_all_falling_6.reset();
			mtx_all_falling_6.postTranslate(koord_yje_6[i][0], koord_yje_6[i][1]-(q_falling_6[1]*2f)+pos_fallers_6[i]);	
			pos_fallers_6[i] += vel_meteor_6/frequency_6;
			c.drawBitmap(falling, mtx_all_falling_6, null);	}
	}
	}
		
		/**
		 * Runs up to three leaves, each through its own state machine. The wait uses thread CPU
		 * time, so it counts only time the drawing thread spends running and lasts longer in wall
		 * time.
		 */
		void leaf(Canvas c){
			for (int i =0 ; i < stato_6_leaf.length ; i++) {
				switch (stato_6_leaf[i]) {
				case 0: randkoha_6[i] = r.nextInt(2500); // koha random per secilen
						time_leaf_6[i]= SystemClock.currentThreadTimeMillis(); 
						stato_6_leaf[i] = 1;
						break;
				case 1: if(SystemClock.currentThreadTimeMillis() - time_leaf_6[i] >= randkoha_6[i]) { // koha qe ka kaluar eshte mes 0 dhe randkoha.
									randX_6[i] = (int) ((0.530003f*W) + r.nextInt((int)(0.3f*W)));
									// Horizontal speed is between 0.08*W/3 and 0.33*W/3 px/s,
									// which is about 29 to 119 px/s on a 1080 px width.
									vel_leaf_6[0][i] = (W*0.080003f + r.nextFloat() * W*0.25f)/3f;
									// Vertical speed is 0.05 to 1.05 times a base that grows with
									// both pixdens_6 and the horizontal speed.
									vel_leaf_6[1][i] = (0.050003f+r.nextFloat()) * (float) Math.sqrt(pixdens_6*pixdens_6*0.00750003f + (vel_leaf_6[0][i]*vel_leaf_6[0][i]));									
									stato_6_leaf[i] =  2; }
						 break;
				case 2: leaf_pos_6[0][i] += vel_leaf_6[0][i] / frequency_6;
						leaf_pos_6[1][i] += vel_leaf_6[1][i] / frequency_6;
						// A leaf resets once it has fallen more than 0.2*H plus its half height
						// below its start, which is about 384 px on a 1920 px height.
						if( ((0.70003f*H)-q_leaves_6[1])  +  leaf_pos_6[1][i] > 0.90003f*H ){						// leaf is past the ground, reset it
							stato_6_leaf[i] = 0;
							leaf_pos_6[0][i] = 0;
							leaf_pos_6[1][i] = 0;
						}else{
						mtx_leaves_6[i].reset();
						// deg is shared and advances 100 degrees per second for each leaf drawn,
						// so two falling leaves spin twice as fast.
						mtx_leaves_6[i].postRotate(deg, q_leaves_6[0], q_leaves_6[1]);
						// Leaves start at the tree's centre and are painted before the tree, so
						// they appear from behind it.
						mtx_leaves_6[i].postTranslate(((0.5f*W)- q_leaves_6[0] + leaf_pos_6[0][i]), ((0.8f*H)- (pixdens_6*0.5f)- q_leaves_6[1] + leaf_pos_6[1][i]));  // leaf height
						deg = (deg +  (100f/frequency_6 )) % 360;
						c.drawBitmap(leaves_6, mtx_leaves_6[i], null); }
						break;					
				default: break;
				}
			}
		}

		
		/**
		 * Walks two deer across in turn. State 0 waits until time_deer_6 and picks the gap
		 * largesia_6. In state 1 deer 1 walks, and deer 2 starts once deer 1 passes that gap. When
		 * deer 2 leaves the screen, the next pair is scheduled and the state returns to 0.
		 */
		void deer_6(Canvas c) {
			switch (stato_deer_6) {
			case 0:  if(System.currentTimeMillis() > time_deer_6){
						largesia_6 = deerGapMin + r.nextInt((int) deerGapRange);
						stato_deer_6 = 1; }
						break;
			case 1: 	if(nisdeer1_6){
			// Moves 7 frames per second. Rounding values in [6.5, 7) gives 7, so all 8 columns of
			// the sheet are used.
			srcX_deer1_6 = (srcX_deer1_6+(7f/frequency_6)) % 7; // animation frame
			int roundc_6 = Math.round(srcX_deer1_6);
			src_6.set(Math.round(deerwidth_6*roundc_6), 0, Math.round((1.0f+roundc_6)*deerwidth_6), deerheight_6);
			// Deer 1 stops at 1.1*W and waits at -deerGapMin until deer 2 finishes.
			if(pos_deer1_6[0] < deerEndX){pos_deer1_6[0] = pos_deer1_6[0]+ (deerSpeed/frequency_6);}
			else {pos_deer1_6[0] = -deerGapMin;nisdeer1_6 = false;}
						
			if(landscape){
							// y grows with distance from the centre, so the deer is highest
							// mid-screen and lower at the edges. Screens less than 550 px tall get
							// an extra 0.025*pixdens_6 downward.
							pos_deer1_6[1] = deerBaseYLand+ (ekran_vogel_6?(pixdens_6*0.025f):0) +(0.0520003f * Math.abs((deerCenterX-pos_deer1_6[0])));// y is made to be around bari proportians
			}else{pos_deer1_6[1] = deerBaseYPort + (0.040003f * Math.abs(deerCenterX-pos_deer1_6[0]));}
			dest.set(((int) pos_deer1_6[0]), ((int) pos_deer1_6[1]), ((int) (pos_deer1_6[0] + deerwidth_6)), ((int) (pos_deer1_6[1]+deerheight_6)));
			c.drawBitmap(deer_6, src_6, dest, null);			
			
			if(pos_deer1_6[0]>largesia_6){nisdeer2_6=true;}
			}
			if(nisdeer2_6){
			srcX_deer2_6 = (srcX_deer2_6+(7f/frequency_6)) % 7; // animation frame
			int roundc_6 = Math.round(srcX_deer2_6);
			src_6.set(Math.round(deerwidth_6*roundc_6), 0, Math.round((1.0f+roundc_6)*deerwidth_6), deerheight_6);
			if(pos_deer2_6[0] < deerEndX){pos_deer2_6[0] = pos_deer2_6[0]+ (deerSpeed/frequency_6);}
			else {pos_deer2_6[0] = -deerGapMin;time_deer_6 = System.currentTimeMillis() + ((long) deer_freq_6) + r.nextInt(((int) deer_freq_6) + 4000);// set next delay
			nisdeer2_6=false;nisdeer1_6 = true;stato_deer_6 = 0;} // set again.
			
			if(landscape){
							pos_deer2_6[1] = deerBaseYLand+ (ekran_vogel_6?(pixdens_6*0.025f):0) +(0.052f * Math.abs((deerCenterX-pos_deer2_6[0])));// y is made to be around bari proportians
			}else{pos_deer2_6[1] = deerBaseYPort + (0.04f * Math.abs(deerCenterX-pos_deer2_6[0]));}
			dest.set(((int) pos_deer2_6[0]), ((int) pos_deer2_6[1]), ((int) (pos_deer2_6[0] + deerwidth_6)), ((int) (pos_deer2_6[1]+deerheight_6)));
			c.drawBitmap(deer_6, src_6, dest, null);		   }
			break;
			default: break;
			}
		}
		
		/**
		 * Paints one frame, then schedules the next.
		 */
		void draw() {
			 SurfaceHolder holder = getSurfaceHolder();
			 Canvas c = holder.lockCanvas();
			 if (c != null && holder.getSurface().isValid()) {
			try {
					// W and H start at 0, so the first canvas also runs the first load here.
					if( H != c.getHeight() || W != c.getWidth()){
							recycle_6();
					    	W = c.getWidth();
					    	H = c.getHeight();
					    	ekran_vogel_6 = H<550;
							setquantities();
							time = System.currentTimeMillis(); // initial start
							time_deer_6 = time;
							nisdeer1_6 = true;
							nisdeer2_6 = false;
					    	}
					
					// Prefset_6 sets static flags. Each modified_6 entry says which value to
					// reread, and each is cleared once applied.
					if(Prefset_6.newSettings_6){ 	    // new preferences have been set in Prefset_6
						if(Prefset_6.modified_6[0]){ // meteor freq 
							meteor_freq_6 = 6000- (int)  tacchette_to_nr_6(mPrefs.getInt("metfreq_6", 15), 50, 6000);     // wait till new star falls
							Prefset_6.modified_6[0]=false;}
					    if(Prefset_6.modified_6[1]){ //deer freq
							deer_freq_6 =  13000 - tacchette_to_nr_6(mPrefs.getInt("deerfreq_6", 25), 50, 12000);  //set delay beetween deer appearences
							Prefset_6.modified_6[1]=false;}
					  if(Prefset_6.modified_6[2]){ //framerate
							// Using 49 of 49 gives the same result as 50 of 50: the slider value
							// becomes the frame rate.
							frameperiod_6 = (int) (1000/ tacchette_to_nr_6(mPrefs.getInt("framerate_6", 35), 49, 49));
							Prefset_6.modified_6[2]=false;}
					  Prefset_6.newSettings_6 = false;
					}
					// Called once per frame before any motion is computed, because every move
					// below divides by frequency_6.
					frequency_6();		// calc it in the beginning
					
					// Layers are painted back to front: sky, leaves, cloud, meteor, stars, tree,
					// ground strip, black ground and then the deer.
					c.drawBitmap(sky_6, back_matrix_6, null);    // ******************    background ***************************//
					leaf(c);	// leaves loop
					nuvola(c); // -----------------------   cloud ---------------			
					switch (stato_6) {
					// When the wait is over, picks an angle from 20 to 69 degrees and one of the
					// two meteor bitmaps.
					case 0: 	if(System.currentTimeMillis() - time >= meteor_freq_6 )  {
								randdegree_6 = r.nextInt(50)+20; // random degree for meteor
								tangent_6 = (float) Math.tan(toradians(randdegree_6));
								cili_met_6 = r.nextInt(2);	// which meteor bitmap
								stato_6 = 1; 
						 		}break;
					case 1:  if(left_or_right){leftstar(c, cili_met_6);}else{rightstar(c, cili_met_6);}
								break;
					default: break;
					}								
					if(!treeclicked_6){stars(c);}								
					else{all_falling(c); }								 
					
					c.drawBitmap(pema_6, mtx_pema_6, null);
					c.drawBitmap(bari_6, mtx_bari_6, null);
					// Fills everything below 0.8*H with black. The deer are painted afterwards, so
					// they stay visible over it.
					c.drawRect(0, (0.8f*H), W,  H, nenbari_6);   // nen per bari
					deer_6(c);
										} finally {
						// Posts only if the surface is still valid. An IllegalArgumentException
						// from the post is printed rather than thrown.
						if (c != null && holder.getSurface().isValid()) {
						try {
							holder.unlockCanvasAndPost(c);} catch (IllegalArgumentException e) {e.printStackTrace();}
											}
				}}
				// onOffsetsChanged also calls draw(). Removing the pending callback first keeps
				// only one frame loop running; a frame without a canvas still posts the next.
				handler.removeCallbacks(drawRunner);
				// framedelay_6 comes from this frame's frequency_6 call. A frame that got no
				// canvas reuses the previous delay.
				if (visible_2) {handler.postDelayed(drawRunner, framedelay_6);
				}
				
			} // end draw method
		} // end inner class
} // end class
