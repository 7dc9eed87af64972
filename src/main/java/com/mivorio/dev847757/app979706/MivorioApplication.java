package com.mivorio.dev847757.app979706;

import android.app.Application;

/**
 * The app's Application. Code without a Context of its own, such as FileAssetProvider's error
 * message, reaches the resources through getInstance().
 */
public class MivorioApplication extends Application {

    private static MivorioApplication instance;

    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
