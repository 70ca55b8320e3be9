/*
 * Checks AdManager's interstitial, banner and home native ad handling. MobileAds.setAdOnOffer
 * decides whether a load succeeds, preference flags switch ads off or add extras, and
 * Robolectric's connectivity shadow sets the network. Load results arrive as posted tasks, so
 * tests call idle() before reading them. Interstitial outcomes are counted from AdManager's log
 * lines. tearDown clears the offer and AdManager's manager field so each test starts with a new
 * instance.
 */
package com.syvonia.filemanager.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.syvonia.file.manager.R;
import com.syvonia.filemanager.AppTestSupport;
import com.syvonia.filemanager.ui.activities.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The native ad offered in most tests; its headline, body, call to action and 4.5 rating are
     * what the home test expects to be bound.
     */
    private final UnifiedNativeAd ad = new UnifiedNativeAd("Headline", "Body", "Install",
            new NativeAd.Image(Uri.parse("file:///icon.png")),
            Collections.singletonList(new NativeAd.Image(Uri.parse("file:///image.png"))), 4.5);
    /**
     * Request last passed to a banner() view's loadAd; null means no load was asked for since that
     * banner was made.
     */
    private AdRequest request;

    @After
    public void tearDown() {
        // Clearing the offer makes the next test's first load fail, as the first test expects.
        MobileAds.setAdOnOffer(null);
        AppTestSupport.reset(AdManager.class, "manager");
    }

    @Test
    public void appStartLoadsTheInterstitialWhichShowsWhenLoadedElseLoads() {
        // Runs the load requested before the test body began; nothing is on offer yet, so it logs
        // one failure.
        idle();
        assertEquals(1, logs("onAdFailedToLoad"));
        MobileAds.setAdOnOffer(ad);
        // Not loaded yet, so this call only starts a load, which now succeeds.
        AdManager.getInstance().showInterstitialAd();
        idle();
        assertEquals(1, logs("onAdLoaded"));
        assertEquals(0, logs("onAdClosed"));
        // This second call finds the ad loaded and shows it; opened and closed are posted
        // together, giving one onAdClosed.
        AdManager.getInstance().showInterstitialAd();
        idle();
        assertEquals(1, logs("onAdClosed"));
    }

    @Test
    public void homeShowsTheNativeAdBoundWhiteOnDarkThemes() {
        MobileAds.setAdOnOffer(ad);
        // Each pass sets the theme, then builds a new MainActivity.
        for (String theme : new String[]{"DARK", "BLACK", "LIGHT"}) {
            prefs().edit().putString("theme", theme).commit();
            FrameLayout container = home();
            assertEquals(1, container.getChildCount());
            UnifiedNativeAdView view = (UnifiedNativeAdView) container.getChildAt(0);
            assertSame(ad, view.getNativeAd());
            assertEquals("Headline", ((TextView) view.getHeadlineView()).getText().toString());
            assertEquals("Body", ((TextView) view.getBodyView()).getText().toString());
            assertEquals("Install", ((TextView) view.getCallToActionView()).getText().toString());
            assertEquals(4.5f, ((RatingBar) view.getStarRatingView()).getRating(), 0f);
            int headline = ((TextView) view.getHeadlineView()).getCurrentTextColor();
            // Dark and black themes must paint the headline, the ad_text label and the body white;
            // light only has to avoid white on the headline.
            if (theme.equals("LIGHT")) {
                assertNotEquals(Color.WHITE, headline);
            } else {
                assertEquals(Color.WHITE, headline);
                assertEquals(Color.WHITE, ((TextView) view.findViewById(R.id.ad_text)).getCurrentTextColor());
                assertEquals(Color.WHITE, ((TextView) view.getBodyView()).getCurrentTextColor());
            }
        }
    }

    @Test
    public void homeShowsNothingWithoutOfferNetworkOrWithAdsRemoved() {
        // Each check removes one reason for an empty container and leaves another: first nothing
        // on offer, then IsAdsEnabled true, then no active network.
        assertEquals(0, home().getChildCount());
        MobileAds.setAdOnOffer(ad);
        prefs().edit().putBoolean("IsAdsEnabled", true).commit();
        assertEquals(0, home().getChildCount());
        prefs().edit().putBoolean("IsAdsEnabled", false).commit();
        shadowOf(connectivity()).setActiveNetworkInfo(null);
        assertEquals(0, home().getChildCount());
    }

    @Test
    public void bannerLoadsAndShowsUnlessRemovedWithExtrasPerFlag() {
        MobileAds.setAdOnOffer(ad);
        AdView banner = banner();
        AdManager.getInstance().showBanner(banner);
        idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertNull(request.getNetworkExtrasBundle(AdMobAdapter.class));

        prefs().edit().putBoolean("IS_NO_ADS_ENABLED", true).commit();
        // No idle is needed here, because the request is captured as soon as loadAd is called,
        // before any result is posted.
        AdManager.getInstance().showBanner(banner());
        assertEquals("1", request.getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));

        prefs().edit().putBoolean("IsAdsEnabled", true).commit();
        banner = banner();
        AdManager.getInstance().showBanner(banner);
        idle();
        // With IsAdsEnabled true, showBanner never calls loadAd, so request stays null and the
        // banner stays GONE.
        assertNull(request);
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void adsEnabledFlagStopsInterstitialLoads() {
        // Set before the first idle, so neither the load requested before the test body nor the
        // explicit call produces a result log.
        prefs().edit().putBoolean("PREF_KEY_ADS_ENABLED", true).commit();
        MobileAds.setAdOnOffer(ad);
        idle();
        AdManager.getInstance().showInterstitialAd();
        idle();
        assertEquals(0, logs("onAdLoaded") + logs("onAdFailedToLoad"));
    }

    @Test
    public void networkIsAvailableOnlyWhenTheActiveOneIsConnected() {
        AdManager manager = AdManager.getInstance();
        // Robolectric starts with a connected active network; a disconnected network and no
        // network both count as unavailable.
        assertEquals(true, manager.isNetworkAvailable(app));
        shadowOf(connectivity()).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.DISCONNECTED));
        assertEquals(false, manager.isNetworkAvailable(app));
        shadowOf(connectivity()).setActiveNetworkInfo(null);
        assertEquals(false, manager.isNetworkAvailable(app));
    }

    private FrameLayout home() {
        // setup() takes the activity through create, start, resume and visible; idle then delivers
        // any posted native ad into the container.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main.findViewById(R.id.layout_ad_view);
    }

    /** A GONE banner that keeps the request it loads, null until it loads. */
    private AdView banner() {
        // Cleared first, so a null request after showBanner shows that loadAd was never called on
        // this banner.
        request = null;
        AdView banner = new AdView(app) {
            @Override
            public void loadAd(AdRequest r) {
                request = r;
                // super.loadAd still posts a result, so any listener that showBanner set hears it
                // on idle.
                super.loadAd(r);
            }
        };
        banner.setVisibility(View.GONE);
        return banner;
    }

    private long logs(String event) {
        return ShadowLog.getLogsForTag(AdManager.class.getName()).stream()
                .filter(l -> l.msg.equals("AdMob InterstitialAd -> " + event)).count();
    }

    private android.content.SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    private ConnectivityManager connectivity() {
        return (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private static void idle() {
        // Runs every task queued on the main looper so far, which is where ad load results are
        // delivered.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
