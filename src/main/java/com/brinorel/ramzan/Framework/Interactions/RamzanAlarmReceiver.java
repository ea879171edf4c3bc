/*
 * Starts RamzanBackgroundService whenever this receiver gets a broadcast, and adds one string
 * extra to the start request. Any exception raised while starting the service is logged under this
 * receiver's own tag and is not rethrown.
 */
package com.brinorel.ramzan.Framework.Interactions;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class RamzanAlarmReceiver extends BroadcastReceiver {

    public static final String ACTION = "com.brinorel.ramzan.alarm";
    public static final int REQUEST_CODE = 7533;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {

            Intent intentSer = new Intent(context, RamzanBackgroundService.class);
            intentSer.putExtra("foo", "bar");
            context.startService(intentSer);

        } catch (Exception err) {
            Log.e("AlrmRecOnRec", "onReceive: " + err.getMessage());
        }
    }

}
