/*
 * Opens the timetable screen under Robolectric and compares its first bound row with rows read
 * back through TimeTableWrapper. The tests cover three cases: a city registered through the app, a
 * stored user whose city has no rows (first offline, then online), and a user whose stored table
 * has been emptied. Connectivity is switched through the ConnectivityManager shadow and restored
 * within the same test. Every case ends with the same assertShows check.
 */
package com.brinorel.ramzan;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brinorel.ramzan.AppUI.TimeTableActivity;
import com.brinorel.ramzan.Framework.Helpers.DatabaseAccess;
import com.brinorel.ramzan.Framework.Models.TimeTable;
import com.brinorel.ramzan.Framework.Operations.Wrappers.TimeTableWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static com.brinorel.ramzan.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TimeTableTest extends AppTestSupport {

    private Application context;

    @Before
    public void setUp() {
        AppTestSupport.startServer();
        context = RuntimeEnvironment.getApplication();
    }

    private static RecyclerView openTimeTable() {
        RecyclerView list = Robolectric.buildActivity(TimeTableActivity.class).setup().get().findViewById(R.id.recyclerViewTimeTable);
        // The adapter is set once the table is loaded, so a null adapter means the screen is still
        // waiting.
        waitFor("the timetable", () -> list.getAdapter() != null);
        return list;
    }

    /** The list's first row as its adapter binds it. */
    @SuppressWarnings("unchecked")
    private static View firstRow(RecyclerView list) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // Creating and binding a holder at position 0 gives the first row as the adapter would
        // draw it, without depending on what has been laid out.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, 0);
        return holder.itemView;
    }

    /** 30 rows, the first with the table row's values in all eight cells and no "null". */
    private static void assertShows(RecyclerView list, TimeTable expected) {
        assertEquals(30, list.getAdapter().getItemCount());
        View row = firstRow(list);
        // cells and values are parallel: cell i must show values[i]. For example, index 4, the
        // Urdu sehri cell, is compared with getSaher.
        int[] cells = {R.id.Date_Time_Table_in_urdu, R.id.Date_Time_Table_in_english, R.id.Week_Time_Table_in_urdu,
                R.id.Week_Time_Table_in_english, R.id.Sehri_Time_Table_in_urdu, R.id.Sehri_Time_Table_in_english,
                R.id.Iftar_Time_Table_in_urdu, R.id.Iftar_Time_Table_in_english};
        String[] values = {expected.getUrdRamzanDay(), expected.getEngRamzanDay(), expected.getUrdRamzanWeekDay(),
                expected.getEngRamzanWeekDay(), expected.getSaher(), expected.getSahertime(), expected.getIftar(), expected.getIftaartime()};
        for (int i = 0; i < cells.length; i++) {
            // Empty text and the literal null are rejected even when the expected row holds the
            // same value.
            assertFalse(text(row, cells[i]).isEmpty());
            assertFalse(text(row, cells[i]).contains("null"));
            assertEquals(values[i], text(row, cells[i]));
        }
    }

    /**
     * Runs with the ur resource qualifier, so the screen is checked in its Urdu configuration.
     */
    @Test
    @Config(qualifiers = "ur")
    public void registeredCityShowsItsThirtyDays() {
        MainActivityTest.register("Pune");
        // The expected values are the city's first stored row, as GetTimeTable with flag 0 returns
        // it.
        assertShows(openTimeTable(), new TimeTableWrapper(context).GetTimeTable("Pune", 0).get(0));
    }

    @Test
    public void cityWithoutRowsShowsTheDefaultTableThenItsOwnFromTheServer() {
        storeUser("Delhi", "Delhi, India");
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the real network can be restored after the offline half of the test.
        NetworkInfo network = connectivity.getActiveNetworkInfo();

        shadowOf(connectivity).setActiveNetworkInfo(null);
        // With no active network, the expected row comes from GetTimeTable with an empty city and
        // flag 1.
        assertShows(openTimeTable(), new TimeTableWrapper(context).GetTimeTable("", 1).get(0));

        shadowOf(connectivity).setActiveNetworkInfo(network);
        RecyclerView online = openTimeTable();
        // Delhi's 30 rows are fetched and stored after the screen opens, so the stored count is
        // awaited first.
        waitFor("Delhi's rows", () -> new TimeTableWrapper(context).GetTimeTableCount("Delhi") == 30);
        TimeTable delhi = new TimeTableWrapper(context).GetTimeTable("Delhi", 0).get(0);
        // The list can still show the earlier rows after storage fills, so this waits for the
        // English sehri cell to match before the final check.
        waitFor("Delhi's rows shown", () -> text(firstRow(online), R.id.Sehri_Time_Table_in_english).equals(delhi.getSahertime()));
        assertShows(online, delhi);
    }

    @Test
    public void nothingStoredYetFetchesTheCitysTable() {
        storeUser("Delhi", "Delhi, India");
        // Emptying nizamulauqattemp leaves nothing stored, so the screen must fetch the city's
        // table itself.
        DatabaseAccess.getInstance(context).execSQL("delete from nizamulauqattemp");
        RecyclerView list = openTimeTable();
        // The expected row is read after the screen opened, so it is the one the fetch stored.
        assertShows(list, new TimeTableWrapper(context).GetTimeTable("Delhi", 0).get(0));
    }
}
