/*
 * Shows the upgrade screen: it loads an interstitial ad, fills the package rows with prices
 * fetched through InAppBillingManager, preselects the yearly row, and lets the user buy the
 * selected SKU or leave. Row clicks in onClick keep a single selection by remembering the last
 * tick image and the last selected row, and store the matching SKU string in selectedSKUChoice,
 * which buyNow passes to the billing manager. A successful purchase and the close and continue
 * buttons all write "OnAppTrial" as true and then open MainActivity, either directly or after the
 * interstitial is dismissed. initVars must run before setSkuPricesToView and setListeners, since
 * both use the fields it fills.
 */
package com.syvonia.filemanager.ui.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.syvonia.file.manager.R;
import com.syvonia.filemanager.application.AppConfig;
import com.syvonia.filemanager.ui.theme.AppTheme;
import com.syvonia.filemanager.utils.AdManager;
import com.syvonia.filemanager.utils.InAppBillingManager;
import com.syvonia.filemanager.utils.SharedPreferencesManager;

import java.util.List;

public class PremiumActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Billing singleton taken in initVars; it also receives activity results through
     * onActivityResult.
     */
    private InAppBillingManager billingManager;
    private TextView tv6Month, tvYear, tvLifetime,tvTextRemoveAds,tvTextManageStorage ,tvTextAccess,tvTextSubscriptionStatus,tvTextVersionMessage,tvTextOr;
    private Button btnBuyNow, btnContinue;
    private ConstraintLayout rl6Months, rlYear, rl1Month;
    private ImageView iv6monthChecked, ivYearChecked, ivLifetimeChecked,btnClose;
    /**
     * Tick image of the currently selected row; onClick resets it to the unchecked drawable before
     * checking a new one, so only one tick shows as checked.
     */
    private ImageView lastSelectedImageView;
    /**
     * Row view currently in selected state; it is null only until the first row click, which
     * setListeners triggers for the yearly row.
     */
    private View lastSelectedSKUVIEW;
    /**
     * SKU of the selected row, set in onClick and passed to buyNow; it holds item_1year right
     * after setListeners runs.
     */
    private String selectedSKUChoice;
    private SharedPreferences sharedPref;
    /**
     * Interstitial used when leaving through close or continue; its close callback opens
     * MainActivity, so showing it takes the place of a direct launch.
     */
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); // hide status bar

        setContentView(R.layout.activity_premium);
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // The listener is set before the ad loads, so dismissing the ad leads into MainActivity
        // and ends this screen.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.admob_interstial_ad_id));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                Intent intent = new Intent(PremiumActivity.this, MainActivity.class);
                intent.setAction("android.intent.action.MAIN");
                intent.setAction("android.intent.category.LAUNCHER");
                startActivity(intent);
                finish();
            }
        });
        // Loading starts at once so the ad may be ready when close or continue is pressed; if it
        // is not loaded by then, onClick opens MainActivity directly.
        requestNewInterstitial();

        // Order matters: the two following calls use the views and billing manager that initVars
        // assigns.
        initVars();
        setSkuPricesToView();
        setListeners();
        // Only BLACK and DARK turn the body texts white to contrast with their dark backgrounds;
        // any other theme keeps the layout's text colors on a white window.
        if (AppConfig.getInstance().getUtilsProvider().getAppTheme().equals(AppTheme.BLACK)) {
            getWindow().setBackgroundDrawableResource(android.R.color.black);
            tvTextRemoveAds.setTextColor(getResources().getColor(R.color.colorWhite));
            tvTextManageStorage.setTextColor(getResources().getColor(R.color.colorWhite));
            tvTextAccess.setTextColor(getResources().getColor(R.color.colorWhite));
            tvTextSubscriptionStatus.setTextColor(getResources().getColor(R.color.colorWhite));
            tvTextVersionMessage.setTextColor(getResources().getColor(R.color.colorWhite));
            tvTextOr.setTextColor(getResources().getColor(R.color.colorWhite));

        } else if (AppConfig.getInstance().getUtilsProvider().getAppTheme().equals(AppTheme.DARK)) {
            getWindow().setBackgroundDrawableResource(R.color.holo_dark_background);
            tvTextRemoveAds.setTextColor(getResources().getColor(R.color.colorWhite));
            tvTextManageStorage.setTextColor(getResources().getColor(R.color.colorWhite));
            tvTextAccess.setTextColor(getResources().getColor(R.color.colorWhite));
            tvTextSubscriptionStatus.setTextColor(getResources().getColor(R.color.colorWhite));
            tvTextVersionMessage.setTextColor(getResources().getColor(R.color.colorWhite));
            tvTextOr.setTextColor(getResources().getColor(R.color.colorWhite));

        } else {
            getWindow().setBackgroundDrawableResource(android.R.color.white);
        }
    }

    /**
     * Load interstial ad request
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The billing manager sees the result first, and the superclass handler runs only when it
        // returns true.
        if (billingManager.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Looks up every view this screen uses and takes the billing singleton; the other methods
     * assume these fields are set.
     */
    private void initVars() {
        billingManager = InAppBillingManager.getInstance();
        tv6Month = findViewById(R.id.tv6Months);
        tvYear = findViewById(R.id.tvYear);
        tvLifetime = findViewById(R.id.tvLifetime);
        btnBuyNow = findViewById(R.id.btnBuyNow);
        btnClose = findViewById(R.id.btnClose);
        btnContinue = findViewById(R.id.btnContinue);
        rl6Months = findViewById(R.id.rl6Months);
        rlYear = findViewById(R.id.rlYear);
        rl1Month = findViewById(R.id.rl1Month);
        iv6monthChecked = findViewById(R.id.iv6monthChecked);
        ivYearChecked = findViewById(R.id.ivYearChecked);
        ivLifetimeChecked = findViewById(R.id.ivLifetimeChecked);
        tvTextRemoveAds = findViewById(R.id.tvTextRemoveAds);
        tvTextManageStorage = findViewById(R.id.tvTextManageStorage);
        tvTextAccess = findViewById(R.id.tvTextAccess);
        tvTextSubscriptionStatus = findViewById(R.id.tvTextSubscriptionStatus);
        tvTextVersionMessage = findViewById(R.id.tvTextVersionMessage);
        tvTextOr = findViewById(R.id.tv_or);

    }

    /**
     * Prices arrive through two callbacks over the same SKU list, one for subscriptions and one
     * for in-app items. Each callback rewrites only the rows whose SKU it recognizes, so a row
     * keeps its layout text until its price arrives, and keeps it if the list is null or empty.
     */
    private void setSkuPricesToView() {
        billingManager.getSubscriptionItemDetails(billingManager.getSkusList(), new InAppBillingManager.SKUDetailsListener() {
            @Override
            public void onDetailsLoad(List<SkuDetails> all_details) {
                if (all_details != null && all_details.size() > 0) {
                    for (SkuDetails details : all_details) {
                        // item_6m fills the 6-month row and item_1year the yearly row; continue
                        // skips the second check once the first matched. For example, item_1year
                        // with price "$9.99" becomes "1 Year Package: $9.99".
                        if (details != null && details.getSku().equals("item_6m")) {
                            String tvText = "6 Months Package: " + details.getPrice();
                            tv6Month.setText(tvText);
                            continue;
                        }
                        if (details != null && details.getSku().equals("item_1year")) {
                            String tvText = "1 Year Package: " + details.getPrice();
                            tvYear.setText(tvText);
                        }
                    }
                }
            }
        });
        billingManager.getInAppItemDetails(billingManager.getSkusList(), new InAppBillingManager.SKUDetailsListener() {
            @Override
            public void onDetailsLoad(List<SkuDetails> all_details) {
                if (all_details != null && all_details.size() > 0) {
                    for (SkuDetails details : all_details) {
                        // The in-app item item_1m fills the row that the rl1Month click selects.
                        if (details != null && details.getSku().equals("item_1m")) {
                            String tvText = "Lifetime Package: " + details.getPrice();
                            tvLifetime.setText(tvText);
                        }
                    }
                }
            }
        });
    }

    /**
     * Every clickable view routes to this activity's onClick.
     */
    private void setListeners() {
        btnBuyNow.setOnClickListener(this);
        btnClose.setOnClickListener(this);
        btnContinue.setOnClickListener(this);
        rl6Months.setOnClickListener(this);
        rlYear.setOnClickListener(this);
        rl1Month.setOnClickListener(this);
        // Going through onClick sets selectedSKUChoice, lastSelectedImageView and
        // lastSelectedSKUVIEW, so Buy Now has a SKU even if the user never taps a row.
        rlYear.performClick();    // perform click on the year subscription

    }

    /**
     * Hands this activity and packageSKU to the billing manager's subscribe call; the listener
     * decides what follows.
     */
    private void buyNow(String packageSKU) {
        billingManager.subscribe(this, packageSKU, new InAppBillingManager.InAppPurchaseListener() {
            @Override
            public void isSuccessful(boolean successful) {
                // On success the preference also written by close and continue is set, so the
                // splash opens MainActivity from then on; MainActivity then opens and this screen
                // finishes. On failure the user stays here and may pick again.
                if (successful) {
                    Toast.makeText(PremiumActivity.this, "Payment Successful! Restarting App", Toast.LENGTH_LONG).show();
                    SharedPreferencesManager.getInstance().setBoolean("IsAdsEnabled", true);

                    sharedPref.edit().putBoolean("OnAppTrial", true).apply();
                    Intent intent = new Intent(PremiumActivity.this, MainActivity.class);
                    intent.setAction("android.intent.action.MAIN");
                    intent.setAction("android.intent.category.LAUNCHER");
                    startActivity(intent);
                    finish();
                } else
                    Toast.makeText(PremiumActivity.this, "Payment not successful", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Used by close and continue when no interstitial is shown; finish removes this screen from
     * the back stack.
     */
    private void launchMainActivity(){
        Intent intent = new Intent(this, MainActivity.class);
        intent.setAction("android.intent.action.MAIN");
        intent.setAction("android.intent.category.LAUNCHER");
        startActivity(intent);
        finish();
    }

    /**
     * Back is ignored, so the user leaves only through close, continue, a successful purchase or
     * the ad's close callback.
     */
    @Override
    public void onBackPressed() {
        // do nothing
    }

    @Override
    public void onClick(View v) {
        // Each row case does the same steps: show and check its tick, uncheck the previous tick,
        // record its SKU, and move the selected state from the previous row to this one. Example:
        // with yearly selected, tapping the 6-month row unchecks ivYearChecked, deselects rlYear,
        // stores item_6m and selects rl6Months.
        switch (v.getId()) {
            case R.id.btnBuyNow:
                buyNow(selectedSKUChoice);
                break;

            case R.id.rl6Months:
                iv6monthChecked.setVisibility(View.VISIBLE);
                if (lastSelectedImageView != null)
                    lastSelectedImageView.setImageDrawable(getResources().getDrawable(R.drawable.tick_icon_unchecked));
                iv6monthChecked.setImageDrawable(getResources().getDrawable(R.drawable.tick_icon_checked));
                lastSelectedImageView = iv6monthChecked;
                selectedSKUChoice = "item_6m";
                // On the first selection there is no previous row to deselect.
                if (lastSelectedSKUVIEW == null)
                    lastSelectedSKUVIEW = rl6Months;
                else {
                    lastSelectedSKUVIEW.setSelected(false);
                    lastSelectedSKUVIEW = rl6Months;
                }
                rl6Months.setSelected(true);
                break;

            case R.id.rlYear:
                ivYearChecked.setVisibility(View.VISIBLE);
                if (lastSelectedImageView != null)
                    lastSelectedImageView.setImageDrawable(getResources().getDrawable(R.drawable.tick_icon_unchecked));
                ivYearChecked.setImageDrawable(getResources().getDrawable(R.drawable.tick_icon_checked));
                lastSelectedImageView = ivYearChecked;
                selectedSKUChoice = "item_1year";
                if (lastSelectedSKUVIEW == null)
                    lastSelectedSKUVIEW = rlYear;
                else {
                    lastSelectedSKUVIEW.setSelected(false);
                    lastSelectedSKUVIEW = rlYear;
                }
                rlYear.setSelected(true);
                break;

            case R.id.rl1Month:
                ivLifetimeChecked.setVisibility(View.VISIBLE);
                if (lastSelectedImageView != null)
                    lastSelectedImageView.setImageDrawable(getResources().getDrawable(R.drawable.tick_icon_unchecked));
                ivLifetimeChecked.setImageDrawable(getResources().getDrawable(R.drawable.tick_icon_checked));
                lastSelectedImageView = ivLifetimeChecked;
                selectedSKUChoice = "item_1m";
                if (lastSelectedSKUVIEW == null)
                    lastSelectedSKUVIEW = rl1Month;
                else {
                    lastSelectedSKUVIEW.setSelected(false);
                    lastSelectedSKUVIEW = rl1Month;
                }
                rl1Month.setSelected(true);
                break;
            // Close and continue share one path.
            case R.id.btnClose:
            case R.id.btnContinue:
                // Written before leaving, so the splash opens MainActivity directly on the next
                // launch.
                sharedPref.edit().putBoolean("OnAppTrial", true).apply();
                // The interstitial is shown only when online and loaded, and its onAdClosed then
                // opens MainActivity; in every other case MainActivity opens at once, so the user
                // is never left waiting on an ad.
                if (AdManager.getInstance().isNetworkAvailable(this)) {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    } else {
                        launchMainActivity();
                    }
                }
                else
                    launchMainActivity();
                break;
        }
    }
}
