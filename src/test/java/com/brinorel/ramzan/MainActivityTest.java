/*
 * Exercises the home screen under Robolectric against the local test server: registration through
 * the place dialog, the user, timetable and prayer times it stores, the countdown and progress
 * ring, the repeating alarm, and the intents its cards and drawer links start. Each test builds
 * its own MainActivity, and setUp starts the server first so that registration and city changes
 * can fetch. The static register helper is the common path to a registered state, and tests that
 * check the contact link need it for the stored user's name. Dialog answers go through
 * answerPlaceDialog, and background work is awaited with waitFor, which idles the main looper
 * while real time passes.
 */
package com.brinorel.ramzan;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.brinorel.ramzan.AppUI.AddYourActivity;
import com.brinorel.ramzan.AppUI.AppCreditsActivity;
import com.brinorel.ramzan.AppUI.MainActivity;
import com.brinorel.ramzan.AppUI.MasnoonDuaActivity;
import com.brinorel.ramzan.AppUI.NearMasjidActivity;
import com.brinorel.ramzan.AppUI.PrayerSettingActivity;
import com.brinorel.ramzan.AppUI.PrayerTimesActivity;
import com.brinorel.ramzan.AppUI.ReadQuranActivity;
import com.brinorel.ramzan.AppUI.SettingActivity;
import com.brinorel.ramzan.AppUI.TimeTableActivity;
import com.brinorel.ramzan.AppUI.WallPaperActivity;
import com.brinorel.ramzan.AppUI.ZakatCalculator;
import com.brinorel.ramzan.Framework.AppController;
import com.brinorel.ramzan.Framework.Google.PlaceSearchDialog;
import com.brinorel.ramzan.Framework.Interactions.RamzanAlarmReceiver;
import com.brinorel.ramzan.Framework.Models.AppUser;
import com.brinorel.ramzan.Framework.Models.PrayerTime;
import com.brinorel.ramzan.Framework.Operations.Wrappers.PrayerTimeWrapper;
import com.brinorel.ramzan.Framework.Operations.Wrappers.TimeTableWrapper;
import com.brinorel.ramzan.Framework.Operations.Wrappers.UserWrapper;
import com.brinorel.ramzan.Framework.Utilities.DateHigri;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static com.brinorel.ramzan.AppTestSupport.answerPlaceDialog;
import static com.brinorel.ramzan.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestSupport {

    /**
     * The application, used to read back what the app stored through its wrappers and to reach
     * system services.
     */
    private Context context;

    @Before
    public void setUp() {
        // The server is started before any screen is built so that a fetch never races its start;
        // a start error becomes an AssertionError and ends the test at once.
        AppTestSupport.startServer();
        context = RuntimeEnvironment.getApplication();
    }

    /** Registers on a fresh install and waits until the next prayer is shown. */
    static MainActivity register(String city) {
        // setup() runs create, start and resume, so on a fresh install the place dialog is already
        // showing when answerPlaceDialog picks the latest dialog.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        answerPlaceDialog(city, "Amina Shaikh", "9876543210");
        // waitFor idles the main looper in 25 ms steps until the name is non-empty, and fails
        // after 30 seconds.
        waitFor("the next prayer", () -> !text(activity, R.id.textCurrentNamazName).isEmpty());
        return activity;
    }

    @Test
    public void freshInstallShowsBothDatesAndAsksToRegister() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertTrue(RuntimeEnvironment.getApplication() instanceof AppController);
        // The expected date is formatted with the same pattern and default locale as the screen,
        // so the check holds in any locale.
        assertEquals(new SimpleDateFormat("EEE-dd MMM, yyyy", Locale.getDefault()).format(new Date()), text(activity, R.id.textTodaysDate));
        // The second date is compared with whatever DateHigri.writeIslamicDate returns at this
        // moment.
        assertEquals(DateHigri.writeIslamicDate(), text(activity, R.id.textTodaysNamazTime));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PlaceSearchDialog && dialog.isShowing());

        // A place and number with an empty full name must be refused, as the next two assertions
        // check.
        answerPlaceDialog("Pune", "", "9876543210");
        assertTrue("OK with an empty name keeps the dialog open", dialog.isShowing());
        // A count of 0 shows that the refused OK wrote no user row.
        assertEquals(0, new UserWrapper(context).GetAppUserCount());
    }

    @Test
    public void registrationSavesTheUserAndCountsDownToTheNextPrayer() throws Exception {
        MainActivity activity = register("Pune");

        // The label shows the city upper-cased: "Pune" becomes "PUNE".
        assertEquals("PUNE", text(activity, R.id.spinnerAddressShow));
        AppUser user = new UserWrapper(context).GetApUsers().get(0);
        assertEquals("Amina Shaikh", user.fullname);
        assertTrue("the id the server gave", user.userid > 100);
        // The timetable is counted by city name, so it is looked up with the same "Pune" that was
        // typed in the dialog.
        assertEquals(30, new TimeTableWrapper(context).GetTimeTableCount("Pune"));

        PrayerTime stored = new PrayerTimeWrapper(context).GetPrayerTime().get(0);
        assertEquals("Pune", stored.city);
        List<String> times = Arrays.asList(stored.fajr, stored.shurooq, stored.dhuhr, stored.asr, stored.maghrib, stored.isha);
        // Matching any of the six stored times ties the screen to the stored row without depending
        // on the hour the test runs.
        assertTrue(times.contains(text(activity, R.id.Text_Time_RN)));
        String countdown = text(activity, R.id.Text_Time_Remaining);
        // The countdown is a minus sign and three two-digit parts for hours, minutes and seconds
        // separated by dots, such as -01.23.45.
        assertTrue(countdown, countdown.matches("-\\d{2}\\.\\d{2}\\.\\d{2}"));
        // A changed string proves that a ticker keeps updating the countdown after the first bind.
        waitFor("the countdown to tick", () -> !text(activity, R.id.Text_Time_Remaining).equals(countdown));
    }

    @Test
    public void changeOfCityIsSavedAndShownAfterRestart() {
        MainActivity activity = register("Pune");

        activity.findViewById(R.id.spinnerAddressShow).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // For a registered user the name field is hidden, so the answer passes null for name and
        // number and those fields are left untouched.
        assertEquals(View.GONE, dialog.findViewById(R.id.editTextFullName).getVisibility());
        answerPlaceDialog("Mumbai", null, null);
        // The first stored prayer-time row holds Mumbai once the change has gone through.
        waitFor("Mumbai's prayer times", () -> "Mumbai".equals(new PrayerTimeWrapper(context).GetPrayerTime().get(0).city));
        assertEquals("MUMBAI", text(activity, R.id.spinnerAddressShow));
        // The stored user's city changes as well, and that is what a restarted screen reads.
        assertEquals("Mumbai", new UserWrapper(context).GetAppUserCity());

        // The latest dialog is remembered so the restart can be checked for not creating another.
        Dialog latest = ShadowDialog.getLatestDialog();
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Mumbai", text(restarted, R.id.spinnerAddressShow));
        // assertSame passes only if the restarted screen created no dialog at all, so it must have
        // found the stored user.
        assertSame("no registration dialog", latest, ShadowDialog.getLatestDialog());

        // The Settings card's return reloads the stored user's times.
        restarted.findViewById(R.id.cardViewSettings).performClick();
        ShadowActivity shadow = shadowOf(restarted);
        Intent settings = shadow.getNextStartedActivityForResult().intent;
        // receiveResult hands RESULT_OK for the intent the card started, as if the settings screen
        // had finished.
        shadow.receiveResult(settings, MainActivity.RESULT_OK, null);
        waitFor("the times bound again", () -> !text(restarted, R.id.textCurrentNamazName).isEmpty());
    }

    @Test
    public void beforeFajrTheRingCountsFromLastNightsIsha() {
        // All six half an hour ahead: today's Fajr is next, and the window began at last night's
        // Isha, a day before, so 23.5 of its 24 hours are gone.
        Calendar soon = Calendar.getInstance();
        soon.add(Calendar.MINUTE, 30);
        // clock formats as "hh:mm a" in Locale.US, the form the stored times use.
        String time = PrayerTimesTest.clock(soon);
        // The last argument is the Isha flag, 0 here so no silencing is involved.
        PrayerTimesTest.storeUserAndTimes(time, time, time, time, time, time, 0);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 23.5 of 24 hours is about 97.9 percent; the ring is expected to read exactly 98, with no
        // tolerance.
        assertEquals(98f, ((CircularProgressBar) activity.findViewById(R.id.progressNamazBar)).getProgress(), 0f);
    }

    @Test
    public void rebindingKeepsOneTickerThatStopsWithTheScreen() {
        storeUser("Pune", "Pune, Maharashtra, India");
        // Timer threads are counted before the screen exists, since threads left by earlier tests
        // in the same JVM may still be alive and tickers counts them all.
        long before = tickers();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor("the next prayer", () -> !text(home.get(), R.id.textCurrentNamazName).isEmpty());
        // The helper rebinds twice through the settings card, expects exactly one ticker more than
        // before, then none after destroy.
        assertOneTickerThatStopsWithTheScreen(home, R.id.cardViewSettings, before);
    }

    @Test
    public void startSchedulesTheRepeatingAlarm() {
        // setup alone, with no user registered, must schedule the alarm.
        Robolectric.buildActivity(MainActivity.class).setup();

        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // The alarm repeats every 60 * 1000 ms, one minute.
        assertEquals(60 * 1000, alarm.getIntervalMs());
        // The saved intent inside the alarm's PendingIntent names the receiver it will reach.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(RamzanAlarmReceiver.class.getName(), fired.getComponent().getClassName());
    }

    @Test
    public void cardsStartTheirScreens() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        // cards and screens are parallel arrays: the card at each index must start the screen at
        // the same index, so an entry added to one needs its partner in the other.
        int[] cards = {R.id.cardViewQuran, R.id.cardViewZakatCalculator, R.id.cardViewDua, R.id.cardViewTimeTable,
                R.id.cardViewNearMosqs, R.id.cardViewWallpaper, R.id.cardViewPrayer, R.id.cardViewSettings, R.id.cardViewVolunteer};
        Class<?>[] screens = {ReadQuranActivity.class, ZakatCalculator.class, MasnoonDuaActivity.class, TimeTableActivity.class,
                NearMasjidActivity.class, WallPaperActivity.class, PrayerTimesActivity.class, PrayerSettingActivity.class, AddYourActivity.class};
        for (int i = 0; i < cards.length; i++) {
            activity.findViewById(cards[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each click is checked
            // against the intent that click started.
            assertEquals(screens[i].getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void drawerLinksFireTheirIntents() {
        // Registering stores a user, whose name the contact link puts in its subject.
        MainActivity activity = register("Pune");
        ShadowActivity shadow = shadowOf(activity);

        activity.findViewById(R.id.drawer_opener).performClick();
        // The drawer slides in as frames are drawn.
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        // 40 steps of 20 ms give the drawer 800 ms of clock time to open fully.
        for (int frame = 0; frame < 40; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            activity.getWindow().getDecorView().draw(canvas);
        }
        assertTrue(((DrawerLayout) activity.findViewById(R.id.drawableLayoutMenu)).isDrawerOpen(activity.findViewById(R.id.relativeLayoutFroDrawer)));
        assertLinks(activity);

        activity.findViewById(R.id.textCredit).performClick();
        Intent credits = shadow.getNextStartedActivity();
        assertEquals(AppCreditsActivity.class.getName(), credits.getComponent().getClassName());
        // The credits screen is built from the recorded intent, so it starts with exactly what the
        // home screen sent.
        AppCreditsActivity creditsScreen = Robolectric.buildActivity(AppCreditsActivity.class, credits).setup().get();
        creditsScreen.findViewById(R.id.viewToolBarBackButton).performClick();
        assertTrue(creditsScreen.isFinishing());
    }

    @Test
    public void settingScreenOffersTheSameLinks() {
        MainActivity home = register("Pune");
        // The settings screen is built directly while the registered home screen stays alive.
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertLinks(activity);
        activity.findViewById(R.id.viewToolBarBackButton).performClick();
        assertTrue(activity.isFinishing());
        // Closing the settings screen must leave the home screen running.
        assertFalse(home.isFinishing());
    }

    /** Rate, share, the four pages, invite a friend and contact us, each with its intent. */
    private static void assertLinks(android.app.Activity activity) {
        // Each click is followed by one read of the next started intent, so intents are consumed
        // in click order and none is left for the next check.
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.textRamjanRateApp).performClick();
        // The rate link opens the market page for this package.
        assertEquals("market://details?id=com.brinorel.ramzan", shadow.getNextStartedActivity().getDataString());

        activity.findViewById(R.id.textShare).performClick();
        // The share intent is wrapped in another intent under EXTRA_INTENT, so the inner intent is
        // the one checked.
        Intent share = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.brinorel.ramzan"));

        int[] pages = {R.id.textlikeFacebook, R.id.textYoutube, R.id.textInsta, R.id.textFollowTwitter};
        // pages and hosts are parallel; only the host is compared, so the path of each page may
        // change without breaking the test.
        String[] hosts = {"www.facebook.com", "www.youtube.com", "www.instagram.com", "twitter.com"};
        for (int i = 0; i < pages.length; i++) {
            activity.findViewById(pages[i]).performClick();
            Intent page = shadow.getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            assertEquals(hosts[i], page.getData().getHost());
        }

        activity.findViewById(R.id.textInviteFrnd).performClick();
        ShadowActivity.IntentForResult invite = shadow.getNextStartedActivityForResult();
        // The invite is started for a result; its request code and the presence of an action are
        // checked, not which action.
        assertEquals(301, invite.requestCode);
        assertNotEquals(null, invite.intent.getAction());

        activity.findViewById(R.id.textContactUs).performClick();
        Intent mail = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto", mail.getData().getScheme());
        // The subject ends with the stored user's full name, which is why both callers of this
        // method register first.
        assertEquals("Suggestion from Amina Shaikh", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
