/*
 * Application subclass whose constructor stores it in a static field for getInstance, so
 * getInstance returns null until the app object exists. It also holds the MainActivity reference
 * passed to setMainActivity.
 */
package com.ok.agricultureproduct.utils;

import android.app.Application;

import com.ok.agricultureproduct.MainActivity;

public class App extends Application {

    private static App instance;
    private MainActivity m_MainActivity;
    public boolean m_bUseInternalRes = true;
    public static boolean m_bUseDevLog = true;   // 개발중 테스트용...

    public App() {
        instance = this;
    }

    public static App getInstance() {
        return instance;
    }

    public MainActivity getMainActivity() {
        return m_MainActivity;
    }

    public void setMainActivity(MainActivity mainActivity) {
        m_MainActivity = mainActivity;
    }
}
