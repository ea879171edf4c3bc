/*
 * Tests the prayer times screen, the prayer settings screen and the alarm service against a user
 * and one day's prayer times written straight into the app's database, with no server.
 * storeUserAndTimes, also called by MainActivityTest, writes a Pune user and a row dated today,
 * and clock formats times the way they are stored. The tests check bound times and the countdown,
 * the silent toggle, a time edited in settings coming back to the prayer screen, one ticker per
 * screen, and the receiver and service silencing and restoring the ringer around an Isha flagged
 * for it. Several run with the "ar" qualifier so that stored times must parse under Arabic
 * formatting.
 */
package com.brinorel.ramzan;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;

import com.brinorel.ramzan.AppUI.PrayerSettingActivity;
import com.brinorel.ramzan.AppUI.PrayerTimesActivity;
import com.brinorel.ramzan.Framework.Helpers.DatabaseAccess;
import com.brinorel.ramzan.Framework.Interactions.RamzanAlarmReceiver;
import com.brinorel.ramzan.Framework.Interactions.RamzanBackgroundService;
import com.brinorel.ramzan.Framework.Models.PrayerTime;
import com.brinorel.ramzan.Framework.Models.TimeTable;
import com.brinorel.ramzan.Framework.Operations.Wrappers.PrayerTimeWrapper;
import com.brinorel.ramzan.Framework.Operations.Wrappers.TimeTableWrapper;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTimePickerDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDate;
import java.util.Calendar;
import java.util.Locale;

