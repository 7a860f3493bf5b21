package m6world.fun.numbers;

import android.app.Activity;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * The ad banner at the bottom of the game layout. It follows the activity's pause and resume.
 */
public class MyAdmob {
	AdView adView;

	public MyAdmob(Activity activity, LinearLayout layout) {
		adView = new AdView(activity);
		layout.addView(adView);
		adView.loadAd(new AdRequest.Builder().build());
	}

	public void pause() {
		adView.pause();
	}

	public void resume() {
		adView.resume();
	}
}
