/*
 * Checks how two service calls report a server's refusal through their callbacks. Each callback
 * copies its three arguments into the shared result array. Each test then polls until the error
 * flag arrives, since the reply comes after execute returns.
 */
package com.brinorel.ramzan;

import com.brinorel.ramzan.Framework.Operations.AppUserRestApi;
import com.brinorel.ramzan.Framework.Operations.PrayerApiOperations;
import com.brinorel.ramzan.Framework.Operations.Wrappers.TimeTableWrapper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.brinorel.ramzan.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** How the app's service calls report what the servers refuse. */
@RunWith(RobolectricTestRunner.class)
public class ServiceErrorsTest extends AppTestSupport {

    /**
     * The slots hold the callback's value, error flag and message, in that order. Slot 1 stays
     * null until the callback runs, which is what the waits poll for.
     */
    private final Object[] result = new Object[3];

    @Before
    public void setUp() {
        startServer();
    }

    @Test
    public void unknownCityGivesNoPrayerTimesAndSaysWhy() throws Exception {
        new PrayerApiOperations((prayerTime, hasError, msg) -> {
            result[0] = prayerTime;
            result[1] = hasError;
            result[2] = msg;
        }, RuntimeEnvironment.getApplication()).execute(new JSONObject().put("Location", "Atlantis").put("LookupId", 0));
        waitFor("the reply", () -> result[1] != null);

        // An unknown location gives no prayer-time object, only the error flag and the server's
        // message prefixed with API ERROR.
        assertNull(result[0]);
        assertEquals(true, result[1]);
        assertEquals("API ERROR - No record found for the location you have provided", result[2]);
    }

    @Test
    public void registrationWithoutAMobileNumberIsRefusedAndSavesNoTimetable() throws Exception {
        new AppUserRestApi(RuntimeEnvironment.getApplication(), (id, hasError, msg) -> {
            result[0] = id;
            result[1] = hasError;
            result[2] = msg;
        }).execute(new JSONObject().put("fullname", "Amina Shaikh").put("mobileno", "").put("cityname", "Pune"));
        waitFor("the reply", () -> result[1] != null);

        // A refused registration reports id 0 instead of a user id.
        assertEquals(0, result[0]);
        assertEquals(true, result[1]);
        assertTrue(((String) result[2]).contains("mobile number"));
        // The refusal must also leave no timetable rows stored for the city it named.
        assertEquals(0, new TimeTableWrapper(RuntimeEnvironment.getApplication()).GetTimeTableCount("Pune"));
    }
}
