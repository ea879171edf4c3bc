/*
 * Reads and bulk-writes timetable rows (nizamid, subdistrictid, engdate, ramzanday, sahertime,
 * iftaartime) from nizamulauqat, where the location column is named loaction. nizamulauqattemp is
 * read as a location-independent default. GetTodaysTimeTable first calls GetTimeTableCount for the
 * location and falls back to the default table when no rows exist for it. SaveBlkTimeTable writes
 * a whole list as a single INSERT ... SELECT ... UNION ALL statement. Location strings are
 * quote-escaped with escapeSql before being placed in SQL.
 */
package com.brinorel.ramzan.Framework.Operations.Wrappers;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.brinorel.ramzan.Framework.Helpers.DatabaseAccess;
import com.brinorel.ramzan.Framework.Models.TimeTable;

import java.util.ArrayList;

public class TimeTableWrapper {
    private static final String TAG = "timtWrprs";
    Context context;
    private DatabaseAccess database;

    // region TimeTableWrapper Constructors

    public TimeTableWrapper(Context context)
    {
        this.context = context;
        try {
            this.database = DatabaseAccess.getInstance(context);
        }
        catch (Exception ex)
        {
            Log.e(TAG,"TimeTableWrapper: "+ ex.getMessage());
        }
    }

    // endregion

    // region Managed functions

    public ArrayList<TimeTable> GetTimeTable(String loc, int isDefault)
    {
        //Get a list of all timetable from database and add to arraylist
        ArrayList<TimeTable> arrayList = null;

        try
        {
            arrayList = new ArrayList<TimeTable>();
            String strSQL = "";

            // Use the default timetable when asked, otherwise the one for the location
            if (isDefault ==1)
            {
                strSQL = "select * from nizamulauqattemp";
            }
            else
            {
                // A quote in the location is doubled, so "St. John's" becomes 'St. John''s'. A
                // null location reaches the SQL as the text null.
                strSQL = "select * from nizamulauqat where loaction = '" + escapeSql(loc) + "'";
            }

            Cursor cursor = this.database.rawQuery(strSQL,null);

            if (cursor.moveToFirst()) {
                do {
                    try {
                        // Instantiate TimeTable class
                        arrayList.add(new TimeTable(cursor.getInt(0),cursor.getInt(1),cursor.getString(2),cursor.getString(3),cursor.getString(4),cursor.getString(5)));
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
            // Returns null on failure and an empty list when no rows match.
            arrayList = null;
            Log.e(TAG, ex.getMessage());
        }
        finally {
            database.close();
        }

        return arrayList;
    }

    public int GetTimeTableCount(String location)
    {
        //Count the timetable rows stored for a location
        int rowCount = 0;

        try
        {
            String strSQL = "select count(*) as rowcount from nizamulauqat where loaction = '"+escapeSql(location)+"'";

            Cursor cursor = this.database.rawQuery(strSQL,null);

            if (cursor.moveToFirst()) {
                do {
                    try {
                        rowCount = cursor.getInt(0);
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
            // On error rowCount stays 0, which makes GetTodaysTimeTable fall back to the default
            // table.
            Log.e(TAG, ex.getMessage());
        }
        finally {
            database.close();
        }

        return rowCount;
    }

    public TimeTable GetTodaysTimeTable(String location)
    {
        //Get a list of todays timetable from database and add to arraylist
        ArrayList<TimeTable> arrayList = null;
        TimeTable model = null;

        try
        {
            arrayList = new ArrayList<TimeTable>();
            String strSQL = "";

            // Check for id the timetable exist with same location
            if (GetTimeTableCount(location) > 0)
            {
                // This compares the date part of engdate with the device's local date, so engdate
                // must be in a format strftime can parse.
                strSQL = "select * from nizamulauqat where strftime('%Y-%m-%d', engdate) = strftime('%Y-%m-%d', 'now', 'localtime') and loaction = '"+escapeSql(location)+"'";
            }
            else
            {
                // This fallback matches today's date only, without any location filter.
                strSQL = "select * from nizamulauqattemp where strftime('%Y-%m-%d', engdate) = strftime('%Y-%m-%d', 'now', 'localtime')";
            }

            Cursor cursor = this.database.rawQuery(strSQL,null);

                if (cursor.moveToFirst()) {
                    do {
                        try {
                            // Instantiate TimeTable class
                            model = new TimeTable(cursor.getInt(0),cursor.getInt(1),cursor.getString(2),cursor.getString(3),cursor.getString(4),cursor.getString(5));

                            // Every match is added to the list, but only model is returned. That
                            // is the last row matched, or null if no row has today's date.
                            arrayList.add(model);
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
            Log.e(TAG, "GetTodaysTimeTable: " + ex.getMessage());
        }
        finally {
            database.close();
        }

        return model;
    }

    public int SaveBlkTimeTable(ArrayList<TimeTable> strTable)
    {
        //Save a list of timetable rows to database in one insert
        int int_result = 0;
        try
        {
            StringBuilder builder = new StringBuilder();

            String strSQL = "";

            builder.append("insert into ");

            builder.append("nizamulauqat ");

            // Each model becomes one SELECT branch. For example, values 1, 2, E, 5, S, I, L give
            // "insert into nizamulauqat select 1, 2, 'E', 5, 'S', 'I', 'L' union all ". The values
            // bind to the table's columns by position, so the table's column order must match this
            // order.
            for (TimeTable model : strTable)
            {
                // Numeric fields are written unquoted. String fields go through String.valueOf, so
                // a null field is stored as the text 'null'.
                builder.append("select "+model.getNizamid());
                builder.append(", "+model.getSubdistrictid());
                builder.append(", '"+escapeSql(String.valueOf(model.getEngdate())));
                builder.append("', "+model.getRamzanday());
                builder.append(", '"+escapeSql(String.valueOf(model.getSahertime())));
                builder.append("', '"+escapeSql(String.valueOf(model.getIftaartime())));
                builder.append("', '"+escapeSql(String.valueOf(model.getLocation()))+ "' union all ");
            }

            // Drop the trailing " union all "
            strSQL = builder.substring(0,builder.length() - 11);

            // Returns 1 if execSQL reports success and 0 otherwise, including when an exception is
            // caught.
            int_result = this.database.execSQL(strSQL) ? 1:0;

            Log.e(TAG,"SaveBlkTimeTable: "+strSQL);
        }
        catch (Exception ex)
        {
            Log.e(TAG, "SaveBlkTimeTable: " + ex.getMessage());
        }
        finally {
            database.close();
        }

        return int_result;
    }

    // Doubles single quotes so the value can sit inside a SQL string literal
    private static String escapeSql(String value)
    {
        // Doubling quotes turns "it's" into "it''s". A null value is returned as null.
        return value == null ? null : value.replace("'", "''");
    }

    // endregion
}
