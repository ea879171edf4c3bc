/*
 * Runs one pass per start request on the IntentService worker thread. Each pass reads today's
 * prayer times, checks six prayers against the current time, and silences or restores the ringer.
 * Each prayer has a flag in the stored record: 1 means it is waiting for its start, and 2 means
 * the phone was silenced and it is waiting for its end. The checks only record a decision in
 * silentOrUnSilent, msg and sqlCommand. A single step at the end applies that decision: it changes
 * the ringer, posts a notification and writes the flag back through DatabaseAccess, so the flags
 * carry state from one run to the next.
 */
package com.brinorel.ramzan.Framework.Interactions;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

import com.brinorel.ramzan.AppUI.MainActivity;
import com.brinorel.ramzan.Framework.Helpers.DatabaseAccess;
import com.brinorel.ramzan.Framework.Models.AppUser;
import com.brinorel.ramzan.Framework.Models.PrayerTime;
import com.brinorel.ramzan.Framework.Operations.Wrappers.PrayerTimeWrapper;
import com.brinorel.ramzan.Framework.Operations.Wrappers.UserWrapper;
import com.brinorel.ramzan.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class RamzanBackgroundService extends IntentService {

    public static final String TAG = "RamzanServ";

    /**
     * Values: 0 = no change, 1 = silence, 2 = restore the ringer. The value is reset at the start
     * of each run, set by the prayer checks below and read by the ringer step at the end.
     */
    int silentOrUnSilent = 0;
    /**
     * Holds the SQL that moves the matched prayer's flag to its next state. It stays empty unless
     * a check below matched, and only the ringer step at the end runs it.
     */
    String sqlCommand = "";

    /**
     * The name passed to IntentService labels its worker thread.
     */
    public RamzanBackgroundService() {
        super("RamzanBackgroundService");
    }

    /**
     * Runs on the service's worker thread, one intent at a time. An exception that no inner block
     * catches, such as a prayer time that fails to parse, ends the run without any ringer change.
     */
    @Override
    protected void onHandleIntent(@Nullable Intent intent) {

        // The release sits in its own try, so a failure here still lets the prayer checks run.
        try {
            // Release the wake lock provided by the WakefulBroadcastReceiver.
            WakefulBroadcastReceiver.completeWakefulIntent(intent);
        } catch (Exception err) {
            Log.e(TAG, "onHandleIntent: " + err.getMessage());
        }

        try {
            // One service instance handles many runs, so nothing carries over from the last one.
            silentOrUnSilent = 0;
            sqlCommand = "";

            PrayerTimeWrapper prayerTimeWrapper = new PrayerTimeWrapper(getApplicationContext());
            // Only the first row of this list is used as today's times.
            ArrayList<PrayerTime> _prayerTimes = prayerTimeWrapper.GetPrayerTime();

            // With no stored prayer times there is nothing to compare, so the run ends without
            // touching the ringer or the database.
            if (_prayerTimes == null || _prayerTimes.size() <= 0) {
                // not found
                return;
            } else {

                // get prayers time
                PrayerTime todaysPrayerTime = _prayerTimes.get(0);
                if (todaysPrayerTime == null) return;


                // Prayer times must be stored as 12-hour text with an English am/pm marker, e.g.
                // "4:35 am", whatever the device's language. The date part is prefixed below.
                String pattern = "dd-MM-yyyy hh:mm a";
                // This formatter and the date string built next both use the device's default time
                // zone, so each parsed time is a local time on today's date.
                DateFormat df = new SimpleDateFormat(pattern, Locale.US);
                // Today's date as day-month-year matches the start of the pattern above. For
                // example, "4:35 am" becomes a string such as "07-03-2020 4:35 am" before parsing.
                String date = android.text.format.DateFormat.format("dd-MM-yyyy", new Date()).toString();

                // getting date from prayers
                Date dtFajr = df.parse(date + " " + todaysPrayerTime.fajr);
                Date dtShurooq = df.parse(date + " " + todaysPrayerTime.shurooq);
                Date dtDhuhr = df.parse(date + " " + todaysPrayerTime.dhuhr);
                Date dtAsr = df.parse(date + " " + todaysPrayerTime.asr);
                Date dtMaghrib = df.parse(date + " " + todaysPrayerTime.maghrib);

                Date dtIsha = df.parse(date + " " + todaysPrayerTime.isha);

                // All six checks compare against this one instant, so they share the same "now".
                Date compareDateward = new Date();

                String msg = "";

                // App User Location
                String appUserLocation = GetAppUserLocation();

                // Each prayer is checked in its own try, so an error in one does not stop the
                // rest. The checks run in a fixed order, and each match overwrites msg,
                // silentOrUnSilent and sqlCommand. When several prayers match in one run, only the
                // last one in that order is acted on.
                try {

                    if (todaysPrayerTime.getIsalrmset1() == 1) {

                        // compare with fajr start time (milliseconds)
                        long diff = compareDateward.getTime() - dtFajr.getTime();
                        // The start window is the first minute after the prayer time, with both
                        // ends included. For "4:35 am", a run between 4:35:00 and 4:36:00 silences
                        // the phone. A run outside that window leaves the flag at 1, and this
                        // check will not match again later the same day.
                        if (diff >= 0 && diff <= 60000) {
                            // illegal time make slient
                            msg = "Fajr at " + todaysPrayerTime.fajr + " in " + appUserLocation + ", Your phone will be silent till 15 minutes from now";
                            silentOrUnSilent = 1;
                            // Moving the flag to 2 arms the end check below for later runs.
                            sqlCommand = "UPDATE prayertimes SET isalrmset1 = 2";
                        }
                    } else if (todaysPrayerTime.getIsalrmset1() == 2) {


                        // compare with fajr end time
                        long diff = compareDateward.getTime() - dtFajr.getTime();
                        // The end window opens 240000 ms after the prayer time, 4:39:00 for
                        // "4:35 am", and stays open, so a late or skipped run still restores the
                        // ringer. A run in the 1–4 minute gap leaves the phone silent.
                        if (diff >= 240000) {
                            // end of illegal time make it ringer mode
                            msg = "Fajr time " + todaysPrayerTime.fajr + " has end, Your phone will be set back to ringer mode";
                            silentOrUnSilent = 2;
                            // Setting the flag back to 1 makes the start window the next check for
                            // this prayer.
                            sqlCommand = "UPDATE prayertimes SET isalrmset1 = 1";
                        }
                    }
                } catch (Exception err) {
                    Log.e(TAG, "onHandleIntent - Fajr : " + err.getMessage());
                }

                try {

                    // Uses the same start and end windows as Fajr, driven by isalrmset2 and the
                    // shurooq time.
                    if (todaysPrayerTime.getIsalrmset2() == 1) {


                        // compare with shurooq start time
                        long diff = compareDateward.getTime() - dtShurooq.getTime();
                        if (diff >= 0 && diff <= 60000) {
                            // illegal time make slient
                            msg = "Shurooq at " + todaysPrayerTime.shurooq + " in " + appUserLocation + ", Your phone will be silent till 15 minutes from now";
                            silentOrUnSilent = 1;
                            sqlCommand = "UPDATE prayertimes SET isalrmset2 = 2";
                        }
                    } else if (todaysPrayerTime.getIsalrmset2() == 2) {


                        // compare with shurooq end time
                        long diff = compareDateward.getTime() - dtShurooq.getTime();
                        if (diff >= 240000) {
                            // end of illegal time make it ringer mode
                            msg = "Shurooq time " + todaysPrayerTime.shurooq + " has end, Your phone will be set back to ringer mode";
                            silentOrUnSilent = 2;
                            sqlCommand = "UPDATE prayertimes SET isalrmset2 = 1";
                        }
                    }
                } catch (Exception err) {
                    Log.e(TAG, "onHandleIntent - Shuruq : " + err.getMessage());
                }


                try {

                    // Uses the same start and end windows as Fajr, driven by isalrmset3 and the
                    // dhuhr time.
                    if (todaysPrayerTime.getIsalrmset3() == 1) {


                        // compare with duhr start time
                        long diff = compareDateward.getTime() - dtDhuhr.getTime();
                        if (diff >= 0 && diff <= 60000) {
                            // illegal time make slient
                            msg = "Dhuhr at " + todaysPrayerTime.dhuhr + " in " + appUserLocation + ", Your phone will be silent till 15 minutes from now";
                            silentOrUnSilent = 1;
                            sqlCommand = "UPDATE prayertimes SET isalrmset3 = 2";
                        }
                    } else if (todaysPrayerTime.getIsalrmset3() == 2) {


                        // compare with duhr end time
                        long diff = compareDateward.getTime() - dtDhuhr.getTime();
                        if (diff >= 240000) {
                            // end of illegal time make it ringer mode
                            msg = "Dhuhr time " + todaysPrayerTime.dhuhr + " has end, Your phone will be set back to ringer mode";
                            silentOrUnSilent = 2;
                            sqlCommand = "UPDATE prayertimes SET isalrmset3 = 1";
                        }
                    }
                } catch (Exception err) {
                    Log.e(TAG, "onHandleIntent - Duhr : " + err.getMessage());
                }


                try {

                    // Uses the same start and end windows as Fajr, driven by isalrmset4 and the
                    // asr time.
                    if (todaysPrayerTime.getIsalrmset4() == 1) {


                        // compare with asr start time
                        long diff = compareDateward.getTime() - dtAsr.getTime();
                        if (diff >= 0 && diff <= 60000) {
                            // illegal time make slient
                            msg = "Asr at " + todaysPrayerTime.asr + " in " + appUserLocation + ", Your phone will be silent till 15 minutes from now";
                            silentOrUnSilent = 1;
                            sqlCommand = "UPDATE prayertimes SET isalrmset4 = 2";
                        }
                    } else if (todaysPrayerTime.getIsalrmset4() == 2) {


                        // compare with asr end time
                        long diff = compareDateward.getTime() - dtAsr.getTime();
                        if (diff >= 240000) {
                            // end of illegal time make it ringer mode
                            msg = "Asr time " + todaysPrayerTime.asr + " has end, Your phone will be set back to ringer mode";
                            silentOrUnSilent = 2;
                            sqlCommand = "UPDATE prayertimes SET isalrmset4 = 1";
                        }
                    }
                } catch (Exception err) {
                    Log.e(TAG, "onHandleIntent - Asr : " + err.getMessage());
                }


                try {

                    // Uses the same start and end windows as Fajr, driven by isalrmset5 and the
                    // maghrib time.
                    if (todaysPrayerTime.getIsalrmset5() == 1) {


                        // compare with maghrib start time
                        long diff = compareDateward.getTime() - dtMaghrib.getTime();
                        if (diff >= 0 && diff <= 60000) {
                            // illegal time make slient
                            msg = "Maghrib at " + todaysPrayerTime.maghrib + " in " + appUserLocation + ", Your phone will be silent till 15 minutes from now";
                            silentOrUnSilent = 1;
                            sqlCommand = "UPDATE prayertimes SET isalrmset5 = 2";
                        }
                    } else if (todaysPrayerTime.getIsalrmset5() == 2) {


                        // compare with maghrib end time
                        long diff = compareDateward.getTime() - dtMaghrib.getTime();
                        if (diff >= 240000) {
                            // end of illegal time make it ringer mode
                            msg = "Maghrib time " + todaysPrayerTime.maghrib + " has end, Your phone will be set back to ringer mode";
                            silentOrUnSilent = 2;
                            sqlCommand = "UPDATE prayertimes SET isalrmset5 = 1";
                        }
                    }
                } catch (Exception err) {
                    Log.e(TAG, "onHandleIntent - Asr : " + err.getMessage());
                }


                try {

                    // Isha is checked last, so if it matches, its decision replaces any earlier
                    // match in this run.
                    if (todaysPrayerTime.getIsalrmset6() == 1) {


                        // compare with Isha start time
                        long diff = compareDateward.getTime() - dtIsha.getTime();
                        if (diff >= 0 && diff <= 60000) {
                            // illegal time make slient
                            msg = "Isha at " + todaysPrayerTime.isha + " in " + appUserLocation + ", Your phone will be silent till 15 minutes from now";
                            silentOrUnSilent = 1;
                            sqlCommand = "UPDATE prayertimes SET isalrmset6 = 2";
                        }
                    } else if (todaysPrayerTime.getIsalrmset6() == 2) {


                        // compare with Isha end time
                        long diff = compareDateward.getTime() - dtIsha.getTime();
                        if (diff >= 240000) {
                            // end of illegal time make it ringer mode
                            msg = "Isha time " + todaysPrayerTime.isha + " has end, Your phone will be set back to ringer mode";
                            silentOrUnSilent = 2;
                            sqlCommand = "UPDATE prayertimes SET isalrmset6 = 1";
                        }
                    }
                } catch (Exception err) {
                    Log.e(TAG, "onHandleIntent - Asr : " + err.getMessage());
                }


                try {

                    // At most one decision is applied per run. With 0, nothing happens and the
                    // database is not touched.
                    if (silentOrUnSilent > 0) {
                        if (silentOrUnSilent == 1) {

                            // Here the notification is sent before the ringer is silenced. If
                            // getting the audio service or setting the mode throws, the nested
                            // database update is skipped and the flag stays at 1.
                            try {

                                // set silent to silent mode
                                SendNotification(msg);
                                AudioManager audio = (AudioManager) this.getSystemService(AUDIO_SERVICE);
                                audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                                Log.e(TAG, "onHandleIntent audio 2 - success : silent working");

                                try {

                                    // do db update
                                    DatabaseAccess dbAccess = new DatabaseAccess(getApplicationContext());
                                    // If this update fails, the flag stays at 1. The end check for
                                    // this prayer is then never reached, so this service does not
                                    // restore the ringer for it.
                                    if (dbAccess.execSQL(sqlCommand)) {
                                        Log.e(TAG, "onHandleIntent - success : silent and updated");
                                    } else {
                                        Log.e(TAG, "onHandleIntent - fail : silent but not updated");
                                    }
                                } catch (Exception err) {
                                    Log.e(TAG, "onHandleIntent - error : " + err.getMessage());
                                }

                            } catch (Exception err) {
                                Log.e(TAG, "onHandleIntent audio 1 - error : " + err.getMessage());
                            }
                        } else if (silentOrUnSilent == 2) {

                            // Here the ringer is restored before the notification is sent. If the
                            // audio step throws, the update is skipped and the flag stays at 2, so
                            // the open end window applies again on the next run.
                            try {

                                // set silent to un silent mode
                                Log.e(TAG, "onHandleIntent audio 2 - success : un silent working");
                                AudioManager audio = (AudioManager) this.getSystemService(AUDIO_SERVICE);
                                audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                                SendNotification(msg);

                                try {

                                    // do db update
                                    DatabaseAccess dbAccess = new DatabaseAccess(getApplicationContext());
                                    // A failed update leaves the flag at 2. A later run restores
                                    // the ringer again.
                                    if (dbAccess.execSQL(sqlCommand)) {
                                        Log.e(TAG, "onHandleIntent - success : silent and updated");
                                    } else {
                                        Log.e(TAG, "onHandleIntent - fail : silent but not updated");
                                    }
                                } catch (Exception err) {
                                    Log.e(TAG, "onHandleIntent - error : " + err.getMessage());
                                }

                            } catch (Exception err) {
                                Log.e(TAG, "onHandleIntent audio 2 - error : " + err.getMessage());
                            }
                        }
                    }
                } catch (Exception err) {
                    Log.e(TAG, "onHandleIntent: silentOrUnSilent == 1 or 2 - " + err.getMessage());
                }
            }
        } catch (Exception err) {
            Log.e(TAG, "onHandleIntent: " + err.getMessage());
        }
    }

    /**
     * Checks the stored user count first, then returns the location of the first user in the list.
     * It returns an empty string when there are no users, the list is null or empty, or any lookup
     * throws.
     */
    private String GetAppUserLocation() {

        String location = "";

        try {

            UserWrapper userWrapper = new UserWrapper(getApplicationContext());

            int users = userWrapper.GetAppUserCount();

            if (users > 0) {
                ArrayList<AppUser> appUsers = userWrapper.GetApUsers();

                if (appUsers != null && appUsers.size() > 0) {
                    // getting user
                    AppUser appUser = appUsers.get(0);
                    location = appUser.location;
                }
            }
        } catch (Exception err) {
            Log.e(TAG, "GetAppUserLocation: " + err.getMessage());
        }

        return location;
    }

    /**
     * Posts a notification that opens MainActivity when tapped. The app name is the title, and the
     * message is both the short text and the expanded big text. Errors are logged and not
     * rethrown, so a failed notification never stops the ringer change or the database update in
     * the caller.
     */
    private void SendNotification(String message) {

        try {
            // prepare icon
            Bitmap icon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);

            // sending notification
            NotificationManager mNM = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);

            Intent notificationIntent = new Intent(this, MainActivity.class);
            // Request code 0 with FLAG_UPDATE_CURRENT means every call reuses one pending intent
            // and refreshes its extras.
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            String text = this.getString(R.string.app_name);

            Notification notification = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.mipmap.ic_launcher)  // the status icon
                    .setLargeIcon(icon)
                    .setContentTitle(text)  // the label of the entry
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                    .setContentText(message)  // the contents of the entry
                    .setContentIntent(contentIntent)  // The intent to send when the entry is clicked
                    .build();

            notification.flags |= Notification.FLAG_AUTO_CANCEL;  // clear notification after click
            // Adds the default notification sound to the built notification. The fixed id 1 passed
            // to notify below makes each new notification replace the previous one from this
            // service.
            notification.defaults |= Notification.DEFAULT_SOUND;

            // Send the notification.
            mNM.notify(1, notification);
        } catch (Exception err) {
            Log.e(TAG, "SendNotification: " + err.getMessage());
        }

    }
}
