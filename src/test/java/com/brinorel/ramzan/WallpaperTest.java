/*
 * Exercises the wallpaper grid and the dialog each cell opens, against the local server, with
 * Picasso started and a user stored before each test. Likes and downloads are checked three ways:
 * the dialog's icons and buttons, the counts the server returns when the grid is reopened, and the
 * status WallpaperOperation keeps for wallpaper 2. That status uses kind 1 for a like and kind 2
 * for a download. Downloads go through the shadowed download request and finish only when
 * completeLatestDownload or failLatestDownload is called, which lets a test open another dialog in
 * between. DeviceWallpaper captures the bitmap the app sets.
 */
package com.brinorel.ramzan;

import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinorel.ramzan.AppUI.WallPaperActivity;
import com.brinorel.ramzan.Framework.Adapters.WallpaperAdapter;
import com.brinorel.ramzan.Framework.Operations.WallpaperOperation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import standin.RamzanStandInServer;

import static com.brinorel.ramzan.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {LegacyStorageDownloadRequest.class, WallpaperTest.DeviceWallpaper.class})
public class WallpaperTest extends AppTestSupport {

    /**
     * The device's wallpaper, which WallpaperManager sets; it stands in for Robolectric's own
     * record of it, which does not load on SDK 35.
     */
    @Implements(WallpaperManager.class)
    public static class DeviceWallpaper {
        /**
         * Static, so it holds the last bitmap set in any test until another call replaces it.
         */
        static Bitmap current;

        @Implementation
        protected int setBitmap(Bitmap fullImage, Rect visibleCropHint, boolean allowBackup, int which) {
            current = fullImage;
            // Reports id 1 to the caller without applying the crop hint, backup flag or
            // which-flags.
            return 1;
        }
    }

    private Application context;

    @Before
    public void setUp() {
        AppTestSupport.startServer();
        AppTestSupport.startPicasso();
        context = RuntimeEnvironment.getApplication();
        // The share text checked later includes this stored city.
        storeUser("Pune", "Pune, Maharashtra, India");
    }

    private static RecyclerView openGrid() {
        RecyclerView grid = Robolectric.buildActivity(WallPaperActivity.class).setup().get().findViewById(R.id.rvWallpapers);
        // More than one child is needed because the tests use the second cell.
        waitFor("the wallpapers", () -> grid.getChildCount() > 1);
        return grid;
    }

    private static int count(RecyclerView grid, int cell, int id) {
        // Parses a counter cell; non-numeric text throws NumberFormatException and fails the test.
        return Integer.parseInt(((TextView) grid.getChildAt(cell).findViewById(id)).getText().toString());
    }

    /** Opens the second wallpaper's dialog. */
    private static Dialog open(RecyclerView grid) {
        grid.getChildAt(1).findViewById(R.id.cvImages).performClick();
        // The click shows a dialog, so the latest dialog is the one just opened.
        return ShadowDialog.getLatestDialog();
    }

