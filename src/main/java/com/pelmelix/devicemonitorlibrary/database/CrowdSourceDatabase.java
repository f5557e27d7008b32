/*
 * Keeps crowd-sourced averages in a local SQLite file with two tables, each seeded with one
 * all-zero row whose id is 0. getInstance supplies a process-wide helper, and the writable and
 * readable handles are opened once through it and cached in static fields. saveBattDrainRate
 * overwrites the seeded battery row in place. The two getters read the first row of their table by
 * column position and return zeroed objects when the row is missing or SQLite throws. Every read
 * and write synchronizes on the helper.
 */
package com.pelmelix.devicemonitorlibrary.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.pelmelix.devicemonitorlibrary.data.BattDrainRate;
import com.pelmelix.devicemonitorlibrary.data.DrainStats;

public class CrowdSourceDatabase extends SQLiteOpenHelper
{
	//db stuff
	private static final String db_name = "appMonitorApp";
	private static final int db_version = 2;
	private static SQLiteDatabase writableDb;
	private static SQLiteDatabase readableDb;
	private static CrowdSourceDatabase instance = null;
	private Context context;


	/**
	 * Synchronized so two threads calling at once cannot both see null and build two helpers.
	 */
	public static synchronized CrowdSourceDatabase getInstance(Context ctx)
	{
		if(instance==null)
		{
			instance = new CrowdSourceDatabase(ctx);
		}
		return instance; 

	}
	/**
	 * Opens through the static instance, so getInstance must have run first; the handle is opened
	 * on first use and reused afterwards.
	 */
	private SQLiteDatabase getWritableDb()
	{
		if(writableDb == null)
			writableDb = instance.getWritableDatabase();
		return writableDb;
	}
	
	
	private SQLiteDatabase getReadableDb()
	{
		if(readableDb == null)
			readableDb = instance.getReadableDatabase();
		return readableDb;
	}
	
	
	/**
	 * Direct construction is not blocked; a second helper only logs an error.
	 */
	public CrowdSourceDatabase(Context ctx)
	{
		super(ctx, db_name, null, db_version);
		
		if(instance != null)
		{
			Log.e("DATABASE INSTANCE", "Instance not null");
		}
		
		this.context = ctx;
	}
	
	public int saveBattDrainRate(BattDrainRate battDRate)
	{
		int numUpdated = 0;
		
		synchronized(this)
		{
			try
			{
				SQLiteDatabase sqdb = this.getWritableDb();
				ContentValues cv = new ContentValues();
				cv.put("device_avg", battDRate.deviceDrainRate);
				cv.put("network_avg", battDRate.carrierDrainRate);
				cv.put("device_charge_avg", battDRate.chargeRate);
				// Updates only the row with id 0 that onCreate inserts. The result is 1 when that
				// row exists, and 0 when it is missing or an exception was caught.
				numUpdated = sqdb.update("battdrainratecrowdsource_tbl", cv, "id = ?", new String[]{String.valueOf(0)});

			}
			catch(SQLiteException sqle)
			{
				Log.e("SQLiteException", "DATABASE LOCKED", sqle);
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
		
		return numUpdated;
		
	}
	
	
	
	public BattDrainRate getBattDrainRate()
	{
		BattDrainRate battdRate = new BattDrainRate(0,0,0);
		
		synchronized(this)
		{
			try
			{
				SQLiteDatabase sqdb = this.getReadableDb();
				Cursor csr = sqdb.rawQuery("SELECT * from battdrainratecrowdsource_tbl LIMIT 1", null);
				
				//size 1
				if(csr.moveToFirst())
				{
					// Columns are read by position: index 0 is id, and 1 to 3 are device_avg,
					// network_avg and device_charge_avg in creation order.
					battdRate = new BattDrainRate(csr.getFloat(1), csr.getFloat(2), csr.getFloat(3));
				}


				//free resources
				csr.close();
			}
			catch (SQLiteException sqle)
			{
				Log.e("SQLiteException", "DATABASE ERROR", sqle);
			}
		}
		
		return battdRate;
		
	}
	
	
	public DrainStats getDeviceMetrics() 
	{
		DrainStats metrics = new DrainStats();
		
		synchronized(this)
		{
			try
			{
				SQLiteDatabase sqdb = this.getReadableDb();
				Cursor csr = sqdb.rawQuery("SELECT * from devicemetricscrowdsource_tbl LIMIT 1", null);
				
				//size 1
				if(csr.moveToFirst())
				{
					// Columns 1 to 6 are copied by position into the DrainStats fields; column 1
					// is TEXT in the created table and the rest are REAL.
					metrics.name = csr.getString(1);
					metrics.deviceDrainRate = csr.getDouble(2);
					metrics.carrierDrainRate = csr.getDouble(3);
					metrics.chargeRate = csr.getDouble(4);
					metrics.averageDrainRate = csr.getDouble(5);
					metrics.totalDrainRate = csr.getDouble(6);
				}


				//free resources
				csr.close();
			}
			catch (SQLiteException sqle)
			{
				Log.e("SQLiteException", "DATABASE ERROR", sqle);
			}
		}
		
		return metrics;
	}
	
	
	@Override
	public synchronized void close() 
	{
		super.close();
	}
	
	@Override
	public void onCreate(SQLiteDatabase sqdb)
	{
		synchronized(this)
		{
			//BatteryDrainRate table
			sqdb.execSQL("CREATE TABLE battdrainratecrowdsource_tbl(id INTEGER PRIMARY KEY, device_avg REAL, network_avg REAL, device_charge_avg REAL )");
			//add one zero entry
			ContentValues cv = new ContentValues();
			// The fixed id 0 is the key saveBattDrainRate updates; without this row every save
			// would change nothing.
			cv.put("id", 0);
			cv.put("device_avg", 0);
			cv.put("network_avg", 0);
			cv.put("device_charge_avg", 0);
			sqdb.insert("battdrainratecrowdsource_tbl", null, cv);
			
			
			//Device Metrics table
			sqdb.execSQL("CREATE TABLE devicemetricscrowdsource_tbl(id INTEGER PRIMARY KEY, device_id TEXT, avg_cpu REAL, avg_cpu_back REAL, avg_cpu_temp REAL, avg_memory REAL, memory_total REAL )");
			//add one zero entry
			ContentValues cv_metrics = new ContentValues();
			cv_metrics.put("id", 0);
			cv_metrics.put("device_id", "");
			cv_metrics.put("avg_cpu", 0);
			cv_metrics.put("avg_cpu_back", 0);
			cv_metrics.put("avg_cpu_temp", 0);
			cv_metrics.put("avg_memory", 0);
			cv_metrics.put("memory_total", 0);
			sqdb.insert("devicemetricscrowdsource_tbl", null, cv_metrics);
		}
	}
	
	@Override
	public void onOpen(SQLiteDatabase sqdb)
	{
		super.onOpen(sqdb);
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase sqdb, int old_ver, int new_ver)
	{
		synchronized(this)
		{
			try
			{
				// Any version change drops both tables and recreates them, so stored averages
				// reset to the zero rows.
				sqdb.execSQL("DROP TABLE IF EXISTS battdrainratecrowdsource_tbl");
				sqdb.execSQL("DROP TABLE IF EXISTS devicemetricscrowdsource_tbl");
				onCreate(sqdb);
			}
			catch(SQLiteException sqle)
			{
				Log.e("SQLiteException", "DATABASE LOCKED", sqle);
			}
		}
		
	}
	
	
	
	
}
