/*
 * Reads and writes prayer times through the shared DatabaseAccess handle obtained in the
 * constructor. GetPrayerTime loads the newest row of prayertimes and then overlays any non-empty
 * times the user stored in prayertimesupdtd. GetPrayerUserCount creates that user table when it is
 * missing before counting it. UpdatePrayerUser uses the same count to choose between updating the
 * user row and inserting the first one. Every method catches its own exceptions, logs them and
 * returns null, zero or false instead of throwing.
 */
package com.brinorel.ramzan.Framework.Operations.Wrappers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.brinorel.ramzan.Framework.Helpers.DatabaseAccess;
import com.brinorel.ramzan.Framework.Models.PrayerTime;

import java.util.ArrayList;

public class PrayerTimeWrapper {
    private static final String TAG = "PrayerWrprs";
    Context context;
    /**
     * Stays null if getInstance throws; the constructor only logs that failure.
     */
    private DatabaseAccess database;

    // region PrayerTimeWrapper Constructors

    public PrayerTimeWrapper(Context context)
    {
        this.context = context;
        try {
            this.database = DatabaseAccess.getInstance(context);
        }
        catch (Exception ex)
        {
            Log.e(TAG,"PrayerTimeWrapper: "+ ex.getMessage());
        }
    }

    // endregion

    // region Managed functions

