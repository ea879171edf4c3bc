/*
 * Tests the nearby mosque screen with location permissions granted, a GPS fix set on the
 * LocationManager shadow and the local server answering the search. setUp grants the permissions,
 * starts the server and Picasso, and sets a fix; tests needing another fix, a disabled provider,
 * denied permissions or a stopped server change these before building the activity. Rows are
 * compared as name, address and distance text, and images by the drawable resource they were
 * created from. serverBack starts the server again after each test because one test stops it.
 */
package com.brinorel.ramzan;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.brinorel.ramzan.AppUI.NearMasjidActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import standin.RamzanStandInServer;

import static com.brinorel.ramzan.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NearMasjidTest extends AppTestSupport {

    private Application context;

    @Before
    public void setUp() {
        startServer();
        startPicasso();
        context = RuntimeEnvironment.getApplication();
        // Both location permissions are granted up front so the screen can search without a
        // prompt; one test denies them again.
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // A fix in Pune Camp: two of the data file's mosques lie within 1000 m of it.
        fixAt(18.5167, 73.8777);
    }

    private void fixAt(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        // An accuracy of 10 m marks the fix as precise.
        fix.setAccuracy(10);
        ShadowLocationManager location = shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
        // The provider is enabled along with the fix, so calling fixAt again also turns GPS back
        // on.
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Only the last known location is set; no location updates are delivered.
        location.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    private static int imageOf(View row) {
        // getCreatedFromResId tells which drawable resource the image was made from, so the
        // placeholder can be told from any other image.
        return shadowOf(((ImageView) row.findViewById(R.id.iv_mosque_image)).getDrawable()).getCreatedFromResId();
    }

    @After
    public void serverBack() {
        // One test stops the server; starting it again here keeps later tests from finding it
        // down.
        startServer();
    }

    /** Waits for the list and checks that it holds exactly the mosques within 1000 m. */
    private static RecyclerView assertListsTheNearOnes(NearMasjidActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerViewNearMosques);
        // Waiting for two child views, not just an item count, means the rows are laid out and
        // their text can be read.
        waitFor("the mosques", () -> list.getChildCount() == 2);
        assertEquals(2, list.getAdapter().getItemCount());
        Set<String> shown = new HashSet<>();
        for (int i = 0; i < 2; i++) {
            View row = list.getChildAt(i);
            // Each row becomes one "name | address | distance" string, and a set compares them
            // regardless of list order.
            shown.add(text(row, R.id.tv_mosque_name) + " | " + text(row, R.id.tv_mosque_address) + " | " + text(row, R.id.tv_masjid_distance));
        }
        // Distances are shown in km with two decimals, such as 0.42 km.
        assertEquals(new HashSet<>(Arrays.asList("Masjid-e-Noor | Main Street Camp Pune | 0.42 km",
                "Masjid-e-Bilal | Nana Peth Pune | 0.83 km")), shown);
        return list;
    }

    @Test
    public void listsTheMosquesWithin1000mAndATapStartsDirections() {
        NearMasjidActivity activity = Robolectric.buildActivity(NearMasjidActivity.class).setup().get();
        RecyclerView list = assertListsTheNearOnes(activity);

        View first = list.getChildAt(0);
        first.performClick();
        Intent directions = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, directions.getAction());
        // The directions intent is aimed at a single maps app package.
        assertEquals("com.google.android.apps.maps", directions.getPackage());
        // saddr carries the fix, "18.5167,73.8777", the coordinates fixAt set; the destination
        // after daddr is not checked.
        assertTrue(directions.getDataString().startsWith("http://maps.google.com/maps?saddr=18.5167,73.8777&daddr="));
    }

    @Test
    public void aMosqueWithoutRatingOrPhotoIsListedAndARowShowingItDropsTheLastPhoto() {
        // In Kalbadevi, three mosques lie within 1000 m; one has neither a rating nor a photo.
        fixAt(18.9500, 72.8320);
        RecyclerView list = Robolectric.buildActivity(NearMasjidActivity.class).setup().get().findViewById(R.id.recyclerViewNearMosques);
        waitFor("the mosques", () -> list.getChildCount() == 3);
        // -1 means not found; the loop gives without the row named Masjid-e-Ibrahim and withPhoto
        // whichever other row comes last.
        int withPhoto = -1, without = -1;
        for (int i = 0; i < 3; i++) {
            if (text(list.getChildAt(i), R.id.tv_mosque_name).equals("Masjid-e-Ibrahim"))
                without = i;
            else
                withPhoto = i;
        }
        assertTrue(without >= 0);
        View row = list.getChildAt(withPhoto);
        // The photo is loaded through Picasso, so the row first shows the placeholder; a different
        // image means a photo has arrived.
        waitFor("the mosque's photo", () -> imageOf(row) != R.drawable.masjid_placeholder);

        // Scrolled, the row is bound again for the mosque without a photo.
        list.getAdapter().bindViewHolder(list.getChildViewHolder(row), without);
        assertEquals("Masjid-e-Ibrahim", text(row, R.id.tv_mosque_name));
        // Binding a mosque without a photo must put the placeholder back instead of leaving the
        // previous mosque's photo.
        assertEquals(R.drawable.masjid_placeholder, imageOf(row));
    }

    @Test
    public void locationOffOffersItsSettingsAndTheReturnSearches() {
        ShadowLocationManager location = shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
        // With GPS off the screen offers the location settings instead of searching.
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        NearMasjidActivity activity = Robolectric.buildActivity(NearMasjidActivity.class).setup().get();

        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The short idle runs work posted by the click before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());

        // The user turns location on in the settings and comes back.
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The test returns RESULT_CANCELED, so the search after coming back may not depend on a
        // RESULT_OK.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertListsTheNearOnes(activity);
    }

    @Test
    public void deniedPermissionSaysSo() {
        shadowOf(context).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        NearMasjidActivity activity = Robolectric.buildActivity(NearMasjidActivity.class).setup().get();

        // The permission callback is called directly with both permissions denied.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("GPS Disabled, enable GPS and allow app to use the service. Or app will not work properly.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refreshAfterAFailedSearchListsThem() {
        // The server is stopped before the screen starts, so its first search fails and shows a
        // toast.
        RamzanStandInServer.stop();
        NearMasjidActivity activity = Robolectric.buildActivity(NearMasjidActivity.class).setup().get();
        waitFor("the failed search", () -> "No Near By Masjid Found".equals(ShadowToast.getTextOfLatestToast()));

        startServer();
        // Tapping the toolbar info view searches again, now with the server back.
        activity.findViewById(R.id.toolbarInfo).performClick();
        assertListsTheNearOnes(activity);
    }
}
