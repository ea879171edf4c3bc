/*
 * Opens the dua list and checks that its RecyclerView has one row per dua seeded in the app's
 * database, each row showing title, Arabic text and translation, then that the toolbar back button
 * finishes the screen. The expected rows are read through DuaWrapper, so the test follows whatever
 * the database holds.
 */
package com.brinorel.ramzan;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.brinorel.ramzan.AppUI.MasnoonDuaActivity;
import com.brinorel.ramzan.Framework.Models.MasnoonDua;
import com.brinorel.ramzan.Framework.Operations.Wrappers.DuaWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static com.brinorel.ramzan.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MasnoonDuaTest extends AppTestSupport {

    @Test
    @SuppressWarnings("unchecked")
    public void listsEverySeededDuaWithItsThreeTexts() {
        MasnoonDuaActivity activity = Robolectric.buildActivity(MasnoonDuaActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerViewMasnoonDua);
        // Waiting for an adapter is enough; the rows are created and bound by hand below, without
        // a layout pass.
        waitFor("the duas", () -> list.getAdapter() != null);

        ArrayList<MasnoonDua> seeded = new DuaWrapper(RuntimeEnvironment.getApplication()).GetMasnoonDua();
        // At least three duas must be seeded so that the loop checks several rows.
        assertTrue(seeded.size() >= 3);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        assertEquals(seeded.size(), adapter.getItemCount());
        for (int i = 0; i < seeded.size(); i++) {
            // Creating and binding a holder for each position with view type 0 checks every dua,
            // including ones a laid-out list would keep off screen.
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(row, i);
            assertEquals(seeded.get(i).getDua(), ((TextView) row.itemView.findViewById(R.id.textViewDuaTitle)).getText().toString());
            assertEquals(seeded.get(i).getArabicdua(), ((TextView) row.itemView.findViewById(R.id.textViewDuaArabic)).getText().toString());
            assertEquals(seeded.get(i).getDuadesc(), ((TextView) row.itemView.findViewById(R.id.textViewDuaTranslation)).getText().toString());
        }

        // The toolbar back button must finish the screen.
        activity.findViewById(R.id.viewToolBarBackButton).performClick();
        assertTrue(activity.isFinishing());
    }
}
