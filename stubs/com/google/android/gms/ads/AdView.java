/*
 * Stand-in for the Google Mobile Ads SDK's banner view (the ads SDK and its service are not rebuilt
 * here): a plain strip that shows "Ad" once an ad is asked for, and keeps whether it is paused.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
	private boolean mPaused;

	public AdView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.LTGRAY);
		setTextColor(Color.BLACK);
	}

	public void loadAd(AdRequest adRequest) {
		setText("Ad");
	}

	public void pause() {
		mPaused = true;
	}

	public void resume() {
		mPaused = false;
	}

	public boolean isPaused() {
		return mPaused;
	}
}
