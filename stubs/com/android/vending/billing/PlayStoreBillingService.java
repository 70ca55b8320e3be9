// Stand-in for the Play Store's in-app billing service (not served): owns nothing and refuses every buy.
// anjlab's BillingProcessor binds with
//   new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending")
// (flags Context.BIND_AUTO_CREATE). A Robolectric host registers this stand-in for that intent with:
//   shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(
//       new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
//       new ComponentName("com.android.vending", PlayStoreBillingService.class.getName()),
//       new PlayStoreBillingService().onBind(null));
// BillingProcessor then reports onBillingInitialized (after its history task), and a buy gets
// RESPONSE_CODE 3, which it reports as onBillingError.
package com.android.vending.billing;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;

public class PlayStoreBillingService extends Service {
    static final int RESULT_OK = 0;
    static final int RESULT_BILLING_UNAVAILABLE = 3;
    static final int RESULT_ITEM_NOT_OWNED = 8;

    @Override
    public IBinder onBind(Intent intent) {
        return new UnpaidStore();
    }

    static class UnpaidStore extends IInAppBillingService.Stub {
        private static Bundle code(int responseCode) {
            Bundle b = new Bundle();
            b.putInt("RESPONSE_CODE", responseCode);
            return b;
        }

        private static Bundle nothingOwned() {
            Bundle b = code(RESULT_OK);
            b.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<>());
            b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>());
            b.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>());
            return b;
        }

        private static int supported(String type) {
            return "inapp".equals(type) || "subs".equals(type) ? RESULT_OK : RESULT_BILLING_UNAVAILABLE;
        }

        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) {
            return supported(type);
        }

        @Override
        public int isBillingSupportedExtraParams(int apiVersion, String packageName, String type, Bundle extraParams) {
            return supported(type);
        }

        /**
         * Ignores skusBundle and always returns an empty DETAILS_LIST, where the Play Store lists
         * details for each known sku.
         */
        @Override
        public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
            Bundle b = code(RESULT_OK);
            b.putStringArrayList("DETAILS_LIST", new ArrayList<>());
            return b;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            return nothingOwned();
        }

        @Override
        public Bundle getPurchaseHistory(int apiVersion, String packageName, String type, String continuationToken, Bundle extraParams) {
            return nothingOwned();
        }

        /**
         * Refuses every buy with billing unavailable, where the Play Store returns a BUY_INTENT to
         * launch; the next two methods do the same.
         */
        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            return code(RESULT_BILLING_UNAVAILABLE);
        }

        @Override
        public Bundle getBuyIntentExtraParams(int apiVersion, String packageName, String sku, String type, String developerPayload, Bundle extraParams) {
            return code(RESULT_BILLING_UNAVAILABLE);
        }

        @Override
        public Bundle getBuyIntentToReplaceSkus(int apiVersion, String packageName, List<String> oldSkus, String newSku, String type, String developerPayload) {
            return code(RESULT_BILLING_UNAVAILABLE);
        }

        /**
         * Always reports item not owned, consistent with getPurchases owning nothing, where the
         * Play Store consumes a bought item.
         */
        @Override
        public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
            return RESULT_ITEM_NOT_OWNED;
        }

        @Override
        public int stub(int apiVersion, String packageName, String type) {
            return RESULT_BILLING_UNAVAILABLE;
        }
    }
}
