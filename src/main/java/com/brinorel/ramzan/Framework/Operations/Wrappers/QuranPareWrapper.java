/*
 * Reads and updates the quranpare table, which stores each para's name fields, download flag and
 * details, folder location, page count and bookmarked page. GetQuranPare maps every row to a
 * QuranPare by column position. The update methods build SQL from integer arguments and return 1
 * when execSQL reports success, otherwise 0. Errors are logged and never thrown.
 */
package com.brinorel.ramzan.Framework.Operations.Wrappers;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.brinorel.ramzan.Framework.Helpers.DatabaseAccess;
import com.brinorel.ramzan.Framework.Models.QuranPare;

import java.util.ArrayList;

public class QuranPareWrapper {
    private static final String TAG = "QrnParWrpr";
    Context context;
    private DatabaseAccess database;

    // region QuranPareWrapper Constructors

    public QuranPareWrapper(Context context)
    {
        this.context = context;
        try {
            this.database = DatabaseAccess.getInstance(context);
        }
        catch (Exception ex)
        {
            Log.e(TAG,"QuranPareOperation: "+ ex.getLocalizedMessage());
        }
    }

    // endregion

    // region Managed functions

    public ArrayList<QuranPare> GetQuranPare()
    {
        //Get a list of quranpare from database and add to arraylist
        ArrayList<QuranPare> arrayList = null;

        try
        {
            // The catch below does not reset the list, so a failing query returns the empty or
            // partly filled list instead of null.
            arrayList = new ArrayList<QuranPare>();

            String strSQL = "select * from quranpare;";

            Cursor cursor = this.database.rawQuery(strSQL,null);

            if (cursor.moveToFirst()) {
                do {
                    try {
                        // Instantiate QuranPare class
                        QuranPare model = new QuranPare();
                        // Indexes 0 to 7 follow the column order of select * on quranpare.
                        model.setParaid(cursor.getInt(0));
                        model.setParaname(cursor.getString(1));
                        model.setParaurd(cursor.getString(2));
                        model.setIsdownload(cursor.getInt(3));
                        model.setDownloaded(cursor.getString(4));
                        model.setFolderuri(cursor.getString(5));
                        model.setPages(cursor.getInt(6));
                        model.setBmpageno(cursor.getInt(7));

                        arrayList.add(model);
                    }
                    catch (Exception ex)
                    {
                        // A row that fails to map is logged and skipped, and the remaining rows
                        // are still read.
                        Log.e("QuranList",ex.getMessage());
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        catch (Exception ex)
        {
            Log.e(TAG, ex.getMessage());
        }
        finally {
            database.close();
        }

        return arrayList;
    }

    public int UpdateQuranDownload(int paraID, int downLoad)
    {
        int intSaveVal = 0;

        try
        {
            // Both values are integers, so they are concatenated without quoting. For example,
            // paraID 3 and downLoad 1 give "update quranpare set isdownload = 1 where paraid =
            // 3;".
            String strSQL = "update quranpare set isdownload = "+downLoad+" where paraid = "+paraID+";";

            if (this.database.execSQL(strSQL))
                intSaveVal = 1;
        }
        catch (Exception ex)
        {
            Log.e(TAG, "UpdateQuranDownload: " + ex.getMessage());
        }

        return intSaveVal;
    }

    public int UpdateAllQuranDownload()
    {
        int intSaveVal = 0;
        try
        {
            // Clears the download flag on every para in one statement.
            String strSQL = "update quranpare set isdownload = 0;";
            if (this.database.execSQL(strSQL))
                intSaveVal = 1;
        }
        catch (Exception ex)
        {
            Log.e(TAG, "UpdateQuranDownload: "+ex.getMessage());
        }
        return intSaveVal;
    }

    public int BookMarkQuranPage(int paraID, int pageNo)
    {
        int intSaveVal = 0;

        try
        {
            // Saves a single bookmark per para by overwriting bmpageno. For example, pageNo 12 for
            // paraID 3 replaces whatever page was stored before.
            String strSQL = "update quranpare set bmpageno = "+pageNo+" where paraid = "+paraID+";";

            if (this.database.execSQL(strSQL))
                intSaveVal = 1;
        }
        catch (Exception ex)
        {
            Log.e(TAG, "UpdateQuranDownload: " + ex.getMessage());
        }

        return intSaveVal;
    }

    public int GetBookMarkedPage(int paraID)
    {
        //Get the bookmarked page number of a para from database
        int pageNo = 0;
        try
        {
            // If several rows match, the loop keeps the last value. If none match, the method
            // returns 0, which is also the value returned on error.
            String strSQL = "select bmpageno from quranpare where paraid = "+paraID+";";

            Cursor cursor = this.database.rawQuery(strSQL,null);

            if (cursor.moveToFirst()) {
                do {
                    try {
                        pageNo = cursor.getInt(0);
                    }
                    catch (Exception ex)
                    {
                        Log.e("GetBookMarkedPage",ex.getMessage());
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        catch (Exception ex)
        {
            Log.e(TAG, ex.getMessage());
        }
        finally {
            database.close();
        }

        return pageNo;
    }
    // endregion
}
