package com.tallatra.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.tallatra.activity.ToolbarListenerActivity;
import com.tallatra.app.TallaTraApplication;
import com.tallatra.toolbar.ToolbarManager;

public class ToolbarListenerService extends IntentService 
{
	ToolbarManager toolbar;

    /** 
     * A constructor is required, and must call the super IntentService(String)
     * constructor with a name for the worker thread.
     */
    public ToolbarListenerService() 
    {
        super("ToolbarListenerService");
    }

    /**
     * The IntentService calls this method from the default worker thread with
     * the intent that started the service. When this method returns, IntentService
     * stops the service, as appropriate.
     */
    @Override
    protected void onHandleIntent(Intent intent) 
    {
    	toolbar = ToolbarManager.getInstance(TallaTraApplication.instance);
		final int type = intent.getIntExtra(ToolbarListenerActivity.typeExtra, 0);
		
		// These actions are always handled by the activity
		if(type == 1 || type == 2 || type == 3 || type == 4 || type == 9 || type == 16 || type == 1000)
			forwardToActivity(intent);

		// Actions needing the write settings permission go to the activity when it is missing
		switch(type)
		{
		case 5:
			if(Build.VERSION.SDK_INT < 23)
			{
				toolbar.recordAction(5);
				toolbar.getToggleController().toggleBrightness();
			}
			else
			{
				if(Settings.System.canWrite(this))
				{
					toolbar.recordAction(5);
					toolbar.getToggleController().toggleBrightness();
				}
				else
					forwardToActivity(intent);
			}
			break;
		case 6:
			toolbar.recordAction(6);
			toolbar.getToggleController().toggleWifi();
			toolbar.refreshButton(6);
			break;
		case 7:
			toolbar.recordAction(7);
			toolbar.getToggleController().toggleLocation();
			toolbar.refreshButton(7);
			break;
		case 8:
			if(Build.VERSION.SDK_INT < 23)
			{
				toolbar.getToggleController().toggleAirplaneMode();
				toolbar.getToggleController().refreshAirplaneMode();
				toolbar.getToggleController().notifyAirplaneModeChanged();
			}
			else
			{
				if(Settings.System.canWrite(this))
				{
					toolbar.getToggleController().toggleAirplaneMode();
					toolbar.getToggleController().refreshAirplaneMode();
					toolbar.getToggleController().notifyAirplaneModeChanged();
				}
				else
					forwardToActivity(intent);
			}
			break;
		case 10:
			toolbar.getToggleController().toggleVolume();
			break;
		case 11:
			toolbar.getToggleController().openVolumeSettings();
			break;
		case 12:
			toolbar.recordAction(12);
			toolbar.getToggleController().toggleBluetooth();
			toolbar.refreshButton(12);
			break;
		case 13:
			if(Build.VERSION.SDK_INT < 16)
			{
				toolbar.recordAction(13);
				toolbar.getToggleController().toggleNfc(getApplicationContext());
				toolbar.refreshButton(13);
			}
			else forwardToActivity(intent);
			break;
		case 14:
			if(Build.VERSION.SDK_INT < 23)
			{
				toolbar.recordAction(14);
				toolbar.getToggleController().cycleRingerMode();
				toolbar.getToggleController().updateRingerMode();
			}
			else
			{
				if(Settings.System.canWrite(this))
				{
					toolbar.recordAction(14);
					toolbar.getToggleController().cycleRingerMode();
					toolbar.getToggleController().updateRingerMode();
				}
				else
					forwardToActivity(intent);
			}
			break;
		case 15:
			toolbar.recordAction(15);
			toolbar.getToggleController().toggleAppLock();
			break;
		}
    }
    
    /**
     * Forward toolbar action to the activity when needed
     * @param intent - intent that started the service
     */
    public void forwardToActivity(Intent intent)
    {
    	Intent broadcastIntent = new Intent(this, ToolbarListenerActivity.class);
    	broadcastIntent.putExtras(intent.getExtras());
		broadcastIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(broadcastIntent);
    }
}
