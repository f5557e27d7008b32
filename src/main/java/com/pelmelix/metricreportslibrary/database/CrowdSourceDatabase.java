/*
 * Keeps a local SQLite table of crowd-sourced per-category usage averages for battery, data, CPU,
 * memory and storage. replaceCategoryData wipes the table and refills it from a JSON array, and
 * getCategoryValue reads one average column for one category id. Callers get the shared object
 * through getInstance, and the private db helpers depend on that because they open the database
 * through the static instance and cache the handles in static fields. Public data methods are
 * synchronized on that one instance, and a schema version change drops the table and recreates it
 * empty.
 */
package com.pelmelix.metricreportslibrary.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

public class CrowdSourceDatabase extends SQLiteOpenHelper
{
    /**
     * Cached connections shared by every caller; they are opened on first use and then reused
     * rather than reopened for each query.
     */
    private static SQLiteDatabase writableDb, readableDb;
    private static CrowdSourceDatabase instance = null;
    private Context appContext;

    public CrowdSourceDatabase(Context appContext)
    {
        // Schema version 2; raising it makes the helper run onUpgrade, which drops all stored
        // averages.
        super(appContext, "metric_reports_database", null, 2);

        if(instance != null)
        {
            Log.e("DATABASE INSTANCE","Instance not null");
        }

        this.appContext = appContext;
    }

    synchronized public static CrowdSourceDatabase getInstance(Context context)
    {
        if(instance == null)
        {
            instance = new CrowdSourceDatabase(context);
        }

        return instance;
    }

    /**
     * Opens through the static instance rather than this, so getInstance must have run first; the
     * handle stays cached for the life of the process.
     */
    private SQLiteDatabase getWritableDb()
    {
        if(writableDb == null)
        {
            writableDb = instance.getWritableDatabase();
        }
        return writableDb;
    }

    private SQLiteDatabase getReadableDb()
    {
        if(readableDb == null)
        {
            readableDb = instance.getReadableDatabase();
        }
        return readableDb;
    }

    synchronized public Double getCrowdsourceTotal()
    {
        Double crowdsourceTotal = 0.0;
        try
        {
            Cursor cursor = getReadableDb().rawQuery("SELECT * from m2categorycrowdsource_tbl", null);
            // Walks the rows without reading them, so the total stays 0
            if (cursor.moveToFirst())
            {
                while (cursor.moveToNext())
                {

                }
            }
            cursor.close();
        }
        catch (SQLiteException e)
        {
            Log.e("SQLiteException", "DATABASE ERROR", e);
        }
        return crowdsourceTotal;
    }

    synchronized public Double getCategoryValue(int categoryId, String columnName)
    {
        Double retVal = 0.0;
        try
        {
            // category_id is the primary key, so this yields at most one row, and with no matching
            // row the method returns the 0.0 default. The column name is placed directly into the
            // SQL text, so it must be one of the REAL columns created in onCreate.
            Cursor cursor = getReadableDb().rawQuery("SELECT " + columnName + " FROM m2categorycrowdsource_tbl WHERE category_id = "
                    + categoryId, null);
            if (cursor.moveToFirst())
            {
                do
                {
                    retVal = Double.parseDouble(cursor.getString(0));
                }
                while (cursor.moveToNext());
            }
            cursor.close();
        }
        catch (SQLiteException e)
        {
            Log.e("SQLiteException", "DATABASE ERROR", e);
        }
        return retVal;
    }

    synchronized public void replaceCategoryData(JSONArray categoriesArray)
    {
        SQLiteDatabase db = null;

        try
        {
            db = getWritableDb();
            // Clears every existing row first, so after the call the table holds only the
            // categories in the given array.
            db.execSQL("Delete From m2categorycrowdsource_tbl");

            JSONObject objJSONObject;

            int arraySize = categoriesArray.length();
            int element;

            // One ContentValues is reused for all rows; each pass puts every column again, so
            // nothing carries over from the previous category.
            ContentValues values = new ContentValues();
            for (element = 0; element < arraySize; element++)
            {
                // A missing key or wrong type throws JSONException, which the general handler
                // below catches: the loop stops, and only the rows inserted before it remain,
                // since the old rows were already deleted.
                objJSONObject = categoriesArray.getJSONObject(element);
                values.put("category_id", objJSONObject.getInt("id"));
                values.put("category_name", "");
                values.put("avg_battery", objJSONObject.getDouble("avg_battery"));
                values.put("avg_battery_front", objJSONObject.getDouble("avg_battery_front"));
                values.put("avg_battery_back", objJSONObject.getDouble("avg_battery_back"));
                // The JSON key avg_data is stored in the avg_data_all column.
                values.put("avg_data_all", objJSONObject.getDouble("avg_data"));
                values.put("avg_data_front", objJSONObject.getDouble("avg_data_front"));
                values.put("avg_data_back", objJSONObject.getDouble("avg_data_back"));
                values.put("avg_data_wifi", objJSONObject.getDouble("avg_data_wifi"));
                values.put("avg_data_mobile", objJSONObject.getDouble("avg_data_mobile"));
                values.put("avg_cpu", objJSONObject.getDouble("avg_cpu"));
                values.put("avg_cpu_back", objJSONObject.getDouble("avg_cpu_back"));
                values.put("avg_memory", objJSONObject.getDouble("avg_memory"));

                // A JSON null storage size is stored as 0 instead.
                if(!objJSONObject.isNull("avg_storage_size"))
                {
                    values.put("avg_storage_size", objJSONObject.getDouble("avg_storage_size"));
                }
                else
                {
                    values.put("avg_storage_size", 0);
                }

                // Because category_id is the primary key, a duplicate id in the array makes insert
                // fail for that row, which is then skipped; insert reports the failure by
                // returning -1 rather than throwing.
                db.insert("m2categorycrowdsource_tbl", null, values);
            }
        }
        catch (SQLiteException e)
        {
            Log.e("SQLiteException", "DATABASE Error", e);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public synchronized void close()
    {
        super.close();
    }

    @Override
    synchronized public void onCreate(SQLiteDatabase db)
    {
        // These column names must match the keys put in replaceCategoryData and the names passed
        // to getCategoryValue.
        db.execSQL("CREATE TABLE m2categorycrowdsource_tbl(category_id INTEGER PRIMARY KEY, " +
                "category_name TEXT, " +
                "avg_battery REAL, " +
                "avg_battery_front REAL, " +
                "avg_battery_back REAL, " +
                "avg_data_all REAL, " +
                "avg_data_front REAL, " +
                "avg_data_back REAL, " +
                "avg_data_wifi REAL, " +
                "avg_data_mobile REAL, " +
                "avg_cpu REAL, " +
                "avg_cpu_back REAL, " +
                "avg_memory REAL, " +
                "avg_storage_size REAL)");
    }

    @Override
    public void onOpen(SQLiteDatabase db)
    {
        super.onOpen(db);
    }

    @Override
    synchronized public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        try
        {
            // Upgrading keeps no data: the table is dropped and rebuilt empty, and stays empty
            // until replaceCategoryData fills it again.
            db.execSQL("DROP TABLE IF EXISTS m2categorycrowdsource_tbl");
            onCreate(db);
        }
        catch (SQLiteException ex)
        {
            Log.e("SQLiteException", "DATABASE LOCKED", ex);
        }
    }
}
