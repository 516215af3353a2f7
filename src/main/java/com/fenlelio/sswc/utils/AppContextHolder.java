/*
 * A lazily created single holder for an app-wide Context. setContext must run before
 * CacheVersionManager or SessionPrefs is first built, because their constructors copy whatever
 * getContext returns, which may be null.
 */
package com.fenlelio.sswc.utils;

import android.content.Context;

public class AppContextHolder {
    private static AppContextHolder instance;

    private Context context;

    public static AppContextHolder getInstance() {
        if(instance == null)
            instance = new AppContextHolder();

        return instance;
    }

    private AppContextHolder() {

    }

    public Context getContext(){
        return context;
    }

    public void setContext(Context context){
        this.context = context;
    }


}
