// Stand-in for Google Mobile Ads: a banner's size; only its height in dp is used here.
package com.google.android.gms.ads;

public final class AdSize {

    /**
     * The real BANNER is 320 by 50 dp; this stub keeps only the height.
     */
    public static final AdSize BANNER = new AdSize(50);

    final int height;

    private AdSize(int height) {
        this.height = height;
    }
}
