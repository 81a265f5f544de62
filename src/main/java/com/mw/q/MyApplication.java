package com.mw.q;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application context that the adapters hand to Glide.
 */
public class MyApplication extends Application {
    public static Context scontext;
    private static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        scontext = getApplicationContext();
    }

    public static MyApplication getInstance() {
        return instance;
    }
}
