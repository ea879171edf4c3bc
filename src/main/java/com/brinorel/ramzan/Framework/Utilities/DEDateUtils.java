/*
 * Wraps DateHigri.writeIslamicDate so that any exception is logged and yields an empty string
 * instead.
 */
package com.brinorel.ramzan.Framework.Utilities;

import android.util.Log;

public class DEDateUtils {

    public static String GetHijriMonthName() {
        String result = "";
        try {
            result = DateHigri.writeIslamicDate();
        } catch (Exception exc) {
            Log.e("DateUtil", "GetHijriMonthName: " + exc.getMessage());
        }
        return result;
    }
}