    private static int imageOf(Dialog dialog, int id) {
        // Reads the resource id the button's drawable was created from.
        return shadowOf(((ImageView) dialog.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void gridShowsTheServersWallpapersAndALikeCountsAndFillsTheIcon() {
        RecyclerView grid = openGrid();
        assertEquals(6, grid.getAdapter().getItemCount());
        // Read before liking, so the reopened grid can be compared with one more.
        int likes = count(grid, 1, R.id.tvLikes);

        Dialog dialog = open(grid);
        // Before a download only Download shows; Set Wallpaper appears once the file exists.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btnDownload).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.btnSetWallpaper).getVisibility());
        assertEquals(R.drawable.ic_like, imageOf(dialog, R.id.btnLike));
        dialog.findViewById(R.id.btnLike).performClick();
        waitFor("the filled icon", () -> imageOf(dialog, R.id.btnLike) == R.drawable.ic_favorite_white_24dp);
        // After the like, kind 1 for wallpaper 2 is stored as 1.
        assertEquals(1, new WallpaperOperation(context).GetWallPaperStatus(2, 1));

        // A new grid reloads the counts from the server, so this shows that the like reached it.
        assertEquals(likes + 1, count(openGrid(), 1, R.id.tvLikes));
        // Reopening the dialog from the old grid shows the filled icon from the stored like.
        assertEquals("liked once it opens again", R.drawable.ic_favorite_white_24dp, imageOf(open(grid), R.id.btnLike));
    }

    @Test
    public void downloadLandsTheFileThenSetAndShareUseIt() throws Exception {
        RecyclerView grid = openGrid();
        int downloads = count(grid, 1, R.id.tvDownloads);
        Dialog dialog = open(grid);

        dialog.findViewById(R.id.btnDownload).performClick();
        // Finishes the request that the Download tap queued and returns the file it wrote.
        File picture = AppTestSupport.completeLatestDownload(context);
        assertEquals(new File(Environment.getExternalStorageDirectory(), "RamzanApp/media/wallpaper/wallpaper2.jpg"), picture);
        // The buttons swap only once the completed download is processed, so this is polled.
        waitFor("Set and Share", () -> dialog.findViewById(R.id.btnSetWallpaper).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, dialog.findViewById(R.id.btnDownload).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btnShare).getVisibility());
        assertEquals(1, new WallpaperOperation(context).GetWallPaperStatus(2, 2));
        assertEquals(downloads + 1, count(openGrid(), 1, R.id.tvDownloads));

        dialog.findViewById(R.id.btnSetWallpaper).performClick();
        assertEquals("Wallpaper Set...", ShadowToast.getTextOfLatestToast());
        DisplayMetrics screen = context.getResources().getDisplayMetrics();
        // The bitmap set as wallpaper is scaled to the screen's width and height.
        assertEquals(screen.widthPixels, DeviceWallpaper.current.getWidth());
        assertEquals(screen.heightPixels, DeviceWallpaper.current.getHeight());

        dialog.findViewById(R.id.btnShare).performClick();
        // The share is wrapped in a chooser, whose EXTRA_INTENT holds the actual share intent.
        Intent share = shadowOf(context).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Amina Shaikh from Pune"));
        // The receiving app gets a content URI that it is allowed to read, not a bare path.
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI uses the app's FileProvider authority and its wallpapers path, ending in the
        // same file name.
        assertEquals("content://com.brinorel.ramzan.fileprovider/wallpapers/wallpaper2.jpg", stream.toString());
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Registers FileProvider so the resolver below can answer a query for that URI.
        Robolectric.setupContentProvider(FileProvider.class);
        try (Cursor file = context.getContentResolver().query(stream, null, null, null, null)) {
            assertTrue(file.moveToFirst());
            // The reported SIZE equals the downloaded file's length, which ties the URI to that
            // file.
            assertEquals(picture.length(), file.getLong(file.getColumnIndex(OpenableColumns.SIZE)));
        }
        // Matching by class-name prefix also covers receivers defined inside WallpaperAdapter;
        // none may stay registered once the download has finished.
        assertTrue("the receiver goes with the last download", shadowOf(context).getRegisteredReceivers().stream()
                .noneMatch(wrapper -> wrapper.broadcastReceiver.getClass().getName().startsWith(WallpaperAdapter.class.getName())));
    }

    @Test
    public void aFailedDownloadIsNotCountedAndAnotherOpenDialogKeepsItsButtons() throws Exception {
        RecyclerView grid = openGrid();
        int downloads = count(grid, 1, R.id.tvDownloads);
        open(grid).findViewById(R.id.btnDownload).performClick();
        // Fails the request that was just queued, which should produce the failure toast.
        failLatestDownload(context);
        assertEquals("Could not download wallpaper", ShadowToast.getTextOfLatestToast());
        // A failed download stores no download status and adds nothing to the server's count.
        assertEquals(0, new WallpaperOperation(context).GetWallPaperStatus(2, 2));
        assertEquals(downloads, count(openGrid(), 1, R.id.tvDownloads));

        // A download that arrives while another wallpaper's dialog is open leaves that dialog be.
        open(grid).findViewById(R.id.btnDownload).performClick();
        // The first wallpaper's dialog opens while wallpaper 2's download is still pending.
        grid.getChildAt(0).findViewById(R.id.cvImages).performClick();
        Dialog other = ShadowDialog.getLatestDialog();
        // Finishes wallpaper 2's request, whose dialog is no longer the latest one.
        completeLatestDownload(context);
        waitFor("the download counted", () -> new WallpaperOperation(context).GetWallPaperStatus(2, 2) == 1);
        // The first wallpaper's dialog must keep Download visible and Share hidden.
        assertEquals(View.VISIBLE, other.findViewById(R.id.btnDownload).getVisibility());
        assertEquals(View.GONE, other.findViewById(R.id.btnShare).getVisibility());
    }

    @Test
    public void anUnreachableServerSaysSo() {
        // Stopping the server makes the grid's request fail when the activity starts.
        RamzanStandInServer.stop();
        try {
            Robolectric.buildActivity(WallPaperActivity.class).setup();
            // Any toast passes; its text is not checked.
            waitFor("a message", () -> ShadowToast.getLatestToast() != null);
        } finally {
            // Restarted in finally, so later tests find a running server even if the wait fails.
            startServer();
        }
    }
}
