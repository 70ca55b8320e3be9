// Stand-in for the app-open ad manager library (not served): keeps its settings and shows nothing.
package com.example.openadmanager;

import android.app.Application;

import app.chandan.aoa.delay.InitialDelay;

import com.google.android.gms.ads.AdRequest;

public class AppOpenManager {
    private final Application application;
    private final InitialDelay initialDelay;
    private final String adUnitId;
    private final AdRequest adRequest;
    private final int orientation;

    /**
     * Only stores its arguments; the library's manager loads and shows app-open ads.
     */
    public AppOpenManager(Application application, InitialDelay initialDelay, String adUnitId,
                          AdRequest adRequest, int orientation) {
        this.application = application;
        this.initialDelay = initialDelay;
        this.adUnitId = adUnitId;
        this.adRequest = adRequest;
        this.orientation = orientation;
    }

}
