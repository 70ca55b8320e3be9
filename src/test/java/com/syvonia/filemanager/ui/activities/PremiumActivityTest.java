/*
 * Robolectric tests of PremiumActivity: row choice, theme colours, store prices, Buy Now, leaving
 * the screen, an interstitial, back, and restoring purchases. The tests share three pieces of
 * static state: the InAppBillingManager singleton, the products in BillingClient's store, and the
 * ad offered through MobileAds. All three are cleared before and after every test so none of them
 * leaks into another test. open() registers the Play Store billing service with the app, builds
 * the activity, and runs what creation posted to the main looper.
 */
package com.syvonia.filemanager.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.syvonia.file.manager.R;
import com.syvonia.filemanager.AppTestSupport;
import com.syvonia.filemanager.utils.InAppBillingManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PremiumActivityTest {

    /**
     * ROWS and TICKS are parallel arrays. Index 0 is six months, 1 is the year, and 2 pairs
     * rl1Month with the lifetime tick.
     */
    private static final int[] ROWS = {R.id.rl6Months, R.id.rlYear, R.id.rl1Month};
    private static final int[] TICKS = {R.id.iv6monthChecked, R.id.ivYearChecked, R.id.ivLifetimeChecked};

    @Before
    @After
    public void resetBilling() {
        // Dropping the manager makes the next open connect a new billing client, which
        // pricesComeFromStore depends on.
        AppTestSupport.reset(InAppBillingManager.class, "manager");
        BillingClient.clearStore();
        MobileAds.setAdOnOffer(null);
    }

    /** Opens the screen as the splash does, with the Play Store there, and lets posted work run. */
    private PremiumActivity open() {
        AppTestSupport.registerPlayStore();
        PremiumActivity activity = Robolectric.buildActivity(PremiumActivity.class).setup().get();
        // Runs the work that creation posted, so views already reflect billing and ad callbacks
        // when a test reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Asserts that row i alone is selected and ticked. */
    private static void assertChosen(Activity a, int i) {
        // getDrawable returns a new instance on every call, so ticks are compared by constant
        // state, which is shared by drawables from the same resource.
        Object checked = a.getDrawable(R.drawable.tick_icon_checked).getConstantState();
        for (int r = 0; r < ROWS.length; r++) {
            assertEquals("row " + r, r == i, a.findViewById(ROWS[r]).isSelected());
            Object tick = ((ImageView) a.findViewById(TICKS[r])).getDrawable().getConstantState();
            assertEquals("tick " + r, r == i, checked.equals(tick));
        }
    }

    @Test
    public void opensWithYearChosen() {
        assertChosen(open(), 1);
    }

    @Test
    public void themeSetsColours() {
        String[] themes = {"BLACK", "DARK", "LIGHT"};
        // Expected window backgrounds in the order of themes; DARK is the opaque grey 0xFF303030.
        int[] backgrounds = {Color.BLACK, 0xFF303030, Color.WHITE};
        int[] texts = {R.id.tvTextRemoveAds, R.id.tvTextManageStorage, R.id.tvTextAccess,
                R.id.tvTextSubscriptionStatus, R.id.tvTextVersionMessage, R.id.tv_or};
        for (int i = 0; i < themes.length; i++) {
            // The theme is committed before each open because the activity reads it during
            // creation.
            prefs().edit().putString("theme", themes[i]).commit();
            PremiumActivity activity = open();
            ColorDrawable background = (ColorDrawable) activity.getWindow().getDecorView().getBackground();
            assertEquals(themes[i], backgrounds[i], background.getColor());
            for (int id : texts) {
                int colour = ((TextView) activity.findViewById(id)).getCurrentTextColor();
                // BLACK and DARK (i < 2) use white text, and LIGHT must not.
                assertEquals(themes[i], i < 2, colour == Color.WHITE);
            }
        }
    }

    /** The billing client connects after the first open, so a later open (as from Home) shows the store. */
    @Test
    public void pricesComeFromStore() throws Exception {
        open();
        PremiumActivity plain = open();
        // With an empty store the package labels appear with no price.
        assertEquals("6 Months Package", text(plain, R.id.tv6Months));
        assertEquals("1 Year Package", text(plain, R.id.tvYear));
        assertEquals("Lifetime Package", text(plain, R.id.tvLifetime));

        // Products are matched by productId: two subscriptions and one in-app product. Each price
        // is appended after a colon, for example "6 Months Package" becomes "6 Months Package:
        // $3".
        BillingClient.addProductToStore(new SkuDetails("{\"productId\":\"item_6m\",\"type\":\"subs\",\"price\":\"$3\"}"));
        BillingClient.addProductToStore(new SkuDetails("{\"productId\":\"item_1year\",\"type\":\"subs\",\"price\":\"$5\"}"));
        BillingClient.addProductToStore(new SkuDetails("{\"productId\":\"item_1m\",\"type\":\"inapp\",\"price\":\"$9\"}"));
        PremiumActivity priced = open();
        assertEquals("6 Months Package: $3", text(priced, R.id.tv6Months));
        assertEquals("1 Year Package: $5", text(priced, R.id.tvYear));
        assertEquals("Lifetime Package: $9", text(priced, R.id.tvLifetime));
    }

    @Test
    public void choosingMovesTickAndSelection() {
        PremiumActivity activity = open();
        activity.findViewById(R.id.rl6Months).performClick();
        assertChosen(activity, 0);
        // Clicking the chosen row again keeps it chosen instead of clearing it.
        activity.findViewById(R.id.rl6Months).performClick();
        assertChosen(activity, 0);
        activity.findViewById(R.id.rl1Month).performClick();
        assertChosen(activity, 2);
        activity.findViewById(R.id.rl1Month).performClick();
        assertChosen(activity, 2);
        activity.findViewById(R.id.rlYear).performClick();
        activity.findViewById(R.id.rlYear).performClick();
        assertChosen(activity, 1);
    }

    @Test
    public void unpaidBuyNowToastsAndStays() {
        PremiumActivity activity = open();
        activity.findViewById(R.id.btnBuyNow).performClick();
        // With nothing bought, Buy Now reports failure and neither finishes nor starts anything.
        assertEquals("Payment not successful", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** A cancelled purchase flow's result reaches the billing manager, which reports it to Buy Now's listener. */
    @Test
    public void activityResultGoesToBillingManager() {
        PremiumActivity activity = open();
        activity.findViewById(R.id.btnBuyNow).performClick();
        // Clears the toast from the Buy Now click, so the next assertion sees only the one raised
        // by the result.
        ShadowToast.reset();
        // The result is delivered straight to the activity with this request code and a response
        // code extra, as a purchase flow would return it.
        activity.onActivityResult(32459, Activity.RESULT_CANCELED, new Intent().putExtra("RESPONSE_CODE", 1));
        assertEquals("Payment not successful", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void closeAndContinueOpenMain() {
        for (int button : new int[]{R.id.btnClose, R.id.btnContinue}) {
            // Clearing the preferences keeps the flag set by the previous button from satisfying
            // this iteration's check.
            prefs().edit().clear().commit();
            PremiumActivity activity = open();
            activity.findViewById(button).performClick();
            // Both buttons set OnAppTrial, the flag that SplashScreenActivityTest shows sending
            // later launches straight to Main.
            assertTrue(prefs().getBoolean("OnAppTrial", false));
            assertEquals(MainActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void loadedInterstitialShowsBeforeMain() {
        // The ad is offered before opening, so it has loaded by the time Continue is pressed.
        MobileAds.setAdOnOffer(new UnifiedNativeAd("Ad", "Body", "Install", null, null, 4.0));
        PremiumActivity activity = open();
        activity.findViewById(R.id.btnContinue).performClick();
        assertTrue(prefs().getBoolean("OnAppTrial", false));
        // With an ad showing, Main is not started at once; it starts only after the main looper
        // runs what the ad posted.
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backDoesNothing() {
        PremiumActivity activity = open();
        // Back is swallowed, so the only ways out are the buttons.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void startRestoresNothingOwned() throws InterruptedException {
        open();
        // The restore result arrives from another thread. Each round sleeps, then runs what that
        // thread posted; 100 rounds of 20 ms cap the wait near two seconds.
        for (int i = 0; i < 100 && !prefs().contains("IS_NO_ADS_ENABLED"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(prefs().contains("IS_NO_ADS_ENABLED"));
        // The default of true means only a stored false passes.
        assertFalse(prefs().getBoolean("IS_NO_ADS_ENABLED", true));
    }
}
