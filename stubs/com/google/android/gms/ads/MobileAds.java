// Stand-in for the Google Mobile Ads SDK (not served): SDK entry point, and the stand-in ad network.
// Every load answers later on the main looper; with no ad on offer it fails with ERROR_CODE_NO_FILL.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    private static UnifiedNativeAd adOnOffer;

    private MobileAds() {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        post(() -> {
            if (listener != null) listener.onInitializationComplete(new InitializationStatus());
        });
    }

    /** Test hook: the ad every following load gets; null means no fill. */
    public static synchronized void setAdOnOffer(UnifiedNativeAd ad) {
        adOnOffer = ad;
    }

    static synchronized UnifiedNativeAd adOnOffer() {
        return adOnOffer;
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
