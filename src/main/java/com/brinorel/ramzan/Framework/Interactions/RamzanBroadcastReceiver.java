/*
 * Starts RamzanBackgroundService through startWakefulService. That call holds a wake lock until
 * the service releases it with completeWakefulIntent at the start of its run.
 */
package com.brinorel.ramzan.Framework.Interactions;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

public class RamzanBroadcastReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        Intent service = new Intent(context, RamzanBackgroundService.class);

        startWakefulService(context, service);
    }

}
