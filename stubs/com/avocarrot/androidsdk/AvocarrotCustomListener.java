// Stand-in for the ad network's SDK (served by no registry): told when ads have loaded.
package com.avocarrot.androidsdk;

import java.util.List;

public class AvocarrotCustomListener {
	public void onAdLoaded(List<CustomModel> ads) {}
}
