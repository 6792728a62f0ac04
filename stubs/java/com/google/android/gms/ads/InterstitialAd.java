// Stand-in for the AdMob SDK class of this name: not the SDK itself. Loading succeeds at once and
// showing only counts; no ad is fetched or drawn.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	private AdListener listener;
	private boolean loaded;
	private int showCount;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		loaded = true;
		// Runs within loadAd; the SDK reports later.
		if (listener != null) {
			listener.onAdLoaded();
		}
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		loaded = false;
		showCount++;
	}

	/** How many times show() has run; the stand-in's only trace of a shown ad. */
	public int getShowCount() {
		return showCount;
	}
}
