/*
 * Wraps the Google Mobile Ads SDK as a lazily created singleton that initializes the SDK, keeps
 * one interstitial ad, and loads banner and native ads into views that callers pass in. initialize
 * must run first, because the interstitial is only created inside the SDK's completion callback.
 * Until then showInterstitialAd finds it null, and the load it falls back to does nothing. Every
 * load builds its request through prepareAdRequest, and whether an ad is loaded or shown depends
 * on boolean flags read from SharedPreferencesManager. Native ads are inflated into a layout
 * chosen by NativeAdType and then filled in by populateNativeAppInstallAdView.
 */
package com.syvonia.filemanager.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import app.chandan.aoa.delay.InitialDelay;

import com.bumptech.glide.Glide;
import com.example.openadmanager.AppOpenManager;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.syvonia.file.manager.R;
import com.syvonia.filemanager.application.AppConfig;
import com.syvonia.filemanager.ui.theme.AppTheme;

import java.util.List;

public class AdManager {

    /**
     * Single shared instance, created on the first getInstance call and held in a static field for
     * the life of the process.
     */
    private static AdManager manager = null;
    private final String TAG = AdManager.class.getName();
    /**
     * Null until the SDK initialization callback runs; after that, the same object is reused for
     * every show and reload rather than being recreated.
     */
    private InterstitialAd interstitialAd;

    /**
     * Selects which native-ad layout loadNativeAppInstall inflates. POST_TYPE has no branch of its
     * own and takes the final fallback layout. POST_TYPE_MEDIUM_MEDIA also makes
     * populateNativeAppInstallAdView register and load the image view early.
     */
    public enum NativeAdType {
        REGULAR_TYPE, BANNER_TYPE, POST_TYPE, POST_TYPE_MEDIUM, POST_TYPE_MEDIUM_MEDIA
    }

    /**
     * Private, so instances come only from getInstance.
     */
    private AdManager() {
    }

