package com.brinorel.ramzan;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brinorel.ramzan.Framework.Models.AppUser;
import com.brinorel.ramzan.Framework.Operations.Wrappers.UserWrapper;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.Collections;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.RamzanStandInServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Drives the app as the host would: the stand-in server, background work and dialogs. */
public abstract class AppTestSupport {

    /**
     * Animations, such as the prayer ring, follow the clock as on a device instead of finishing
     * at once whenever the main looper idles.
     */
    @Before
    public void framesFollowTheClock() {
        ShadowChoreographer.setPaused(true);
    }

    /** A user stored on this device, as the home screen leaves one that registered offline. */
    public static void storeUser(String city, String location) {
        AppUser user = new AppUser();
        user.setFullname("Amina Shaikh");
        user.setMobileno("9876543210");
        user.setCityname(city);
        user.setLocation(location);
        new UserWrapper(RuntimeEnvironment.getApplication()).saveAppUser(user);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Live java.util.Timer threads, each the ticker of a screen that counts down. */
    public static long tickers() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-") && t.isAlive()).count();
    }

    /**
     * Returns twice from the screen's settings, which binds its prayer times again each time, then
     * checks that one ticker more than before runs and that it stops with the screen.
     */
    public static void assertOneTickerThatStopsWithTheScreen(ActivityController<? extends Activity> screen, int settingsCard, long before) {
        for (int i = 0; i < 2; i++) {
            screen.get().findViewById(settingsCard).performClick();
            shadowOf(screen.get()).receiveResult(shadowOf(screen.get()).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        }
        waitFor("one ticker", () -> tickers() == before + 1);
        screen.pause().stop().destroy();
        waitFor("the ticker to stop", () -> tickers() == before);
    }

    public static void startServer() {
        try {
            RamzanStandInServer.start();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Android creates the manifest's providers, Picasso's among them, as the app starts. */
    public static void startPicasso() {
        Robolectric.setupContentProvider(PicassoProvider.class, "com.brinorel.ramzan.com.squareup.picasso");
    }

    /**
     * Runs the main looper, its clock keeping pace with real time, until the condition holds
     * while AsyncTasks and timers work.
     */
    public static void waitFor(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            if (done.getAsBoolean())
                return;
            if (System.currentTimeMillis() > end)
                fail("Timed out waiting for " + what);
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** DownloadManager's requests by id, as Robolectric records them. */
    public static Map<Long, DownloadManager.Request> downloads() {
        return ReflectionHelpers.getStaticField(ShadowDownloadManager.class, "requestMap");
    }

    /**
     * Does DownloadManager's part for the newest request: fetches its URI to its destination and
     * broadcasts that the download is complete.
     */
    public static File completeLatestDownload(Context context) throws IOException {
        long id = Collections.max(downloads().keySet());
        DownloadManager.Request request = downloads().get(id);
        File destination = new File(shadowOf(request).getDestination().getPath());
        destination.getParentFile().mkdirs();
        try (InputStream in = new URL(shadowOf(request).getUri().toString()).openStream()) {
            Files.copy(in, destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        endDownload(context, id, DownloadManager.STATUS_SUCCESSFUL);
        return destination;
    }

    /** Does DownloadManager's part when the newest request fails, as when its host is unreachable. */
    public static void failLatestDownload(Context context) {
        endDownload(context, Collections.max(downloads().keySet()), DownloadManager.STATUS_FAILED);
    }

    private static void endDownload(Context context, long id, int status) {
        shadowOf(downloads().get(id)).setStatus(status);
        context.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // A screen may be waiting for its next frame, which holds the broadcast back until drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Types into the place dialog that is showing and presses OK; null leaves a field as it is. */
    public static void answerPlaceDialog(String place, String fullName, String mobileNo) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (place != null)
            ((EditText) dialog.findViewById(R.id.editTextPlace)).setText(place);
        if (fullName != null)
            ((EditText) dialog.findViewById(R.id.editTextFullName)).setText(fullName);
        if (mobileNo != null)
            ((EditText) dialog.findViewById(R.id.editTextMobileNo)).setText(mobileNo);
        dialog.findViewById(R.id.btnPlaceOk).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
