// Stand-in for the ad service's interstitial (see README): it loads when it has an ad unit id,
// and showing it puts up a toast in place of a full-screen ad, once a load.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.Toast;

public class InterstitialAd {
	private final Context context;
	private String adUnitId = "";
	private boolean loaded;

	public InterstitialAd(Context context) {
		this.context = context.getApplicationContext();
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void loadAd(AdRequest request) {
		// Loaded at once here, unlike the real asynchronous load.
		loaded = adUnitId != null && !adUnitId.isEmpty();
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		if (loaded) {
			loaded = false;
			Toast.makeText(context, "Interstitial ad " + adUnitId, Toast.LENGTH_SHORT).show();
		}
	}
}