import static com.brinorel.ramzan.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PrayerTimesTest extends AppTestSupport {

    private Application context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    /** A registered user in Pune with today's times stored, as the home screen leaves them. */
    static void storeUserAndTimes(String fajr, String shurooq, String dhuhr, String asr, String maghrib, String isha, int ishaFlag) {
        // The user is written first, as the home screen leaves one after registering.
        storeUser("Pune", "Pune, Maharashtra, India");
        // date_for is compared with the device's local date.
        new PrayerTimeWrapper(RuntimeEnvironment.getApplication()).savePrayerTime(new PrayerTime(LocalDate.now().toString(),
                fajr, shurooq, dhuhr, asr, maghrib, isha, "Pune", "Maharashtra", "18.5204", "73.8567",
                "Pune, Maharashtra, India", "India", 0, 0, 0, 0, 0, ishaFlag));
    }

    private void storeUsualTimes() {
        // Usual times in the 12-hour form with AM/PM that clock also produces.
        storeUserAndTimes("05:42 AM", "07:00 AM", "12:32 PM", "04:25 PM", "06:01 PM", "07:19 PM", 0);
    }

    private static int backgroundOf(Activity activity, int id) {
        // The background's resource id tells the speaker icon from the silent one.
        return shadowOf(((ImageView) activity.findViewById(id)).getBackground()).getCreatedFromResId();
    }

    static String clock(Calendar time) {
        // Locale.US keeps the AM/PM markers in English even under the "ar" qualifier, matching the
        // stored times.
        return new SimpleDateFormat("hh:mm a", Locale.US).format(time.getTime());
    }

    @Test
    public void showsTheStoredTimesAndARunningCountdown() {
        storeUsualTimes();
        PrayerTimesActivity activity = Robolectric.buildActivity(PrayerTimesActivity.class).setup().get();

        assertEquals("05:42 AM", text(activity, R.id.Text_time_fajr));
        assertEquals("07:00 AM", text(activity, R.id.Text_time_shuruq));
        assertEquals("12:32 PM", text(activity, R.id.Text_time_duhr));
        assertEquals("04:25 PM", text(activity, R.id.Text_time_asr));
        assertEquals("06:01 PM", text(activity, R.id.Text_time_maghrib));
        assertEquals("07:19 PM", text(activity, R.id.Text_time_isha));
        // Sahr and iftar come from today's timetable row in Ramadan, else 10 minutes before fajr
        // and 4 before maghrib.
        TimeTable today = new TimeTableWrapper(context).GetTodaysTimeTable("Pune");
        // Outside Ramadan, sahr is fajr 05:42 AM less 10 minutes, 05:32, shown lower-case.
        assertEquals(today != null ? today.getSahertime().toLowerCase() : "05:32 am", text(activity, R.id.Text_time_sahr));
        // Likewise iftar is maghrib 06:01 PM less 4 minutes, 05:57 pm.
        assertEquals(today != null ? today.getIftaartime().toLowerCase() : "05:57 pm", text(activity, R.id.Text_time_iftar));
        // Traweeh is expected at 07:34 pm, 15 minutes after the 07:19 PM Isha.
        assertEquals("07:34 pm", text(activity, R.id.Text_time_traweeh));
        assertTrue(text(activity, R.id.textViewPrayerTodaysDateArabic).endsWith(" AH"));
        // Which prayer is next depends on the hour the test runs, so any of the six names passes.
        assertTrue(text(activity, R.id.Text_Namaz_Show).matches("Fajr|Shuruq|Duhr|Asr|Maghrib|Isha"));
        String countdown = text(activity, R.id.Text_Time_Remaining);
        assertTrue(countdown, countdown.matches("-\\d{2}\\.\\d{2}\\.\\d{2}"));
        waitFor("the countdown to tick", () -> !text(activity, R.id.Text_Time_Remaining).equals(countdown));
    }

    @Test
    @Config(qualifiers = "ar")
    public void countdownUnderAnHourKeepsTwoDigitsForEachPart() {
        // With all six at half an hour from now, the next is today's Fajr, half an hour away, or
        // (after 23:30, when the times fall on today's early hours) tomorrow's. On a phone in
        // Arabic, whose AM/PM markers are not English, the stored times still parse.
        Calendar soon = Calendar.getInstance();
        soon.add(Calendar.MINUTE, 30);
        storeUserAndTimes(clock(soon), clock(soon), clock(soon), clock(soon), clock(soon), clock(soon), 0);
        PrayerTimesActivity activity = Robolectric.buildActivity(PrayerTimesActivity.class).setup().get();

        String countdown = text(activity, R.id.Text_Time_Remaining);
        // The next prayer is at most about 30 minutes away, so the hours part must read 00 with
        // two digits, not 0.
        assertTrue(countdown, countdown.matches("-00\\.\\d{2}\\.\\d{2}"));
        waitFor("the countdown to tick", () -> !text(activity, R.id.Text_Time_Remaining).equals(countdown));
        // Checking again after a tick shows that later updates keep the same padding.
        assertTrue(text(activity, R.id.Text_Time_Remaining).matches("-00\\.\\d{2}\\.\\d{2}"));
    }

    @Test
    public void screenIsReboundOnTheUiThreadWhenAPrayerWindowEnds() throws Exception {
        storeUsualTimes();
        PrayerTimesActivity activity = Robolectric.buildActivity(PrayerTimesActivity.class).setup().get();
        CircularProgressBar ring = activity.findViewById(R.id.progress_time);

        // Once the ring's animation has filled it, the timer has the screen bound for the next
        // window; that must wait for the UI thread, which alone may start the ring again. Frames
        // that advance the clock by themselves run the animation to its end at once.
        ShadowChoreographer.setPaused(false);
        // One second of idle with frames running on their own lets the ring's animation reach 100.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(100f, ring.getProgress(), 0f);
        // Sleeping 2.5 s in real time without idling the looper gives the timer thread time to act
        // while anything it posts to the main looper stays queued.
        Thread.sleep(2500);
        assertEquals("nothing changed from the timer's thread", 100f, ring.getProgress(), 0f);
        String countdown = text(activity, R.id.Text_Time_Remaining);
        // Once the looper runs again the countdown must keep changing, so the rebind did happen.
        waitFor("the countdown to go on", () -> !text(activity, R.id.Text_Time_Remaining).equals(countdown));
        assertEquals(100f, ring.getProgress(), 0f);
    }

    @Test
    public void silentIconTogglesTheStoredFlag() {
        storeUsualTimes();
        PrayerTimesActivity activity = Robolectric.buildActivity(PrayerTimesActivity.class).setup().get();
        // Asr starts with flag 0 and the speaker icon.
        assertEquals(R.drawable.speaker, backgroundOf(activity, R.id.Asr_image_silent));

        activity.findViewById(R.id.Asr_image_silent).performClick();
        // Asr's flag is read through getIsalrmset4; one click sets it to 1 with the silent icon, a
        // second returns both.
        assertEquals(1, new PrayerTimeWrapper(context).GetPrayerTime().get(0).getIsalrmset4());
        assertEquals(R.drawable.silent, backgroundOf(activity, R.id.Asr_image_silent));

        activity.findViewById(R.id.Asr_image_silent).performClick();
        assertEquals(0, new PrayerTimeWrapper(context).GetPrayerTime().get(0).getIsalrmset4());
        assertEquals(R.drawable.speaker, backgroundOf(activity, R.id.Asr_image_silent));
    }

    @Test
    @Config(qualifiers = "ar")
    public void timeSetInTheSettingsShowsOnThePrayerScreen() {
        storeUsualTimes();
        PrayerTimesActivity prayers = Robolectric.buildActivity(PrayerTimesActivity.class).setup().get();
        prayers.findViewById(R.id.CardView_Prayer_fajr).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(prayers).getNextStartedActivityForResult();
        assertEquals(PrayerSettingActivity.class.getName(), opened.intent.getComponent().getClassName());

        PrayerSettingActivity settings = Robolectric.buildActivity(PrayerSettingActivity.class, opened.intent).setup().get();
        // The settings screen opens with the stored fajr as its text.
        assertEquals("05:42 AM", ((EditText) settings.findViewById(R.id.editTextFajr)).getText().toString());
        settings.findViewById(R.id.editTextFajr).performClick();
        // Running pending fragment transactions shows the picker, so getLatestDialog finds it.
        settings.getFragmentManager().executePendingTransactions();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        ShadowTimePickerDialog shadowPicker = shadowOf(picker);
        // The picker opens at 5:42, parsed from "05:42 AM" even under Arabic formatting.
        assertEquals(5, shadowPicker.getHourOfDay());
        assertEquals(42, shadowPicker.getMinute());
        picker.updateTime(5, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After 05:15 is chosen the field shows "05:15 am", lower-case.
        assertEquals("05:15 am", ((EditText) settings.findViewById(R.id.editTextFajr)).getText().toString());

        settings.findViewById(R.id.btnSubmitPrayerTimes).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        assertTrue(settings.isFinishing());
        // The saved change is read straight from the prayertimesupdtd table.
        Cursor changed = DatabaseAccess.getInstance(context).rawQuery("select fajr, shurooq, isha from prayertimesupdtd", null);
        assertTrue(changed.moveToFirst());
        assertEquals("05:15 am", changed.getString(0));
        assertEquals("only changed times are stored", "", changed.getString(1));
        changed.close();

        // Returning RESULT_OK to the prayer screen makes it bind the edited fajr.
        shadowOf(prayers).receiveResult(opened.intent, Activity.RESULT_OK, null);
        assertEquals("05:15 am", text(prayers, R.id.Text_time_fajr));
    }

    @Test
    public void rebindingKeepsOneTickerThatStopsWithTheScreen() {
        storeUsualTimes();
        long before = tickers();
        // Asr's card opens the settings for a result, as the home screen's settings card does.
        assertOneTickerThatStopsWithTheScreen(Robolectric.buildActivity(PrayerTimesActivity.class).setup(), R.id.CardView_Prayer_asr, before);
    }

    @Test
    public void settingsWithoutStoredTimesSaySo() {
        Robolectric.buildActivity(PrayerSettingActivity.class).setup();
        // With no stored prayer row the settings screen shows this toast.
        assertEquals("You are not logged in, in order to change settings", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(qualifiers = "ar")
    public void alarmSilencesThePhoneDuringAFlaggedPrayerAndRestoresItAfter() throws Exception {
        // The run must not cross a minute, and six minutes before the restore run must be today.
        Calendar now = Calendar.getInstance();
        // The loop waits in 5 s steps until the seconds are below 50 and the time is not between
        // 00:00 and 00:06, leaving about 10 s for the first run within one minute and keeping the
        // six-minute rewind below on today.
        while (now.get(Calendar.SECOND) >= 50 || (now.get(Calendar.HOUR_OF_DAY) == 0 && now.get(Calendar.MINUTE) < 7)) {
            Thread.sleep(5000);
            now = Calendar.getInstance();
        }
        Calendar earlier = (Calendar) now.clone();
        earlier.add(Calendar.HOUR_OF_DAY, -12);
        // The other five get a time 12 hours back, and Isha gets the current minute with flag 1.
        storeUserAndTimes(clock(earlier), clock(earlier), clock(earlier), clock(earlier), clock(earlier), clock(now), 1);
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The ringer starts at normal so that both the silencing and the restore can be seen.
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);

        runAlarm();
        // The waits expect the Isha flag at 2 while the phone is silenced and back at 1 after the
        // restore.
        waitFor("the flag to turn 2", () -> new PrayerTimeWrapper(context).GetPrayerTime().get(0).getIsalrmset6() == 2);
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification with id 1 announces Isha.
        assertTrue(shadowOf(notifications).getNotification(1).extras.getCharSequence("android.text").toString().startsWith("Isha at "));

        // The inexact alarm may run late: six minutes on, past the minute that follows the
        // four-minute mark, a run still restores the ringer.
        Calendar sixMinutesAgo = Calendar.getInstance();
        sixMinutesAgo.add(Calendar.MINUTE, -6);
        // Moving isha in the prayertimes table six minutes back stands for a later alarm run
        // without waiting for it.
        DatabaseAccess.getInstance(context).execSQL("update prayertimes set isha = '" + clock(sixMinutesAgo) + "'");
        runAlarm();
        waitFor("the flag to turn 1", () -> new PrayerTimeWrapper(context).GetPrayerTime().get(0).getIsalrmset6() == 1);
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
    }

    /** The alarm's broadcast reaches the receiver, which starts the service; the host runs it. */
    private void runAlarm() {
        // The receiver is called directly with an explicit intent instead of through the alarm.
        new RamzanAlarmReceiver().onReceive(context, new Intent(context, RamzanAlarmReceiver.class));
        // getNextStartedService removes and returns the service the receiver started.
        Intent started = shadowOf(context).getNextStartedService();
        assertEquals(RamzanBackgroundService.class.getName(), started.getComponent().getClassName());
        // startCommand(0, 1) runs the service's start command with flags 0 and start id 1 on the
        // test thread.
        Robolectric.buildService(RamzanBackgroundService.class, started).create().startCommand(0, 1);
    }
}
