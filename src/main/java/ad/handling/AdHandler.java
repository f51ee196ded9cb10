/*
 * Forwards interstitial and banner requests to one AdMobHandler created with the given context,
 * and adds no logic of its own.
 */
package ad.handling;

import android.content.Context;
import android.view.View;

/**
 * Handling ads: hands each call on to AdMobHandler
 */
public class AdHandler {

	private AdMobHandler adMobHandler;

	public AdHandler(Context context) {
		adMobHandler = new AdMobHandler(context);
	}

	public void showInterstitial() {
		adMobHandler.showInterstitial();
	}

	public View showBanner(View adViewOld) {
		return adMobHandler.showBanner(adViewOld);
	}
}
