// Stand-in for the AdMob SDK banner view: not the SDK itself. A plain grey strip that records
// loadAd and destroy; no ad is fetched.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	private boolean loadRequested;
	private boolean destroyed;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.LTGRAY);
	}

	public void loadAd(AdRequest request) {
		loadRequested = true;
	}

	public void destroy() {
		destroyed = true;
	}

	/**
	 * Test hook with no counterpart in the SDK.
	 */
	public boolean isLoadRequested() {
		return loadRequested;
	}

	public boolean isDestroyed() {
		return destroyed;
	}
}