    /**
     * Starts SDK initialization. The given context is only passed to MobileAds; the ad objects
     * created once initialization completes are built from the application context in AppConfig
     * instead.
     */
    public void initialize(Context context) {
        MobileAds.initialize(context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

                // Creates the app-open ad manager once initialization has finished; the returned
                // object is not stored here.
                new AppOpenManager(
                        AppConfig.getInstance(),
                        InitialDelay.MINUTE_2,
                        "ca-app-pub-0000000000000000/0000000000",
                        new AdRequest.Builder().build(),
                        1);

                interstitialAd = new InterstitialAd(AppConfig.getInstance().getApplicationContext());
                interstitialAd.setAdUnitId(AppConfig.getInstance().getApplicationContext()
                        .getString(R.string.admob_interstial_ad_id));
                // Starts the first interstitial load right away, so an ad can already be ready by
                // the first showInterstitialAd call.
                loadInterstitialAd();
            }
        });
    }

    /**
     * Creates the instance on first use; every later call returns that same object.
     */
    public static AdManager getInstance() {
        if (manager == null) {
            manager = new AdManager();
        }
        return manager;
    }

    /**
     * Returns true only when a ConnectivityManager exists and its active network reports
     * connected. A missing service, no active network, or a disconnected one all give false.
     */
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isNetworkAvailable = false;
        if (cm != null) {
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected()) {
                isNetworkAvailable = true;
            }
        }
        return isNetworkAvailable;
    }

    /**
     * When the "IS_NO_ADS_ENABLED" preference is set, the request passes the network's "npa" key as
     * "1" in the AdMob adapter extras and logs "npa". Otherwise it builds a plain request and logs
     * "pa". Both branches register the same set of test devices.
     */
    private AdRequest prepareAdRequest() {
        AdRequest adRequest;
        if (SharedPreferencesManager.getInstance().getBoolean("IS_NO_ADS_ENABLED")) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            Log.d(TAG, "consent status: npa");
            adRequest = new AdRequest.Builder()
                    .addTestDevice("E7ACE0483E82D49ADA99F1A653F70EFD")
                    .addTestDevice("2FA0147E01E1A2DFDAFA8BEF07232072")
                    .addTestDevice("965892D7A6D98E74FC9A29D7C9BBC861")
                    .addTestDevice("3431C4D444832368C8FBBC303B6EE44A")
                    .addTestDevice("BA8B327422EAA928B73D12DC22CA8CF3")
                    .addTestDevice("E2543A728A7F8FFC3AE7CA488E75A32C")
                    .addTestDevice("F70C69579B2AF5132A85FCF9EDFF899C")
                    .addTestDevice("E8109A1B677314082CACD4F19DFB6167")
                    .addTestDevice("5A2C29A70F9762081DB5FB35EAB69BC1")
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        } else {
            Log.d(TAG, "consent status: pa");
            adRequest = new AdRequest.Builder()
                    .addTestDevice("E7ACE0483E82D49ADA99F1A653F70EFD")
                    .addTestDevice("2FA0147E01E1A2DFDAFA8BEF07232072")
                    .addTestDevice("3431C4D444832368C8FBBC303B6EE44A")
                    .addTestDevice("965892D7A6D98E74FC9A29D7C9BBC861")
                    .addTestDevice("BA8B327422EAA928B73D12DC22CA8CF3")
                    .addTestDevice("E2543A728A7F8FFC3AE7CA488E75A32C")
                    .addTestDevice("F70C69579B2AF5132A85FCF9EDFF899C")
                    .addTestDevice("E8109A1B677314082CACD4F19DFB6167")
                    .addTestDevice("5A2C29A70F9762081DB5FB35EAB69BC1")
                    .build();
        }
        return adRequest;
    }

    /**
     * Acts only while the "IsAdsEnabled" preference is false. A loaded interstitial is shown;
     * otherwise this call starts a load instead, so the ad can appear on a later call but not on
     * this one.
     */
    public void showInterstitialAd() {
        if (!SharedPreferencesManager.getInstance().getBoolean("IsAdsEnabled")) {
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else {
                loadInterstitialAd();
            }
        }
    }

    /**
     * Loads only when all four conditions hold: the interstitial exists, it is not already loaded,
     * the network is up, and the "PREF_KEY_ADS_ENABLED" preference is false. If any condition
     * fails, the call does nothing.
     */
    private void loadInterstitialAd() {
        boolean isAdsEnabled = SharedPreferencesManager.getInstance().getBoolean("PREF_KEY_ADS_ENABLED");
        if (interstitialAd != null && !interstitialAd.isLoaded() && isNetworkAvailable(
                AppConfig.getInstance().getApplicationContext()) && !isAdsEnabled) {
            interstitialAd.loadAd(prepareAdRequest());
            // A new listener is attached on every load, replacing the one set on the previous load
            // of the same interstitial.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    Log.d(TAG, "AdMob InterstitialAd -> onAdClosed");
                    // Reloading on close keeps an ad ready for the next showInterstitialAd call.
                    loadInterstitialAd();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    Log.d(TAG, "AdMob InterstitialAd -> onAdLoaded");
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    // A failed load is only logged and not retried here; the next attempt comes
                    // from the next showInterstitialAd call that finds no loaded ad.
                    Log.d(TAG, "AdMob InterstitialAd -> onAdFailedToLoad");
                }
            });
        }
    }

    /**
     * Loads into the given banner only when the "IsAdsEnabled" preference is false; a null banner
     * is ignored. Unlike the native and interstitial paths, no network check is made before the
     * request.
     */
    public void showBanner(final AdView banner) {
        boolean isAdsEnabled = !SharedPreferencesManager.getInstance().getBoolean("IsAdsEnabled");
        Log.d("Advertise", "Banner Ad Status: " + isAdsEnabled);
        if (isAdsEnabled) {
            if (banner != null) {
                banner.loadAd(prepareAdRequest());
                banner.setAdListener(new AdListener() {

                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                        Log.d(TAG, "AdMob BannerAd -> onAdFailedToLoad");
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        Log.d(TAG, "AdMob BannerAd -> onAdLoaded");
                        // Reveals a banner hidden with GONE once it has an ad, so a layout can
                        // keep it collapsed until then. After a failed load its visibility is left
                        // unchanged.
                        if (banner.getVisibility() == View.GONE) {
                            banner.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        }
    }

    /**
     * Requests one native ad when "IsAdsEnabled" is false and the network is up, and otherwise
     * does nothing. The loaded ad is bound into a layout picked by type and replaces whatever
     * adContainer held. The lint warning for inflating with a null parent is suppressed because
     * the view is attached to adContainer only after the ad arrives.
     */
    @SuppressLint("InflateParams")
    public void loadNativeAppInstall(final Context context, final FrameLayout adContainer, final NativeAdType type) {
        boolean isAdsEnabled = !SharedPreferencesManager.getInstance().getBoolean("IsAdsEnabled");
        Log.d("Advertise", "Native Ad Status: " + isAdsEnabled);
        if (isAdsEnabled) {
            if (isNetworkAvailable(AppConfig.getInstance().getApplicationContext())) {
                AdLoader.Builder builder = new AdLoader.Builder(context,
                        context.getString(R.string.admob_native_ad_unit));
                builder.forUnifiedNativeAd(unifiedNativeAppInstallAd -> {
                    // Show the app install ad.
                    Log.d("Advertise", "onNativeAppInstallAdLoaded");
                    UnifiedNativeAdView adView;
                    // Layout by type: REGULAR_TYPE gives ad_app_install, BANNER_TYPE gives
                    // ad_app_install_admob, POST_TYPE_MEDIUM gives admob_native_medium and
                    // POST_TYPE_MEDIUM_MEDIA gives admob_native_medium_media. POST_TYPE falls
                    // through to native_ad_posts.
                    if (type == NativeAdType.REGULAR_TYPE) {
                        adView = (UnifiedNativeAdView) LayoutInflater.from(context).inflate(R.layout.ad_app_install, null);
                    } else if (type == NativeAdType.BANNER_TYPE) {
                        adView = (UnifiedNativeAdView) LayoutInflater.from(context).inflate(R.layout.ad_app_install_admob, null);
                    } else if (type == NativeAdType.POST_TYPE_MEDIUM) {
                        adView = (UnifiedNativeAdView) LayoutInflater.from(context).inflate(R.layout.admob_native_medium, null);
                    } else if (type == NativeAdType.POST_TYPE_MEDIUM_MEDIA) {
                        adView = (UnifiedNativeAdView) LayoutInflater.from(context).inflate(R.layout.admob_native_medium_media, null);
                    } else {
                        adView = (UnifiedNativeAdView) LayoutInflater.from(context).inflate(R.layout.native_ad_posts, null);
                    }
                    // Assets are bound before the view is added, so the container never shows an
                    // unfilled layout.
                    populateNativeAppInstallAdView(unifiedNativeAppInstallAd, adView, type);
                    // Clearing first means reloading into the same container shows one ad, not a
                    // stack of them; the ad shown before is destroyed, not just removed.
                    View previous = adContainer.getChildAt(0);
                    if (previous instanceof UnifiedNativeAdView && ((UnifiedNativeAdView) previous).getNativeAd() != null)
                        ((UnifiedNativeAdView) previous).getNativeAd().destroy();
                    adContainer.removeAllViews();
                    adContainer.addView(adView);
                });
                builder.withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                        Log.d("Advertise", "onNativeAppInstallAdFailedToLoad");
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        // A container hidden with GONE is shown only after a successful load; a
                        // failed load leaves it hidden.
                        if (adContainer.getVisibility() == View.GONE) {
                            adContainer.setVisibility(View.VISIBLE);
                        }
                        Log.d("Advertise", "onNativeAppInstallAdLoaded");
                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        Log.d("Advertise", "onNativeAppInstallAdClosed");
                    }
                });
                // A new AdLoader is built and used on each call and is not kept in a field.
                AdLoader adLoader = builder.build();
                adLoader.loadAd(prepareAdRequest());
            }
        }
    }

    /**
     * Binds one native ad's assets into adView and then registers the ad on it; a null ad leaves
     * the view untouched. The whole body sits in one try block. Any exception, such as a layout
     * lacking one of the looked-up ids, is printed and stops binding at that point, leaving the
     * view partly filled and the ad not registered.
     */
    private void populateNativeAppInstallAdView(UnifiedNativeAd unifiedNativeAd, UnifiedNativeAdView adView, final NativeAdType type) {
        try {
            if (unifiedNativeAd != null) {
                final VideoController vc = unifiedNativeAd.getVideoController();
                // The callback only calls super, so the end of a video has no effect here.
                vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                    @Override
                    public void onVideoEnd() {
                        super.onVideoEnd();
                    }
                });

                // Each inflated layout is expected to contain these ids, because adText,
                // headLineView and bodyView are used below without null checks.
                TextView adText = adView.findViewById(R.id.ad_text);

                TextView headLineView = adView.findViewById(R.id.appinstall_headline),
                        bodyView = adView.findViewById(R.id.appinstall_body);

                adView.setHeadlineView(headLineView);
                adView.setBodyView(bodyView);
                adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
                adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
                adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));
                MediaView mediaView = adView.findViewById(R.id.appinstall_media);
                ImageView imageView = adView.findViewById(R.id.appinstall_image);
                // For this type the image view is registered and the first main image is loaded
                // whether or not the ad has video. An empty image list skips the load.
                if (type == NativeAdType.POST_TYPE_MEDIUM_MEDIA) {
                    adView.setImageView(imageView);
                    if (unifiedNativeAd.getImages().size() > 0) {
                        try {
                            Glide.with(AppConfig.getInstance().getApplicationContext())
                                    .load(unifiedNativeAd.getImages().get(0).getUri())
                                    .into(imageView);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Dark and black themes switch the label, headline and body text to white; other
                // themes keep the layout's colours.
                if (AppConfig.getInstance().getUtilsProvider().getAppTheme().equals(AppTheme.DARK) ||
                        AppConfig.getInstance().getUtilsProvider().getAppTheme().equals(AppTheme.BLACK)) {
                    adText.setTextColor(AppConfig.getInstance().getResources().getColor(R.color.colorWhite));
                    headLineView.setTextColor(AppConfig.getInstance().getResources().getColor(R.color.colorWhite));
                    bodyView.setTextColor(AppConfig.getInstance().getResources().getColor(R.color.colorWhite));
                }

                ((TextView) adView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());
                ((TextView) adView.getBodyView()).setText(unifiedNativeAd.getBody());
                ((Button) adView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());

                // Falls back to the first main image when the icon or its URI is missing. If the
                // image list is also empty, the icon view stays empty.
                if (unifiedNativeAd.getIcon() != null && unifiedNativeAd.getIcon().getUri() != null) {
                    Glide.with(AppConfig.getInstance().getApplicationContext())
                            .load(unifiedNativeAd.getIcon().getUri())
                            .into((ImageView) adView.getIconView());
                    Log.d("Advertise", "getIcon() -> getUri()");
                } else if (unifiedNativeAd.getImages().size() > 0) {

                    Glide.with(AppConfig.getInstance().getApplicationContext())
                            .load(unifiedNativeAd.getImages().get(0).getUri())
                            .into((ImageView) adView.getIconView());
                    Log.d("Advertise", "getImages() -> getUri()");

                }

                // Use the media view for video ads, otherwise fall back to the image view.
                if (vc.hasVideoContent()) {
                    adView.setMediaView(mediaView);
                    if (imageView != null)
                        imageView.setVisibility(View.GONE);
                } else {
                    // When the layout has no media view, the image view is not registered here and
                    // nothing is hidden, but the first image is still loaded below.
                    if (adView != null) {
                        if (mediaView != null) {
                            adView.setImageView(imageView);
                            mediaView.setVisibility(View.GONE);
                        }
                    }
                    // Only the first image in the list is ever displayed.
                    List<NativeAd.Image> images = unifiedNativeAd.getImages();
                    if (images.size() > 0) {
                        try {
                            Glide.with(AppConfig.getInstance().getApplicationContext())
                                    .load(images.get(0).getUri())
                                    .into(imageView);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // A null rating hides the star view. Otherwise the rating is set as a float and
                // the view is shown, and any error in that step is printed without stopping the
                // rest of the binding.
                if (unifiedNativeAd.getStarRating() == null) {
                    adView.getStarRatingView().setVisibility(View.GONE);
                } else {
                    try {
                        if (adView.getStarRatingView() != null) {
                            ((RatingBar) adView.getStarRatingView())
                                    .setRating(unifiedNativeAd.getStarRating().floatValue());
                            adView.getStarRatingView().setVisibility(View.VISIBLE);
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                // Registered last, after every asset view has been set on adView, so the ad view
                // knows all of them when the ad is attached.
                adView.setNativeAd(unifiedNativeAd);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
