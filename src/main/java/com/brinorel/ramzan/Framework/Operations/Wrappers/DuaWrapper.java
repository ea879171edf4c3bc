/*
 * Loads every Masnoon dua stored in the local masnoondua table as MasnoonDua objects, using the
 * DatabaseAccess instance fetched in the constructor.
 */
package com.brinorel.ramzan.Framework.Operations.Wrappers;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.brinorel.ramzan.Framework.Helpers.DatabaseAccess;
import com.brinorel.ramzan.Framework.Models.MasnoonDua;

import java.util.ArrayList;

public class DuaWrapper {
    private DatabaseAccess database;
    private static final String TAG = "DuaWrprs";
    Context context;
    public DuaWrapper(Context context)
    {
        this.context = context;
        try {
            this.database = DatabaseAccess.getInstance(this.context);
        } catch (Exception e) {
            Log.e(TAG, "DuaWrapper: "+e.getMessage());
        }
    }
    /**
     * Reads columns by position: dua text at 0, Arabic text at 1 and description at 2. A row that
     * fails is logged and skipped. An empty table gives an empty list, and a failed query gives
     * null.
     */
    public ArrayList<MasnoonDua> GetMasnoonDua()
    {
        ArrayList<MasnoonDua> Duas = null;
        Cursor cursor = null;
        try {
            Duas = new ArrayList<>();
            cursor = database.rawQuery("select * from masnoondua",null);
            if (cursor.moveToFirst())
            {
                do {
                    try {
                        MasnoonDua dua = new MasnoonDua();
                        dua.setDua(cursor.getString(0));
                        dua.setArabicdua(cursor.getString(1));
                        dua.setDuadesc(cursor.getString(2));
                        Duas.add(dua);
                    } catch (Exception e) {
                        Log.e(TAG,e.getMessage());
                    }
                }while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception ex) {
            Log.e(TAG,ex.getMessage());
            Duas = null;
        }
        finally {
            // Closes the shared handle after every call, whether it succeeded or not.
            database.close();
        }
        return Duas;
    }
}