    public ArrayList<PrayerTime> GetPrayerTime()
    {
        //Get a list of prayertimes from database and add to arraylist
        ArrayList<PrayerTime> arrayList = null;

        try
        {
            // The list is created inside the try block so that the catch below can replace it with
            // null on any failure.
            arrayList = new ArrayList<PrayerTime>();

            // Ordering by prayerid descending with limit 1 reads only the most recently inserted
            // row, so the list holds at most one element.
            String strSQL = "select * from prayertimes order by prayerid desc limit 1";

            Cursor cursor = this.database.rawQuery(strSQL,null);

            // On an empty table moveToFirst is false, and the method returns an empty list rather
            // than null.
            if (cursor.moveToFirst()) {
                do {
                    try {
                        // Instantiate PrayerTime class
                        PrayerTime model = new PrayerTime();
                        // Column 0 (prayerid) is skipped. Indexes 1 to 19 follow the column order
                        // of select *, so adding or reordering columns in prayertimes would shift
                        // every field read here.
                        model.setDate_for(cursor.getString(1));
                        model.setFajr(cursor.getString(2));
                        model.setShurooq(cursor.getString(3));
                        model.setDhuhr(cursor.getString(4));
                        model.setAsr(cursor.getString(5));
                        model.setMaghrib(cursor.getString(6));
                        model.setIsha(cursor.getString(7));
                        model.setCity(cursor.getString(8));
                        model.setState(cursor.getString(9));
                        model.setLatitude(cursor.getString(10));
                        model.setLongitude(cursor.getString(11));
                        model.setAddress(cursor.getString(12));
                        model.setCountry(cursor.getString(13));
                        // Columns 14 to 19 hold six per-prayer alarm flags, read as integers.
                        model.setIsalrmset1(cursor.getInt(14));
                        model.setIsalrmset2(cursor.getInt(15));
                        model.setIsalrmset3(cursor.getInt(16));
                        model.setIsalrmset4(cursor.getInt(17));
                        model.setIsalrmset5(cursor.getInt(18));
                        model.setIsalrmset6(cursor.getInt(19));

                        // If a single row's getters throw, that row is logged and left out, and
                        // the loop moves on to the next row.
                        arrayList.add(model);
                    }
                    catch (Exception ex)
                    {
                        Log.e(TAG,ex.getMessage());
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();

            //Check if prayer table updated from user exist
            if (GetPrayerUserCount() > 0) {
                for (int i = 0; i < arrayList.size(); i++) {
                    PrayerTime objPrayerTime = arrayList.get(i);
                    // The user row is fetched once per list element; because of limit 1, that
                    // means at most once.
                    PrayerTime objUserPrayerTime = GetUserPrayerTime();
                    if(objUserPrayerTime != null)
                    {
                        // A user value replaces a time only when it is not the empty string. For
                        // example, if the user row has fajr "05:10" and every other time "", only
                        // fajr changes. A null user time would throw here, and the outer catch
                        // would then turn the whole result into null.
                        if (!objUserPrayerTime.getFajr().equals("")) {
                            objPrayerTime.setFajr(objUserPrayerTime.getFajr());
                        }
                        if (!objUserPrayerTime.getShurooq().equals("")) {
                            objPrayerTime.setShurooq(objUserPrayerTime.getShurooq());
                        }
                        if (!objUserPrayerTime.getDhuhr().equals("")) {
                            objPrayerTime.setDhuhr(objUserPrayerTime.getDhuhr());
                        }
                        if (!objUserPrayerTime.getAsr().equals("")) {
                            objPrayerTime.setAsr(objUserPrayerTime.getAsr());
                        }
                        if (!objUserPrayerTime.getMaghrib().equals("")) {
                            objPrayerTime.setMaghrib(objUserPrayerTime.getMaghrib());
                        }
                        if (!objUserPrayerTime.getIsha().equals("")) {
                            objPrayerTime.setIsha(objUserPrayerTime.getIsha());
                        }

                        arrayList.set(i, objPrayerTime);
                    }
                }
            }
        }
        catch (Exception ex)
        {
            // On any failure the method returns null, not a partial list, so callers must handle
            // both null and an empty list.
            arrayList = null;
            Log.e(TAG, ex.getMessage());
        }
        finally {
            database.close();
        }

        return arrayList;
    }

    //Get user updated prayer time
    public PrayerTime GetUserPrayerTime()
    {
        //Get the user updated prayer time from database
        PrayerTime model = null;
        try
        {
            // Every row is read, but the loop overwrites model on each pass, so the last row
            // returned is the one this method gives back.
            String strSQL = "select * from prayertimesupdtd";

            Cursor cursor = this.database.rawQuery(strSQL,null);

            if (cursor.moveToFirst()) {
                do {
                    try {
                        // Instantiate PrayerTime class
                        model = new PrayerTime();
                        // Indexes 1 to 8 match the column order created in
                        // createUserPrayerTableIfNotExist; prayerid at index 0 is skipped.
                        model.setDate_for(cursor.getString(1));
                        model.setFajr(cursor.getString(2));
                        model.setShurooq(cursor.getString(3));
                        model.setDhuhr(cursor.getString(4));
                        model.setAsr(cursor.getString(5));
                        model.setMaghrib(cursor.getString(6));
                        model.setIsha(cursor.getString(7));
                        model.setCity(cursor.getString(8));
                    }
                    catch (Exception ex)
                    {
                        Log.e(TAG,ex.getMessage());
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        catch (Exception ex)
        {
            // Returns null both on a query failure and when the table has no rows.
            model = null;
            Log.e(TAG, ex.getMessage());
        }
        finally {
            database.close();
        }

        return model;
    }

    /**
     * Returns the long from database.insert narrowed to int, or 0 when GetContentValues gives null
     * or the insert throws.
     */
    public int savePrayerTime(PrayerTime prayerTimes)
    {
        int incrementVal = 0;
        try
        {
            // Insert prayertimes in the database.
            ContentValues cv = prayerTimes.GetContentValues();
            if (cv != null) {
                incrementVal = (int) this.database.insert("prayertimes", cv);
            } else {
                Log.e(TAG, "Blank content values");
            }
        }
        catch (Exception ex)
        {
            Log.e(TAG, ex.getMessage());
        }
        finally {
            database.close();
        }
        return incrementVal;
    }

    public int GetPrayerTimeCount()
    {
        int incrementVal = 0;
        try
        {
            // COUNT(*) always yields exactly one row, so the loop below runs once.
            String query = "SELECT COUNT(*) AS PrayerCount FROM prayertimes";

            Cursor cursor = this.database.rawQuery(query, null);

            if (cursor.moveToFirst()) {
                do {
                    try {
                        String value = cursor.getString(0);
                        // The count is read as a string and parsed. A parse failure is logged and
                        // leaves the value at 0.
                        incrementVal = Integer.parseInt(value);
                    } catch (Exception ex) {
                        //Log
                        Log.e(TAG, "GetPrayerTimeCount: " + ex.getMessage());
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        }catch (Exception ex)
        {
            //Log
            Log.e(TAG, "GetPrayerTimeCount: " + ex.getMessage());
            // A failed query reports 0 rows, the same as an empty table.
            incrementVal = 0;
        }
        finally {
            database.close();
        }
        return incrementVal;
    }

    //Get Current Prayer Time Count
    public int GetCurrentPrayerTimeCount()
    {
        int incrementVal = 0;
        try
        {
            // date('now', 'localtime') is the device's local date as 'YYYY-MM-DD', so a row counts
            // only when date_for holds exactly that text.
            String query = "SELECT COUNT(*) AS PrayerCount FROM prayertimes where date_for = date('now', 'localtime')";

            Cursor cursor = this.database.rawQuery(query, null);

            if (cursor.moveToFirst()) {
                do {
                    try {
                        String value = cursor.getString(0);
                        incrementVal = Integer.parseInt(value);
                    } catch (Exception ex) {
                        //Log
                        Log.e(TAG, "GetPrayerTimeCount: " + ex.getMessage());
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        }catch (Exception ex)
        {
            //Log
            Log.e(TAG, "GetPrayerTimeCount: " + ex.getMessage());
            incrementVal = 0;
        }
        finally {
            database.close();
        }
        return incrementVal;
    }

    //Table for users prayer table update
    public boolean createUserPrayerTableIfNotExist(int val)
    {
        try
        {
            StringBuilder strSQL = new StringBuilder();
            strSQL.append("CREATE TABLE IF NOT EXISTS ");
            strSQL.append("prayertimesupdtd (");
            // prayerid is column 0, followed by date_for at index 1 through city at index 8.
            // GetUserPrayerTime reads the table by these positions.
            strSQL.append("prayerid integer PRIMARY KEY AUTOINCREMENT,");
            strSQL.append("date_for text,");
            strSQL.append("fajr text,");
            strSQL.append("shurooq text,");
            strSQL.append("dhuhr text,");
            strSQL.append("asr text,");
            strSQL.append("maghrib text,");
            strSQL.append("isha text,");
            strSQL.append("city text");
            strSQL.append(");");
            return this.database.execSQL(strSQL.toString());
        }
        catch (Exception ex)
        {
            Log.e(TAG, "CrtTblUsrPryr: " + ex.getMessage());
        }
        finally {
            database.close();
        }
        return false;
    }

    //Get user updated Prayer time count
    public int GetPrayerUserCount()
    {
        int incrementVal = 0;
        try
        {
            // The outcome here is only logged, and the count query below runs whether or not
            // creation succeeded.
            if(createUserPrayerTableIfNotExist(0))
            {
                Log.e(TAG, "GetPrayerUserCount: Table created");
            }
            else
            {
                Log.e(TAG, "GetPrayerUserCount: Table not created");
            }
        }
        catch (Exception ex)
        {
            Log.e(TAG, "GetPrayerUserCount: ", ex);
        }

        try {
            // The result decides two things: whether GetPrayerTime applies the user overrides, and
            // whether UpdatePrayerUser updates or inserts.
            String query = "SELECT COUNT(*) AS PrayerCount FROM prayertimesupdtd";

            Cursor cursor = this.database.rawQuery(query, null);

            if (cursor.moveToFirst()) {
                do {
                    try {
                        String value = cursor.getString(0);
                        incrementVal = Integer.parseInt(value);
                    } catch (Exception ex) {
                        //Log
                        Log.e(TAG, "GetPrayerTimeCount: " + ex.getMessage());
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception ex) {
            //Log
            Log.e(TAG, "GetPrayerTimeCount: " + ex.getMessage());
            incrementVal = 0;
        }
        finally {
                database.close();
            }
        return incrementVal;
    }

    //Update today's user prayer time
    public boolean UpdatePrayerUser(String fajr, String shurooq, String dhuhr, String asr, String maghrib, String isha)
    {
        boolean isUp = false;
        try
        {
            StringBuilder strSQL = new StringBuilder();

            // If a user row already exists it is updated; otherwise the first one is inserted.
            if (GetPrayerUserCount() > 0)
            {
                // The statement has no WHERE clause, so it rewrites every row in prayertimesupdtd.
                // date_for is always reset to SQLite's CURRENT_TIMESTAMP, which is UTC text in the
                // form 'YYYY-MM-DD HH:MM:SS'.
                String qry = "update prayertimesupdtd set date_for = CURRENT_TIMESTAMP";

                // Empty arguments leave their column unchanged. For example, fajr "05:10" with the
                // other five arguments empty gives "update prayertimesupdtd set date_for =
                // CURRENT_TIMESTAMP, fajr = '05:10'". A null argument throws at equals, and the
                // method returns false.
                if (!fajr.equals(""))
                    qry = "" + qry + ", fajr = '" + escapeSql(fajr) + "'";

                if (!shurooq.equals(""))
                    qry = "" + qry + ", shurooq = '" + escapeSql(shurooq) + "'";

                if (!dhuhr.equals(""))
                    qry = "" + qry + ", dhuhr = '" + escapeSql(dhuhr) + "'";

                if (!asr.equals(""))
                    qry = "" + qry + ", asr = '" + escapeSql(asr) + "'";

                if (!maghrib.equals(""))
                    qry = "" + qry + ", maghrib = '" + escapeSql(maghrib) + "'";

                if (!isha.equals(""))
                    qry = "" + qry + ", isha = '" + escapeSql(isha) + "'";

                // city is the empty literal, so the city clause below is not appended.
                String city = "";
                if (city != "")
                    qry += ", city = '" + city + "'";

                strSQL.append(qry);
            }
            else
            {
                // The first row stores empty arguments as empty strings, which GetPrayerTime
                // treats as "no override", and city is stored as ''.
                strSQL.append("insert into ");
                strSQL.append("prayertimesupdtd (");
                strSQL.append("date_for, fajr, shurooq, dhuhr, asr, maghrib, isha, city");
                strSQL.append(") values (");
                strSQL.append("CURRENT_TIMESTAMP, '");
                // In this branch a null argument is not checked. escapeSql passes it through as
                // null, and string concatenation then writes it as the text null.
                strSQL.append(escapeSql(fajr)+"','"+escapeSql(shurooq)+"','"+escapeSql(dhuhr)+"','"+escapeSql(asr)+"','"+escapeSql(maghrib)+"','"+escapeSql(isha)+"','"+"')");
            }

            // The method returns true only if execSQL reports success; an exception leaves it
            // false.
            isUp = this.database.execSQL(strSQL.toString());
        }
        catch (Exception ex)
        {
            Log.e(TAG, "UpdatePrayerUser: "+ex.getMessage());
        }
        return isUp;
    }

    // Doubles single quotes so the value can sit inside a SQL string literal
    private static String escapeSql(String value)
    {
        // Doubling quotes turns "it's" into "it''s", so the value stays inside a single-quoted
        // literal. A null value is returned as null.
        return value == null ? null : value.replace("'", "''");
    }

    // endregion
}
