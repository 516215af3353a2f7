package com.fenlelio.sswc;

import android.app.Application;
import android.content.Context;

import analytics.firebase.FirebaseAnalyticsTracker;

import com.fenlelio.sswc.notification.JohnnyAlarmReceiver;
import com.fenlelio.sswc.utils.AppContextHolder;
import com.fenlelio.sswc.utils.CacheVersionManager;

/**
 * Starts what the app expects started with it: the application context for NetworkUtils and
 * SessionPrefs, analytics, the one-time logout per cache version, and the weekly reminder.
 */
public class JohnnyApplication extends Application {

    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        // Set first: the steps below may read the context through AppContextHolder.
        AppContextHolder.getInstance().setContext(appContext);
        FirebaseAnalyticsTracker.obtainInstance().initialize(this);
        // Runs at every process start; it logs out only when the cache version changed.
        CacheVersionManager.getInstance().checkCacheVersion();
        JohnnyAlarmReceiver.scheduleWeeklyAlarm(this);
    }
}
