/*
 * Drives the Quran para screens under Robolectric against the server started before each test.
 * Each test opens the para list with openList, taps a row, and lets the shared download helpers
 * complete or fail the request that tap queued. It then checks the stored download flag through
 * QuranPareWrapper and the row's icon. openReader must follow a tap on a row, because it takes the
 * intent that tap started. The last test reopens both screens to show that a bookmark set in one
 * reader carries into the next.
 */
package com.brinorel.ramzan;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinorel.ramzan.AppUI.QuranReaderActivity;
import com.brinorel.ramzan.AppUI.ReadQuranActivity;
import com.brinorel.ramzan.Framework.Models.QuranPare;
import com.brinorel.ramzan.Framework.Operations.Wrappers.QuranPareWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import static com.brinorel.ramzan.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = LegacyStorageDownloadRequest.class)
public class QuranTest extends AppTestSupport {

    private Application context;

    @Before
    public void setUp() {
        AppTestSupport.startServer();
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Compares icons by the resource id that Robolectric's shadow records for the background
     * drawable, so assertions use R.drawable ids rather than pixels.
     */
    private static int iconOf(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.imageViewQuranDownloadIcon)).getBackground()).getCreatedFromResId();
    }

    private static RecyclerView openList() {
        RecyclerView list = Robolectric.buildActivity(ReadQuranActivity.class).setup().get().findViewById(R.id.recyclerViewQuranKareem);
        // Rows are bound asynchronously, so this waits for at least one laid-out child; callers
        // can then use getChildAt without getting null.
        waitFor("the paras", () -> list.getChildCount() > 0);
        return list;
    }

    /** Taps the para's row and opens the reader it starts. */
    private static QuranReaderActivity openReader(RecyclerView list, int row) {
        list.getChildAt(row).performClick();
        // The list activity's shadow records the intent the row click started, and taking it here
        // removes it from that queue.
        Intent reader = shadowOf((android.app.Activity) list.getContext()).getNextStartedActivity();
        assertEquals(QuranReaderActivity.class.getName(), reader.getComponent().getClassName());
        // Building the reader from the recorded intent passes along whatever extras the row put
        // into it.
        return Robolectric.buildActivity(QuranReaderActivity.class, reader).setup().get();
    }

    @Test
    public void listsThirtyParasNotYetDownloaded() {
        RecyclerView list = openList();
        // The adapter holds all 30 paras even though only some rows are laid out as children.
        assertEquals(30, list.getAdapter().getItemCount());
        View first = list.getChildAt(0);
        assertEquals("1", ((TextView) first.findViewById(R.id.textViewParaNo)).getText().toString());
        assertEquals("Alif Lam Meem", ((TextView) first.findViewById(R.id.textViewParaNameEnglish)).getText().toString());
        assertEquals("الم", ((TextView) first.findViewById(R.id.textViewParaNameArabic)).getText().toString());
        // cloud_down marks a para that is not yet downloaded; cloud_check replaces it after a
        // successful download.
        assertEquals(R.drawable.cloud_down, iconOf(first));
    }

    @Test
    public void aFailedDownloadLeavesTheParaToDownloadAgain() {
        RecyclerView list = openList();
        list.getChildAt(2).performClick();
        // Counting requests before the failure lets the second tap be checked as exactly one new
        // request.
        int requests = downloads().size();
        failLatestDownload(list.getContext());
        // Index 2 of the stored paras matches row 2, and a failed download must leave its flag at
        // 0.
        assertEquals(0, new QuranPareWrapper(context).GetQuranPare().get(2).getIsdownload());
        assertEquals(R.drawable.cloud_down, iconOf(list.getChildAt(2)));

        list.getChildAt(2).performClick();
        assertEquals("tapped again, it downloads again", requests + 1, downloads().size());
    }

    @Test
    public void paraDownloadsOpensInTheReaderAndReopensAtItsBookmark() throws Exception {
        RecyclerView list = openList();
        // Row 1 is the second para, which is why its archive is named 2.zip.
        list.getChildAt(1).performClick();
        File zip = AppTestSupport.completeLatestDownload(list.getContext());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "RamzanApp/media/quran/2.zip"), zip);
        QuranPare para = new QuranPareWrapper(context).GetQuranPare().get(1);
        assertEquals(1, para.getIsdownload());
        // The icon changes only after the completed download is processed, so it is polled rather
        // than read at once.
        waitFor("the downloaded icon", () -> iconOf(list.getChildAt(1)) == R.drawable.cloud_check);

        QuranReaderActivity reader = openReader(list, 1);
        ViewPager pager = reader.findViewById(R.id.pager);
        assertEquals(para.getPages(), pager.getAdapter().getCount());
        // Pages run backwards through the pager, so page 1 is its last item; for example, a para
        // of 20 pages opens at item 19.
        assertEquals("opens at page 1", para.getPages() - 1, pager.getCurrentItem());
        // The archive is unpacked into a folder named after the para, beside the zip, holding
        // images from juz02_01 up to juz02_ followed by the page count.
        assertTrue(new File(zip.getParentFile(), "2/juz02_01.jpg").isFile());
        assertTrue(new File(zip.getParentFile(), "2/juz02_" + para.getPages() + ".jpg").isFile());

        pager.setCurrentItem(5);
        // Moving the pager updates the title, which then carries a separator between its parts.
        assertTrue(((TextView) reader.findViewById(R.id.textViewQuranTitle)).getText().toString().contains(" - "));
        reader.findViewById(R.id.btnBookMark).performClick();

        // A fresh list and reader show that the bookmark tapped above was stored, not just kept in
        // the old activity.
        QuranReaderActivity again = openReader(openList(), 1);
        assertEquals(5, ((ViewPager) again.findViewById(R.id.pager)).getCurrentItem());
    }
}
