/*
 * Application subclass that, once per process at startup, publishes itself through a static field
 * and builds the UtilsProvider and the ad setup that other code later reaches through
 * getInstance().
 */
package com.syvonia.filemanager.application;

import android.app.Application;

import com.syvonia.filemanager.utils.AdManager;
import com.syvonia.filemanager.utils.UtilsProvider;

public class AppConfig extends Application {

    private static AppConfig instance;
    private UtilsProvider utilsProvider;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so getInstance() is non-null for later callers such as
        // SharedPreferencesManager.
        instance = this;
        utilsProvider = new UtilsProvider(this);
        AdManager.getInstance().initialize(this);
    }

    public static AppConfig getInstance() {
        return instance;
    }

    public UtilsProvider getUtilsProvider() {
        return utilsProvider;
    }
}
