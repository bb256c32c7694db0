package com.ralrenor.doctortodo;

import android.app.Application;

import app.account.AccountManager;
import app.http.HttpClient;

/** The manifest's application: holds the instance that helpers without a Context reach the app through. */
public class MyApplication extends Application {
    public static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AccountManager.getInstance().context = this;
        HttpClient.init(this);
    }
}
