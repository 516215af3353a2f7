/*
 * Reports whether the device has an active, connected network, reading ConnectivityManager through
 * JohnnyApplication.appContext; it returns false when there is no active network.
 */
package com.fenlelio.sswc.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fenlelio.sswc.JohnnyApplication;

public class NetworkUtils {

    public static boolean isNetworkConnected(){
        ConnectivityManager cm = (ConnectivityManager) JohnnyApplication.appContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
