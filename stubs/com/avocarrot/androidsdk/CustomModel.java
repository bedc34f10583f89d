// Stand-in for the ad network's SDK (served by no registry): one native ad as Prefset_6 reads it.
package com.avocarrot.androidsdk;

import android.graphics.Bitmap;

public class CustomModel {
	private final String title, ctaText, clickUrl;
	private final Bitmap image;

	public CustomModel(String title, String ctaText, Bitmap image, String clickUrl) {
		this.title = title;
		this.ctaText = ctaText;
		this.image = image;
		this.clickUrl = clickUrl;
	}

	public String getTitle() {return title;}
	public String getCTAText() {return ctaText;}
	public Bitmap getImage() {return image;}
	public String getClickUrl() {return clickUrl;}
}
