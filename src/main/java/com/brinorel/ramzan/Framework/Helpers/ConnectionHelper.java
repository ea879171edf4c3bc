package com.brinorel.ramzan.Framework.Helpers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

/**
 * Tells whether the device has a connected network. It does no network I/O, so it may be called
 * on the UI thread.
 */
public class ConnectionHelper {
    private static final String TAG = "ConnHlpr";
    private Context context;

    public ConnectionHelper(Context context) {
        this.context = context;
    }

    public boolean isNetworkAvailable() {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            return activeNetwork != null && activeNetwork.isConnected();
        } catch (Exception ex) {
            Log.e(TAG, "isNetworkAvailable: " + ex.getMessage());
            return false;
        }
    }

    public boolean hasActiveInternetConnection() {
        return isNetworkAvailable();
    }
}
