package com.solvatec.android.smartlink.application;

import android.app.Application;
import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.solvatec.android.smartlink.model.Session;

import unnamed.CompatSettings;
import unnamed.ContextInstaller;

public class MainApplication extends Application {

    public static Session session;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        ContextInstaller.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        CompatSettings.setEnabled(true);
        FirebaseApp.initializeApp(this);
    }
}
