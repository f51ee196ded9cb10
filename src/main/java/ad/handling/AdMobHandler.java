/*
 * Wraps AdMob interstitial and banner ads for one context. The constructor starts loading an
 * interstitial at once, so a later showInterstitial can show it immediately if loading has
 * finished; otherwise it starts a fresh load and shows the ad when it arrives. Both paths attach a
 * listener that reloads a new interstitial when the ad is closed and then runs the optional close
 * callback, and runs the optional error callback when loading fails. showBanner swaps a
 * placeholder view in its parent for a live banner and starts its request.
 */
package ad.handling;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Handling adMob ads
 */
class AdMobHandler {

	private static final String BANNER_ID = "ca-app-pub-0000000000000000/0000000000";
	private static final String INERSTITIAL_ID = "ca-app-pub-0000000000000000/1111111111";

	/**
	 * Each cacheInterstitial call replaces this with a new instance, so a listener only applies to
	 * the instance it was set on.
	 */
	private InterstitialAd interstitialAd;

	private Context context;

	private Runnable onErrorInterstitialRunnable = null;

	/**
	 * Shared by both listener variants; null means nothing runs after the ad closes.
	 */
	private Runnable onCloseInterstitalRunnable = null;

	public AdMobHandler(Context context) {
		this.context = context;
		cacheInterstitial();

	}

	public void showInterstitial() {
		if (interstitialAd != null && interstitialAd.isLoaded()) {
			interstitialAd.show();
			// The listener is attached after show(); its onAdClosed loads the next ad so that the
			// following call can show without waiting.
			interstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					super.onAdFailedToLoad(errorCode);
					if (onErrorInterstitialRunnable != null)
						onErrorInterstitialRunnable.run();
				}

				@Override
				public void onAdClosed() {
					super.onAdClosed();
					cacheInterstitial();
					if (onCloseInterstitalRunnable != null)
						onCloseInterstitalRunnable.run();
				}
			});
		} else {
			// A new request replaces the unloaded instance, and the listener goes on that new
			// instance so it shows itself from onAdLoaded.
			cacheInterstitial();
			interstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
					interstitialAd.show();
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					super.onAdFailedToLoad(errorCode);
					if (onErrorInterstitialRunnable != null)
						onErrorInterstitialRunnable.run();
				}

				@Override
				public void onAdClosed() {
					super.onAdClosed();
					cacheInterstitial();
					if (onCloseInterstitalRunnable != null)
						onCloseInterstitalRunnable.run();
				}
			});
		}
	}

	public View showBanner(View adViewOld) {
		AdView adView = new AdView(context);
		adView.setAdUnitId(BANNER_ID);
		adView.setAdSize(AdSize.BANNER);
		// Returns null when the placeholder has no parent. Otherwise the banner takes over its id,
		// its layout params with height forced to wrap content, and its child index. The cast
		// requires the placeholder to sit in a RelativeLayout.
		ViewGroup parent = ((ViewGroup) adViewOld.getParent());
		if (parent == null)
			adView = null;
		else {
			int id = adViewOld.getId();
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adViewOld.getLayoutParams();
			params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
			adView.setLayoutParams(params);

			int index = parent.indexOfChild(adViewOld);
			parent.removeView(adViewOld);

			adView.setId(id);
			parent.addView(adView, index);

			adView.loadAd(new AdRequest.Builder().build());
		}
		return adView;
	}

	public void cacheInterstitial() {
		interstitialAd = new InterstitialAd(context);
		interstitialAd.setAdUnitId(INERSTITIAL_ID);
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);
	}

	public void setOnInterstitialErrorRunnable(Runnable onErrorRunnable) {
		this.onErrorInterstitialRunnable = onErrorRunnable;
	}


	public void setOnCloseInterstitialListener(Runnable onClose) {
		this.onCloseInterstitalRunnable = onClose;
	}
}
