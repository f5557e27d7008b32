/*
 * Dispatches system and SDK broadcasts, but only once the shared M2AppMonitorController exists and
 * is initialized. Package add, replace and remove events are repackaged into an intent and handed
 * to a new ChangingAppsMonitor. Boot completion restarts monitoring when it is set to automatic.
 * Connectivity changes are passed to ReceiverTask on a new thread. A custom control action can
 * export the database, overwrite it from external storage, or toggle logging. Every action is
 * logged first, including a missing action, which is logged as "null".
 */
package com.pelmelix.m2appinsight.sdk.receiver;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.pelmelix.m2appinsight.sdk.M2AppInsight;
import com.pelmelix.m2appinsight.sdk.config.IngestConfig;
import com.pelmelix.m2appinsight.sdk.controller.M2AppMonitorController;
import com.pelmelix.m2appinsight.sdk.model.SdkModel;
import com.pelmelix.m2appinsight.sdk.utility.AppLogger;
import com.pelmelix.m2appinsight.sdk.utility.ChangingAppsMonitor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Receives intents from the Android system and responds as required.
 */
public class AppInsightReceiver extends BroadcastReceiver {

	private static final String TAG = "AppInsightReceiver";

	/**
	 * Entry point for a received intent.
	 * It examines the action string to determine which flow of the program to follow.
	 * 
	 * @param context The context in which the receiver is running
	 * @param intent The intent that was broadcast. It should include the action string.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		String packageName;

		if (action == null)
		{
			AppLogger.log(context, TAG, "onReceive", "null");
			return;
		}

		AppLogger.log(context, TAG, "onReceive", action);

		M2AppMonitorController controller = null;
		try
		{
			// A failure here is printed and treated the same as an absent controller.
			controller = M2AppMonitorController.getExistingInstance();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// Every branch below, boot completion included, is skipped until the controller reports
		// initialized, so early broadcasts are logged and then dropped.
		if (controller == null || !controller.isInitialized()) return;

		if (action.equals(Intent.ACTION_PACKAGE_REPLACED)
		    || action.equals(Intent.ACTION_PACKAGE_ADDED)
		    || action.equals(Intent.ACTION_PACKAGE_REMOVED))
		{
			// Package broadcasts carry a data URI such as "package:com.example.app". Dropping the
			// 8-character scheme prefix leaves "com.example.app", and data no longer than 8
			// characters yields an empty name.
			packageName = intent.getData().toString();
			if (packageName.length() > 8)
				packageName = packageName.substring(8);
			else
				packageName = "";
			// Falls back to -1 when the broadcast omits the UID, and is forwarded unchanged.
			int Uid = intent.getIntExtra(Intent.EXTRA_UID, -1);

			Intent newIntent = new Intent(context, ChangingAppsMonitor.class);
			newIntent.putExtra("pelmelix.intent.extra.PACKAGE_NAME", packageName);
			newIntent.putExtra(Intent.EXTRA_UID, Uid);

			// The package was replaced as part of an update.
			if (action.equals(Intent.ACTION_PACKAGE_REPLACED)
			    && intent.getBooleanExtra(Intent.EXTRA_REPLACING, false))
			{
				newIntent.setAction("ACTION_PACKAGE_REPLACED");
			}
			// The package was newly added, not as part of an update.
			else if (action.equals(Intent.ACTION_PACKAGE_ADDED)
			         && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false))
			{
				newIntent.setAction("ACTION_PACKAGE_ADDED");
			}
			// The package was removed, not as part of an update.
			else if (action.equals(Intent.ACTION_PACKAGE_REMOVED)
			         && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false))
			{
				// The forwarded flag is false here, since this branch is only reached when
				// EXTRA_REPLACING is false.
				newIntent.putExtra(Intent.EXTRA_REPLACING,
				                   intent.getBooleanExtra(Intent.EXTRA_REPLACING, false));
				newIntent.setAction("ACTION_PACKAGE_REMOVED");
			}

			// Combinations that match none of the branches above still reach ChangingAppsMonitor,
			// but with no action set. Examples are ADDED with EXTRA_REPLACING true, or REPLACED
			// without it.
			new ChangingAppsMonitor(newIntent);
		}
		else if (action.equals(Intent.ACTION_BOOT_COMPLETED))
		{
			try
			{
				// Monitoring restarts only in automatic mode, and any exception from starting it
				// is printed and swallowed.
				if (controller.isMonitoringAutomatic())
					controller.startMonitoring();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		else if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)
		         || action.equals(ConnectivityManager.CONNECTIVITY_ACTION))
		{
			NetworkInfo networkInfo = (NetworkInfo) intent
			    .getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
			// ReceiverTask runs only when the connection state disagrees with
			// SdkModel.pendingUpload. That is, when connected while pendingUpload is false, or
			// disconnected while it is true.
			if (networkInfo.isConnected() != SdkModel.getInstance().pendingUpload)
			{
				// Handle the connectivity change on a separate thread.
				new Thread(new ReceiverTask(this)).start();
			}
		}
		else if (action.equalsIgnoreCase("com.pelmelix.m2appinsight.sdk.ControlAction"))
		{
			String pkgName = intent.getStringExtra("com.pelmelix.m2appinsight.sdk.package_name");
			String runAction = intent.getStringExtra("com.pelmelix.m2appinsight.sdk.action");

			// Control broadcasts are acted on only when their package extra equals this app's own
			// package name. Any other package is ignored silently.
			if (pkgName.compareTo(context.getApplicationContext().getPackageName()) == 0)
			{
				if (runAction.compareTo("exportDatabase") == 0)
				{
					try
					{
						// Exports to the app-specific external files directory. Any exception,
						// including one from a null directory, is caught and logged.
						File myDir = context.getExternalFilesDir(null);

						String path = myDir.getPath();

						M2AppInsight.copyDatabase(path);
						AppLogger.info(TAG, "Database Exported to " + path);
					}
					catch (Exception e)
					{
						AppLogger.error(TAG, "Export Database", e);
					}
				}
				else if (runAction.compareTo("overwriteDatabase") == 0)
				{
					File externalFileDirectory = context.getExternalFilesDir(null);
					if (externalFileDirectory != null)
					{

						String externalsPath = externalFileDirectory.getPath();
						// Reads M2AppMonitorDB.sqlite from the external files directory and writes
						// it over the appMonitor file in this package's databases directory.
						File importDBFile = new File(externalsPath + "/M2AppMonitorDB.sqlite");
						String databaseFilePath = "/data/data/" + pkgName + "/databases";
						File databaseObject = new File(databaseFilePath + "/" + "appMonitor");

						InputStream inputStream = null;
						OutputStream outputStream = null;
						try
						{
							inputStream = new FileInputStream(importDBFile);
							outputStream = new FileOutputStream(databaseObject);
							byte[] buffer = new byte[1024];
							int length = 0;

							// read returns -1 at end of stream, which ends the loop, and each
							// write copies exactly the bytes just read.
							while ((length = inputStream.read(buffer)) > 0)
							{
								outputStream.write(buffer, 0, length);
							}

							AppLogger.info(TAG, "Overwrote Database From: " + databaseFilePath);
						}
						catch (FileNotFoundException e)
						{
							// If the import file is missing, the output stream is never opened, so
							// the existing database file is left as it was.
							e.printStackTrace();
						}
						catch (IOException e)
						{
							e.printStackTrace();
						}
						finally
						{
							// Each stream is closed in its own try, so a failure closing one does
							// not skip closing the other.
							if (inputStream != null)
							{
								try
								{
									inputStream.close();
								}
								catch (IOException e)
								{
									e.printStackTrace();
								}
							}
							if (outputStream != null)
							{
								try
								{
									outputStream.close();
								}
								catch (IOException e)
								{
									e.printStackTrace();
								}
							}
						}
					}
					else
					{
						Log.w(TAG, "No externals file directory");
					}

				}
				else if (runAction.compareTo("enableLogging") == 0)
				{
					// The logging flag comes from a boolean extra and is false when that extra is
					// absent.
					IngestConfig.loggingEnabled = Boolean.valueOf(intent.getBooleanExtra(
					    "com.pelmelix.m2appinsight.sdk.logging", false));
				}
			}
		}

	}

}
