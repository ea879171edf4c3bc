package com.brinorel.ramzan;

import android.app.Dialog;
import android.widget.TextView;

import com.brinorel.ramzan.AppUI.MainActivity;
import com.brinorel.ramzan.Framework.AppController;
import com.brinorel.ramzan.Framework.Google.PlaceSearchDialog;
import com.brinorel.ramzan.Framework.Utilities.DateHigri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void freshInstallShowsBothDatesAndAsksToRegister() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertTrue(RuntimeEnvironment.getApplication() instanceof AppController);
        assertEquals(new SimpleDateFormat("EEE-dd MMM, yyyy", Locale.getDefault()).format(new Date()),
                ((TextView) activity.findViewById(R.id.textTodaysDate)).getText().toString());
        assertEquals(DateHigri.writeIslamicDate(), ((TextView) activity.findViewById(R.id.textTodaysNamazTime)).getText().toString());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PlaceSearchDialog && dialog.isShowing());
    }
}
