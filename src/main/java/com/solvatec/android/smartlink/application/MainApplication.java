/*
 * Sets up process-wide state at startup: multidex is installed as soon as the base context
 * attaches, then onCreate turns on AppCompat vector resources and starts Firebase.
 */
package com.solvatec.android.smartlink.application;

import android.app.Application;
import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.solvatec.android.smartlink.model.Session;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;

public class MainApplication extends Application {

    /**
     * Null until other code assigns it; because it is static, one Session is shared by every
     * component in the process.
     */
    public static Session session;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        FirebaseApp.initializeApp(this);
    }
}
