// Stand-in for Google Mobile Ads' banner view: no network; once loaded (on the main looper, as the
// real one answers) it shows as a plain bar of the banner's height with the word "Ad".
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

    private AdSize adSize = AdSize.BANNER;

    public AdView(Context context) {
        super(context);
    }

    /**
     * The id is ignored here, while the real AdView needs it to load an ad.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            setHeight((int) (adSize.height * getResources().getDisplayMetrics().density));
            setGravity(Gravity.CENTER);
            setBackgroundColor(Color.rgb(0xFF, 0xD5, 0x4F));
            setTextColor(Color.BLACK);
            setText("Ad");
        });
    }
}
