/*
 * Singleton that wires two billing paths. A BillingProcessor handles subscription purchases and,
 * once it initialises, records a no-ads flag. A BillingClient answers product-detail queries.
 * Purchase results reach the listener passed to subscribe, but only if the host activity forwards
 * its results through onActivityResult. Detail queries run only after the BillingClient's
 * asynchronous setup has set clientReady; earlier calls do nothing.
 */
package com.syvonia.filemanager.utils;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.syvonia.filemanager.application.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class InAppBillingManager implements PurchasesUpdatedListener {
    private static InAppBillingManager manager;
    /**
     * Public and mutable: the init callback scans this same list for purchases, and getSkusList
     * hands out the list itself.
     */
    public List<String> skuList = new ArrayList<>();
    private BillingProcessor bp;
    /**
     * Holds only the most recent caller of subscribe; null until the first call, which is why both
     * callbacks check it.
     */
    private InAppPurchaseListener listener;
    private BillingClient billingClient;
    /**
     * Set once setup finishes, whatever the response code, and not cleared on disconnect.
     */
    private boolean clientReady = false;


    private InAppBillingManager() {

        skuList.add("android.test.purchased");
        skuList.add("item_1m");
        skuList.add("item_6m");
        skuList.add("item_1year");

        bp = new BillingProcessor(AppConfig.getInstance().getApplicationContext(), "YOUR_LICENSE_KEY", "YOUR_MERCHANT_ID", new BillingProcessor.IBillingHandler() {
            @Override
            public void onProductPurchased(String productId, TransactionDetails details) {
                Log.d("InAppBillingManager", "onProductPurchased Success: " + productId);

                if (listener != null)
                    listener.isSuccessful(true);
            }

            @Override
            public void onBillingError(int errorCode, Throwable error) {
                Log.e("InAppBillingManager", "onBillingError: " + errorCode);
                if (listener != null)
                    listener.isSuccessful(false);
            }

            @Override
            public void onBillingInitialized() {
                Log.d("InAppBillingManager", "onBillingInitialized: true");

                // Guards against this callback running before the constructor has assigned bp.
                if (bp == null)
                    return;
                // Ads are disabled if any known product has been purchased
                boolean purchased = false;
                // Stops at the first product with transaction details; e.g. if only item_6m was
                // bought, the loop checks three entries and then sets the flag.
                for (String sku : skuList) {
                    TransactionDetails transactionDetails = bp.getPurchaseTransactionDetails(sku);

                    if (transactionDetails != null) {
                        Log.d("InAppBillingManager", "onBillingInitialized: " + sku);
                        purchased = true;
                        break;
                    }
                }

                // Writes false as well, so a flag stored earlier is cleared when no product is
                // found.
                SharedPreferencesManager.getInstance().setBoolean("IS_NO_ADS_ENABLED", purchased);
            }

            @Override
            public void onPurchaseHistoryRestored() {
                Log.d("InAppBillingManager", "onPurchaseHistoryRestored: ");
            }
        });

        BillingClient.Builder builder = BillingClient.newBuilder(AppConfig.getInstance().getApplicationContext());
        builder.setListener(this);
        builder.enablePendingPurchases();
        billingClient = builder.build();

        // Connects asynchronously, so the detail queries below are skipped until
        // onBillingSetupFinished runs.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Log.d("InAppBillingManager", "onBillingSetupFinished_Client Result:" + billingResult.getResponseCode());
                clientReady = true;
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.d("InAppBillingManager", "onBillingServiceDisconnected: ");
            }
        });


    }

    /**
     * Lazy and unsynchronised; the first call opens both billing connections.
     */
    public static InAppBillingManager getInstance() {
        if (null == manager) {
            manager = new InAppBillingManager();
        }
        return manager;
    }

    public List<String> getSkusList() {
        return skuList;
    }

    /**
     * Overwrites the stored listener, so a caller from an earlier, still pending purchase will not
     * be notified.
     */
    public void subscribe(Activity activity, String id, InAppPurchaseListener listener) {
        this.listener = listener;
        if (bp != null) {
            bp.subscribe(activity, id);
        } else {
            Log.d("InAppBillingManager", "donateMoney: Billing Processor is not initialized");
            Toast.makeText(AppConfig.getInstance().getApplicationContext(), "Unable to buy subscription. Please contact app administrator", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The listener is called only with an OK result and a non-null list; if the client is not
     * ready, the result is not OK or the list is null, it is never called. The skuList parameter
     * hides the field.
     */
    public void getInAppItemDetails(List<String> skuList, SKUDetailsListener listener) {

        if (clientReady) {

            SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
            builder.setSkusList(skuList);
            builder.setType(BillingClient.SkuType.INAPP);
            billingClient.querySkuDetailsAsync(builder.build(), new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        if (skuDetailsList != null) {
                            listener.onDetailsLoad(skuDetailsList);
                        }
                    }
                }
            });
        }


    }

    /**
     * Same flow as getInAppItemDetails but queries subscription products.
     */
    public void getSubscriptionItemDetails(List<String> skuList, SKUDetailsListener listener) {
        if (clientReady) {
            SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
            builder.setSkusList(skuList);
            builder.setType(BillingClient.SkuType.SUBS);
            billingClient.querySkuDetailsAsync(builder.build(), new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        if (skuDetailsList != null) {
                            listener.onDetailsLoad(skuDetailsList);
                        }
                    }
                }
            });
        }
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Inverted: returns true when the processor did not consume the result, telling the caller
        // to handle it itself.
        return !bp.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        Log.d("InAppBillingManager", "onPurchasesUpdated: " + billingResult.getResponseCode());
    }

    /**
     * Receives product details from either query method.
     */
    public interface SKUDetailsListener {
        void onDetailsLoad(List<SkuDetails> skuDetailsList);
    }

    public interface InAppPurchaseListener {
        /**
         * Receives true from the purchase callback and false from the billing-error callback.
         */
        void isSuccessful(boolean status);
    }

}
