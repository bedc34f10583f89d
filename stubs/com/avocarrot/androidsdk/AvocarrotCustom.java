// Stand-in for the ad network's SDK (served by no registry). It reaches no ad server: loadAd()
// hands the listener, on the main thread, the ads held in ADS, which stays empty unless a test or
// a run puts an ad there.
package com.avocarrot.androidsdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class AvocarrotCustom {
	public static final List<CustomModel> ADS = new ArrayList<CustomModel>();

	private final Context context;
	private AvocarrotCustomListener listener;

	public AvocarrotCustom(Context context, String apiKey, String placementKey) {
		this.context = context;
	}

	// No server, so there is no sandbox to pick and nothing to log.
	public void setSandbox(boolean sandbox) {}

	public void setLogger(boolean logging, String logLevel) {}

	public void setListener(AvocarrotCustomListener listener) {this.listener = listener;}

	public void loadAd() {
		final List<CustomModel> ads = new ArrayList<CustomModel>(ADS);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onAdLoaded(ads);
			}
		});
	}

	public void loadImage(CustomModel ad, ImageView view) {view.setImageBitmap(ad.getImage());}

	public void bindView(CustomModel ad, View view) {}

	public void handleClick(CustomModel ad) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ad.getClickUrl()));
		context.startActivity(intent);
	}
}
