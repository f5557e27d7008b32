/*
 * Writes device details and a dump of the system log into a file on external storage, then hands
 * that file to a send intent. Both click handlers call sendLog, which calls writeLogFile and
 * launches the send only when a path comes back. onClick also closes the activity, while
 * buttonClick leaves it open.
 */
package com.tallatra.app;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.pelmelix.truebooster.R;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

public class SendLog extends Activity implements View.OnClickListener
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or the platform throws when the
		// feature is requested.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Touches outside this window do not close the activity.
		this.setFinishOnTouchOutside(false);
		setContentView(R.layout.send_log);
	}

	@Override
	public void onClick(View view) 
	{
		sendLog();
		finish();
	}
	
	public void buttonClick(View view)
	{
		Log.d("CacheTest", "clickety click");
		sendLog();
	}
	
	private void sendLog()
	{
		String fileName = writeLogFile();
		Log.d("CacheTest", "Name: " + fileName);
		
		// writeLogFile returns null when an IOException occurred, and in that case no intent is
		// started.
		if(fileName != null)
		{
			Intent intent = new Intent(android.content.Intent.ACTION_SEND);
			intent.setType("plain/text");
			intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"crashlogs@mail.example"});
			intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "App Crash Log");
			// The attachment is the absolute path returned by writeLogFile, turned into a file
			// URI.
			intent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.parse("file://"+fileName));
			intent.putExtra(android.content.Intent.EXTRA_TEXT, "You have failed at life.");
			startActivity(intent);
		}
	}
	
	private String writeLogFile()
	{
		String emailBody = "";

		// Get app versionCode from the Package Manager
		PackageManager manager = this.getPackageManager();
		PackageInfo info = null;
		try
		{
		    info = manager.getPackageInfo(this.getPackageName(), 0);
		}
		catch(PackageManager.NameNotFoundException e){}

		// Build the body of the report
		String model = Build.MODEL;
		// This avoids repeating the maker's name. MANUFACTURER "Acme" with MODEL "X1" gives "Acme
		// X1", while MODEL "Acme X1" is kept as it is.
		if (!model.startsWith(Build.MANUFACTURER))
		    model = Build.MANUFACTURER + " " + model;
		emailBody +=
		    "Android version: " + Build.VERSION.SDK_INT + "\n" +
		    "Device: " + model + "\n" +
		    "App version: " + (info == null ? "(null)" : info.versionCode) + "\n";

		// The folder chain is created when it is missing, and the same file name is reused on
		// every call, so each report overwrites the last.
		String folder = android.os.Environment.getExternalStorageDirectory() + "/MyApp/";
		String fileName = folder + "whatever";

		File dir = new File(folder);
		if (!dir.exists()) 
			dir.mkdirs();

		File file = new File(fileName);

		FileWriter fWriter =null;
		InputStreamReader reader = null;
		try 
		{
		    // On API 15 and lower only the listed tags are kept and all others are silenced by
		    // *:s. Above that, the whole log is dumped. The -d flag makes logcat exit after
		    // dumping, so the read loop below reaches end of stream.
		    String cmd = (android.os.Build.VERSION.SDK_INT <= 15 ? "logcat -d -v time MyApp:v dalvikvm:v System.err:v *:s" : "logcat -d -v time");

		    Process proc = Runtime.getRuntime().exec(cmd);
		    reader = new java.io.InputStreamReader(proc.getInputStream());

		    fWriter = new FileWriter(file);

		    fWriter.write(emailBody);
		    // The loop copies up to 10000 chars per read and writes exactly n of them. A read
		    // returning -1 means end of stream and stops the loop.
		    char[] buffer = new char[10000];
		    do 
		    {
		        int n = reader.read(buffer, 0, buffer.length);
		        if (n == -1)
		            break;
		        fWriter.write(buffer, 0, n);
		    } while (true);

		    reader.close();
		    fWriter.close();
		    
		    return fileName;
		}
		catch (IOException e)
		{
		    // Each stream that was opened is closed, and errors on close are ignored. The method
		    // then falls through to return null.
		    if (fWriter != null) 
		    {
		        try 
		        {
		        	fWriter.close();
		        } 
		        catch (IOException e1){}
		    }
		    if (reader != null) 
		    {
		        try 
		        {
		            reader.close();
		        } 
		        catch (IOException e1) {}
		    }
		    Log.d("CacheTest", "Error: " + e.toString());
		}
		return null;
	}
}
