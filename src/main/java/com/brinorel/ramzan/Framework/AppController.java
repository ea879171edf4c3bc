/*
 * Sets up process-wide state when the app starts: it stores the Application instance, configures
 * the upload service, and initialises Joda-Time for Android.
 */
package com.brinorel.ramzan.Framework;

import android.app.Application;
import android.util.Log;

import net.danlew.android.joda.JodaTimeAndroid;
import net.gotev.uploadservice.UploadService;
import net.gotev.uploadservice.okhttp.OkHttpStack;

public class AppController extends Application {
    public static final String TAG = AppController.class.getSimpleName();
    /**
     * Stays null until onCreate runs, so anything reading getInstance earlier gets null.
     */
    private static AppController mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;

        try {
            // Set before any upload is started so the upload service uses this namespace.
            UploadService.NAMESPACE = "com.brinorel.ramzan";

            //Use OkHttp as the HTTP stack for handling all upload requests.
            UploadService.HTTP_STACK = new OkHttpStack();

            // The inner try logs a Joda failure with its stack trace, separately from the outer
            // catch.
            try {
                JodaTimeAndroid.init(this);
            } catch (Exception e) {
                Log.e(TAG, "onCreate: ", e);
            }
        } catch (Exception e) {
            Log.e(TAG, "onCreate: " + e.getMessage());
        }
    }

    /**
     * Returns the instance stored in onCreate.
     */
    public static synchronized AppController getInstance() {
        return mInstance;
    }
}
