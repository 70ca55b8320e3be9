// Stand-in for the Google Mobile Ads SDK (not served): status passed to the initialization callback.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
