// Stand-in for the Play Billing Library (not served): client for a stand-in store that sells nothing;
// tests stock it with addProductToStore / clearStore. Answers are posted to the main looper.
package com.android.billingclient.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    private static final List<SkuDetails> store = new ArrayList<>();

    private final PurchasesUpdatedListener purchasesListener;
    private boolean connected;

    private BillingClient(PurchasesUpdatedListener purchasesListener) {
        this.purchasesListener = purchasesListener;
    }

    public static synchronized void addProductToStore(SkuDetails product) {
        store.add(product);
    }

    public static synchronized void clearStore() {
        store.clear();
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * Always connects with OK; the library can fail or later call onBillingServiceDisconnected,
     * which this never calls.
     */
    public void startConnection(BillingClientStateListener listener) {
        post(() -> {
            connected = true;
            listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
        });
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        List<SkuDetails> found = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (SkuDetails d : store) {
                if (d.getType().equals(params.getSkuType()) && params.getSkusList().contains(d.getSku())) {
                    found.add(d);
                }
            }
        }
        post(() -> {
            if (connected) listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), found);
            else listener.onSkuDetailsResponse(
                    new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected"), null);
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * A no-op, yet the library's build() throws unless this was called.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Skips the library's check that throws when no purchases listener is set.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
    }
}
