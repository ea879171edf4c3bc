/*
 * Switches the device ringer to silent whenever a broadcast arrives, without reading the intent's
 * contents. Any exception from getting the audio service or changing the mode is logged under its
 * own tag and not rethrown.
 */
package com.brinorel.ramzan.Framework.Interactions;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.util.Log;

public class SilenceBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {

            AudioManager audio = (AudioManager) context.getSystemService(context.AUDIO_SERVICE);
            audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);

        } catch (Exception err) {
            Log.e("slncMgr", "onReceive: " + err.getMessage());
        }
    }
}
