/*
 * Coordinates an Android app-monitoring SDK: it starts and stops the monitoring service, binds to
 * a setup service and exchanges Messenger messages with it, schedules a repeating
 * data-transmission alarm, and fans events out to registered listeners by bit mask. One instance
 * is kept in a static field beside a static application context that the static helpers also read.
 * setUpController must run before calls that touch the database or the model's app lists. Settings
 * live in several SharedPreferences files, while runtime state (Wi-Fi flag, cached storage
 * figures, per-uid class cache) lives in the SdkModel singleton. Free storage comes from
 * /proc/mounts, is cached for four hours, and a figure under 5 MB blocks or stops monitoring.
 */
package com.pelmelix.m2appinsight.sdk.controller;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.os.StatFs;
import android.os.SystemClock;
import android.util.AndroidRuntimeException;

import com.pelmelix.m2appinsight.sdk.database.AppDatabaseHelper;
import com.pelmelix.m2appinsight.sdk.interfaces.listener.AppInsightLifeCycleListener;
import com.pelmelix.m2appinsight.sdk.interfaces.listener.DataCollectionListener;
import com.pelmelix.m2appinsight.sdk.interfaces.listener.DeviceBatteryListener;
import com.pelmelix.m2appinsight.sdk.interfaces.listener.InitialSetupListener;
import com.pelmelix.m2appinsight.sdk.interfaces.listener.Listener;
import com.pelmelix.m2appinsight.sdk.interfaces.listener.PackageListener;
import com.pelmelix.m2appinsight.sdk.model.SdkModel;
import com.pelmelix.m2appinsight.sdk.service.AppInsightService;
import com.pelmelix.m2appinsight.sdk.service.datatransmit.TransmitStarter;
import com.pelmelix.m2appinsight.sdk.utility.AppLogger;
import com.pelmelix.m2appinsight.sdk.utility.PackageClassifier;
import com.pelmelix.m2appinsight.sdk.utility.PermissionChecker;
import com.pelmelix.m2appinsight.sdk.utility.ServiceIntents;
import com.pelmelix.m2appinsight.sdk.vo.ApplicationDataSets;
import com.pelmelix.m2appinsight.sdk.vo.DeviceBatteryInfo;
import com.pelmelix.m2appinsight.sdk.vo.InitialSetupNotification;
import com.pelmelix.m2appinsight.sdk.vo.database.ApplicationDataVO;
import com.pelmelix.m2appinsight.sdk.vo.database.ApplicationScoreVO;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class M2AppMonitorController {
  /**
   * Assigned only through getInstance or getExistingInstance and reset by clearInstance; the
   * constructor checks it to refuse a second instance.
   */
  private static M2AppMonitorController instance;
  /**
   * Name of the SharedPreferences file that holds the initial-setup-complete flag, kept apart from
   * the "EulaSettings" file used by most other settings.
   */
  final private String scoringPrefsName = "InitialScoreing";

  // Constants
  final long oneDayMillis = 1000 * 24 * 60 * 60;
  /**
   * These products are computed in int arithmetic but stay well inside int range (the largest, one
   * day, is 86,400,000 ms) before widening to long.
   */
  final long oneHourMillis = 1000 * 60 * 60;
  /**
   * Alarm interval when Wi-Fi is connected: 10,800,000 ms.
   */
  final long threeHoursMillis = 1000 * 60 * 60 * 3;
  /**
   * Alarm interval without Wi-Fi, and the offset saveDormantCombineTime adds: 43,200,000 ms.
   */
  final long twelveHoursMillis = 1000 * 60 * 60 * 12;

  // Metadata
  static Context appContext;
  /**
   * Assigned only in setUpController, so getCachedAppValue and combineDormantAppsIfDue need setup
   * to have run; saveDeviceUuid checks it for null instead.
   */
  AppDatabaseHelper database;
  private Intent serviceIntent;
  private
  boolean initialized = false;
  private SdkModel model = SdkModel.getInstance();
  /**
   * Target of outgoing messages; sendMessageWithData drops messages while this is null, even when
   * bound is true.
   */
  Messenger serviceMessenger = null;
  /**
   * True from the moment bindService is requested, not from when the connection arrives, and false
   * again after unbindSetupService.
   */
  private boolean bound = false;

  // Listeners
  private CopyOnWriteArrayList<InitialSetupListener> initialSetupListeners;
  private CopyOnWriteArrayList<AppInsightLifeCycleListener> lifeCycleListeners;
  private CopyOnWriteArrayList<DataCollectionListener> dataCollectionListeners;
  private CopyOnWriteArrayList<DeviceBatteryListener> batteryListeners;
  private CopyOnWriteArrayList<PackageListener> packageListeners;

  // Reply Messenger for listening to service
  final Messenger replyMessenger = new Messenger(new ControllerMessageHandler(this));

  /**
   * The same connection object must be passed to both bindService and unbindService for the unbind
   * to match the bind.
   */
  private ServiceConnection serviceConnection = new InitialSetupServiceConnection(this);

  /**
   * Throws if an instance already exists, but does not register itself; getInstance assigns
   * instance. The application context goes into a static field shared by every static helper.
   */
  public M2AppMonitorController( Context context ) throws Exception {
    if( instance != null ) {
      throw new Exception("Only one instance of M2AppMonitorController is allowed.");
    }
    appContext = context.getApplicationContext();
  }

  /**
   * Returns true on API 21 and below without checking anything. On API 22 only usage-stats access
   * is checked and the phone-state result mirrors it; on API 23 and up phone state, fine location
   * and usage-stats access must all be granted.
   */
  public static boolean hasRequiredPermissions() {
    boolean hasState = true, hasFine = true, hasUsage = true;
    // The two tests together mean API level 22 or higher.
    if ((Build.VERSION.SDK_INT >= 21) && (Build.VERSION.SDK_INT != 21)) {
      if (Build.VERSION.SDK_INT == 22) {
        hasUsage = PermissionChecker.hasUsageStatsAccess(getContext(), true);
        hasState = hasUsage;
      } else {
        hasState = PermissionChecker.refreshPhoneStatePermission();
        hasFine = PermissionChecker.refreshFineLocationPermission();

        hasUsage = PermissionChecker.hasUsageStatsAccess(getContext(), true);

      }
    }

    if (!hasFine || !hasState || !hasUsage) {
      return false;
    }

    return true;
  }

  /**
   * Calling this twice does nothing the second time, because bound stays true until
   * unbindSetupService.
   */
  private void bindSetupService() {
    if (!bound) {
      AppLogger.info("M2AppMonitorSDKController", "Bind to Initial Setup Service");
      appContext.bindService(ServiceIntents.createServiceIntent(), serviceConnection, Context.BIND_AUTO_CREATE);
      bound = true;

    }
  }

  /**
   * The 102 message goes out before unbinding because sendMessageWithData checks bound and would
   * drop it once bound is cleared below.
   */
  final void unbindSetupService() {
    if (bound) {
      if( serviceMessenger != null ) {
        sendMessage( 102 );
      }
      appContext.unbindService(serviceConnection);
      bound = false;
    }
  }

  /**
   * Scans every running service for AppInsightService by class name; only used for the log line in
   * startMonitoring.
   */
  private boolean isServiceRunning() {
    ActivityManager manager = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
    for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
      if (AppInsightService.class.getName().equals(service.service.getClassName())) {
        return true;
      }
    }
    return false;
  }

  /**
   * If construction throws, including the NullPointerException from a null context inside the try,
   * the stack trace is printed and null is returned.
   */
  public static M2AppMonitorController getInstance( Context context ) {
    if( instance == null ) {
      try {
        instance = new M2AppMonitorController( context.getApplicationContext() );
      } catch( Exception e ) {
        e.printStackTrace();
      }
    }
    return instance;
  }

  /**
   * Both the PendingIntent request code and flags are 0 with a fixed action, so each call resolves
   * to the same PendingIntent and AlarmManager replaces the earlier repeating alarm instead of
   * adding another. RTC_WAKEUP means startTime is wall-clock milliseconds and the device is woken
   * to fire it.
   */
  private void setDataTransmissionAlarm(long startTime, long delay) {

    // Create Alarm Intent
    Intent i = new Intent(appContext, AppInsightService.class);
    i.setAction("com.pelmelix.m2appmonitor.transmit_data");

    PendingIntent pendingIntent = PendingIntent.getService(appContext, 0, i,
        0);

    AlarmManager alarmManager = (AlarmManager)appContext.getSystemService(Context.ALARM_SERVICE);
    AppLogger.log(appContext, "M2AppMonitorSDKController", "Set Data Transmission Alarm",
        (new Date(startTime)).toString() + " delay: " + delay);
    alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
        startTime, delay, pendingIntent);
  }

  /**
   * When the instance was cleared but a context was saved earlier by initContext or the
   * constructor, a new instance is built from that context instead of failing.
   */
  public static M2AppMonitorController getExistingInstance() throws Exception {
    if( instance == null ) {
      if( appContext != null ) {
        instance = getInstance(appContext);
      } else {
        throw new Exception("An instance of M2AppMonitorController must be created with a Context.  Please use getInstance( Context context ) first.");
      }
    }
    return instance;
  }

  public static Context initContext( Context context ) {
    appContext = context.getApplicationContext();
    return appContext;
  }

  public static void setGooglePlayServicesIncluded( boolean isIncluded ) {
    SharedPreferences preferences = appContext.getSharedPreferences(
        "EulaSettings", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = preferences.edit();
    editor.putBoolean("isGooglePlayServicesLibIncluded", isIncluded);
    editor.commit();
  }

  /**
   * Returns true when the flag was never saved.
   */
  public static boolean isGooglePlayServicesIncluded() {
    SharedPreferences preferences = appContext.getSharedPreferences(
        "EulaSettings",
        Context.MODE_PRIVATE);
    // Defaults to included
    return preferences.getBoolean("isGooglePlayServicesLibIncluded", true);
  }

  public static Context getContext() {
    return appContext;
  }

  /**
   * Returns a class code for a uid, caching it in model.countsById, which is loaded from the
   * database on first use. System uids always get 0 and are not cached. A miss is detected by the
   * -1 default; the package is then classified and the result stored, so a second call for the
   * same uid skips the classifier.
   */
  public int getCachedAppValue(String packageName, int uid ) {
    if ( model.countsById == null ) {
      model.countsById = database.getAppTypeMap();
    }

    int cls;


    if( PackageClassifier.isSystemUid( uid ) ) {
      cls = 0;
    } else {
      cls = model.countsById.get( uid, -1 );
      if ( cls == -1 ) {
        cls = PackageClassifier.classifyPackage(packageName, uid );
        model.countsById.put( uid, cls );
      }
    }
    return cls;
  }

  public void clearInstance() {
    instance = null;
  }

  public void sendMessage( int messageType ) {
    sendMessageWithData( messageType, null );
  }

  /**
   * listenerType is a bit mask: 1 level, 2 plugged state, 4 status. For example 3 calls
   * onBatteryLevelChanged then onBatteryPluggedStateChanged on each listener in turn. An exception
   * from one listener stops the rest of the loop.
   */
  public void notifyBatteryListeners( int listenerType, DeviceBatteryInfo batteryInfo ) {
    // The list stays null until the first battery listener is added, so this guards against
    // notifying before any registration.
    if( batteryListeners != null && batteryListeners.size() > 0 ) {
      for( DeviceBatteryListener listener : batteryListeners ) {
        if( ( listenerType & 1 ) != 0 ) {
          listener.onBatteryLevelChanged( batteryInfo );
        }

        if( ( listenerType & 2 ) != 0 ) {
          listener.onBatteryPluggedStateChanged( batteryInfo );
        }

        if( ( listenerType & 4 ) != 0 ) {
          listener.onBatteryStatusChanged( batteryInfo );
        }
      }
    }
  }

  /**
   * Bits 1, 2, 4 and 8 select started, updated, completed and error callbacks. Unlike the other
   * notify methods, each callback is wrapped so an AndroidRuntimeException from one listener is
   * only printed and the remaining callbacks and listeners still run.
   */
  public void notifyInitialSetupListeners( int listenerType, InitialSetupNotification notification ) {
    if( initialSetupListeners != null && initialSetupListeners.size() > 0 ) {
      for( InitialSetupListener listener : initialSetupListeners ) {
        // On Initial Setup Started
        if ( ( listenerType & 1 ) != 0 ) {
          try {
            listener.onInitialSetupStarted( notification );
          } catch( AndroidRuntimeException e ) {
            e.printStackTrace();
          }
        }

        // On Initial Setup Updated
        if ( ( listenerType & 2 ) != 0 ) {
          try {
            listener.onInitialSetupUpdated(notification);
          } catch( AndroidRuntimeException e ) {
            e.printStackTrace();
          }
        }

        // On Initial Setup Completed
        if ( ( listenerType & 4 ) != 0 ) {
          try {
            listener.onInitialSetupCompleted(notification);
          } catch( AndroidRuntimeException e ) {
            e.printStackTrace();
          }
        }

        // On Initial Setup Error
        if (( listenerType & 8 ) != 0 ) {
          try {
            listener.onInitialSetupError(notification);
          } catch( AndroidRuntimeException e ) {
            e.printStackTrace();
          }
        }
      }
    }
  }

  /**
   * Bits 1, 2 and 4 select installed, updated and removed callbacks; 5, for instance, fires
   * installed then removed on each listener.
   */
  public void notifyPackageListeners( int listenerType, ApplicationScoreVO appScore ) {
    if( packageListeners != null && packageListeners.size() > 0 ) {
      for( PackageListener listener : packageListeners ) {
        if (( listenerType & 1 ) != 0 ) {
          listener.onPackageInstalled( appScore );
        }

        if (( listenerType & 2 ) != 0 ) {
          listener.onPackageUpdated( appScore );
        }

        if (( listenerType & 4 ) != 0 ) {
          listener.onPackageRemoved( appScore );
        }
      }
    }
  }

  /**
   * dataSets is dereferenced only when bit 1 is set, so a call with just bit 2 may pass null.
   */
  public void notifyDataCollectionListeners( int listenerType, ApplicationDataSets dataSets ) {
    if( dataCollectionListeners != null && dataCollectionListeners.size() > 0 ) {
      for( DataCollectionListener listener : dataCollectionListeners ) {
        // On Background Apps Changed
        if( ( listenerType & 1 ) != 0 ) {
          listener.onBackgroundAppsChanged( dataSets.userApplications, dataSets.systemApplications );
        }

        // On Data Collection
        if( ( listenerType & 2 ) != 0 ) {
          listener.onDataCollected();
        }
      }
    }
  }

  /**
   * Messages are silently dropped unless a bind was requested and the service messenger has
   * arrived; a RemoteException is logged rather than rethrown.
   */
  public void sendMessageWithData( int messageType, Object data ) {
    AppLogger.info("M2AppMonitorSDKController", "Send Message to Service: " + messageType);
    if (bound) {
      if (serviceMessenger != null) {
        try {
          Message msg = Message.obtain(null, messageType, data);
          msg.replyTo = replyMessenger;
          serviceMessenger.send(msg);
        } catch (RemoteException e) {
          e.printStackTrace();
          AppLogger.error("M2AppMonitorSDKController","Message error: ", e);
        }

      }
    }
  }

  /**
   * Stored in the "EulaSettings" file; commit writes synchronously before returning.
   */
  public void saveBatteryAlertTime( long batteryAlertTime ) {
    SharedPreferences preferences = appContext.getSharedPreferences(
        "EulaSettings", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = preferences.edit();
    editor.putLong( "BatteryAlertTime", batteryAlertTime );
    editor.commit();
  }

  /**
   * A listener implementing several interfaces is added to every matching list, and each list is
   * created lazily on first use. The contains check keeps repeated calls from registering the same
   * listener twice.
   */
  public void addListener( Listener listener ) {
    if ( listener instanceof InitialSetupListener ) {
      if ( initialSetupListeners == null ) {
        initialSetupListeners = new CopyOnWriteArrayList<InitialSetupListener>();
      }
      if ( !initialSetupListeners.contains( listener ) ) {
        initialSetupListeners.add( (InitialSetupListener ) listener );
      }
    }

    if ( listener instanceof AppInsightLifeCycleListener ) {
      if ( lifeCycleListeners == null ) {
        lifeCycleListeners = new CopyOnWriteArrayList<AppInsightLifeCycleListener>();
      }
      if ( !lifeCycleListeners.contains( listener ) ) {
        lifeCycleListeners.add( (AppInsightLifeCycleListener) listener );
      }
    }

    if ( listener instanceof DataCollectionListener ) {
      if ( dataCollectionListeners == null ) {
        dataCollectionListeners = new CopyOnWriteArrayList<DataCollectionListener>();
      }
      if ( !dataCollectionListeners.contains( listener ) ) {
        dataCollectionListeners.add( (DataCollectionListener )listener );
      }
    }

    if ( listener instanceof DeviceBatteryListener ) {
      if ( batteryListeners == null ) {
        batteryListeners = new CopyOnWriteArrayList<DeviceBatteryListener>();
      }
      if ( !batteryListeners.contains( listener ) ) {
        batteryListeners.add( (DeviceBatteryListener )listener );
      }
    }

    // CopyOnWriteArrayList lets listeners add or remove themselves during a notify loop without a
    // ConcurrentModificationException, since iteration runs over a snapshot.
    if ( listener instanceof PackageListener ) {
      if ( packageListeners == null ) {
        packageListeners = new CopyOnWriteArrayList<PackageListener>();
      }
      if ( !packageListeners.contains( listener ) ) {
        packageListeners.add( (PackageListener) listener );
      }
    }
  }

  /**
   * Only dates later than now are saved; a past or current date leaves the stored value untouched,
   * and a null argument throws NullPointerException on unboxing.
   */
  public void saveResyncDate( Long resyncDate) {
    if( resyncDate > System.currentTimeMillis() ) {
      SharedPreferences.Editor edit = getPreferences().edit();
      edit.putLong("resync_date", resyncDate);
      edit.commit();
    }
  }

  /**
   * Copies the database file in 1024-byte chunks to "M2AppMonitorDB.sqlite" inside filePath. The
   * nested finally blocks close the output and then the input even when a write fails, and the
   * input is closed if the output file cannot be opened.
   */
  public void copyDatabase(String filePath) throws IOException {
    AppDatabaseHelper helper = AppDatabaseHelper.getInstance();
    InputStream inputStream = new FileInputStream(helper.getDatabasePath());
    try {
      OutputStream outputStream = new FileOutputStream(filePath + "/M2AppMonitorDB.sqlite");
      try {
        AppLogger.debug("M2AppMonitorSDKController","COPY DATABASE SDK -----" + helper.getDatabasePath() +
            " TO:" + filePath + "/M2AppMonitorDB.sqlite" );
        byte[] buffer = new byte[1024];
        int length;
        while ((length = inputStream.read(buffer)) > 0) {
          //writing data to the output stream
          outputStream.write(buffer, 0, length);
        }
      } finally {
        outputStream.close();
      }
    } finally {
      inputStream.close();
    }
  }


  /**
   * Replaces the contents of the model's existing lists in place rather than swapping in new
   * lists, so code already holding those list references sees the new data; the lists must have
   * been created by setUpController.
   */
  public void setApplicationData( ArrayList<ApplicationDataVO> appDataList, ArrayList<ApplicationDataVO> appDataBuffer) {
    model.appDataList.clear();
    model.appDataList.addAll(appDataList);
    model.appDataBuffer.clear();
    model.appDataBuffer.addAll(appDataBuffer);
  }

  /**
   * Schedules the transmission alarm from the saved LastTransmitTime plus 3 hours on Wi-Fi or 12
   * hours otherwise. The first call ever saves now as LastTransmitTime. The alarm is only rebuilt
   * when the Wi-Fi state differs from model.pendingUpload or when called from setup.
   */
  public void setupDataTransmissionAlarm( boolean calledFromSetup ) {
    AppLogger.verbose("M2AppMonitorSDKController","Setting up Data Transmission Alarm");

    boolean wifiConnected = isWifiConnected( appContext );

    Long startTime = 0L;
    Long delay = 0L;

    // Getting previous time
    SharedPreferences preferences = appContext.getSharedPreferences(
        "EulaSettings", Context.MODE_PRIVATE);
    startTime = preferences.getLong("LastTransmitTime", 0);
    if( startTime == 0 ) {
      startTime = System.currentTimeMillis();
      preferences.edit().putLong("LastTransmitTime", startTime).commit();
    }

    if( wifiConnected ) {
      delay = threeHoursMillis;
    } else {
      delay = twelveHoursMillis;
    }

    AppLogger.verbose("M2AppMonitorSDKController", "Transmission time delay", delay + "");

    // Only need to recreate alarm if network has changed, or calledFromSetup
    if( model.pendingUpload != wifiConnected || calledFromSetup ) {
      model.pendingUpload = wifiConnected;
      // Example: last transmit at T on Wi-Fi gives T+3h; if now is already T+5h that time has
      // passed, so the first firing is pushed to one minute from now instead of firing at once for
      // a past time.
      long setTime = startTime + delay;
      if( setTime <= System.currentTimeMillis() ) {
        setTime = System.currentTimeMillis() + ( 60 * 1000L );
      }
      setDataTransmissionAlarm( setTime, delay );

      SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a", Locale.US);
      AppLogger.info("M2AppMonitorSDKController",
          "Update Data Transmit Time: Wifi - " + wifiConnected + ", " +
              sdf.format( new Date(setTime)) + ", " + delay);
    }
  }

  /**
   * Stops monitoring and returns true when under 5 MB is free.
   */
  public boolean stopIfStorageFull( Service service ) {
    if( isStorageFull() ) {
      stopMonitoring();
      return true;
    } else {
      return false;
    }
  }

  /**
   * Bits 1, 2 and 4 select initialized, started and stopped callbacks; an exception from a
   * listener stops the loop.
   */
  public void notifyLifeCycleListeners( int listenerType ) {
    if( lifeCycleListeners != null && lifeCycleListeners.size() > 0 ) {
      for( AppInsightLifeCycleListener listener : lifeCycleListeners ) {
        if ( ( listenerType & 1 ) != 0 ) {
          listener.onAppInsightInitialized();
        }

        if ( ( listenerType & 2 ) != 0 ) {
          listener.onAppInsightStarted();
        }

        if ( ( listenerType & 4 ) != 0 ) {
          listener.onAppInsightStopped();
        }
      }
    }
  }

  /**
   * Removes the listener from every list regardless of which interfaces it implements; lists never
   * created are skipped.
   */
  public void removeListener( Listener listener ) {
    if (( initialSetupListeners != null ) ) {
      initialSetupListeners.remove( listener );
    }
    if ( lifeCycleListeners != null ) {
      lifeCycleListeners.remove( listener );
    }
    if ( dataCollectionListeners != null ) {
      dataCollectionListeners.remove( listener );
    }
    if ( batteryListeners != null ) {
      batteryListeners.remove( listener );
    }
    if ( packageListeners != null ) {
      packageListeners.remove( listener );
    }
  }

  /**
   * Only dates at or before now are saved, the opposite rule to saveResyncDate.
   */
  public void saveLastSyncDate( Long syncDate) {
    if( syncDate <= System.currentTimeMillis() ) {
      SharedPreferences.Editor edit = getPreferences().edit();
      edit.putLong("last_sync_date", syncDate);
      edit.commit();
    }
  }

  public void setEulaRead( boolean isEulaRead) {
    SharedPreferences preferences = appContext.getSharedPreferences(
        "EulaSettings", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = preferences.edit();
    editor.putBoolean( "EulaRead", isEulaRead );
    editor.commit();
  }

  /**
   * Returns false when the connectivity service is missing, the network-state permission is
   * absent, or no Wi-Fi network info is available.
   */
  public boolean isWifiConnected( Context context ) {
    ConnectivityManager connec = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

    NetworkInfo wifi = null;
    if (connec != null && PermissionChecker.hasNetworkStatePermission()) {
      wifi = connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
    }

    if (wifi == null) {
      return false;
    } else {
      return wifi.isConnected();
    }
  }

  public void setMonitoringAutomatic( boolean isMonitoringAutomatic) {
    SharedPreferences preferences = appContext.getSharedPreferences(
        "EulaSettings", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = preferences.edit();
    editor.putBoolean( "isMonitoringAutomatic", isMonitoringAutomatic );
    editor.commit();
  }

  public boolean isInitialized() {
    return initialized;
  }

  /**
   * Written to the "InitialScoreing" file, not "EulaSettings", so isInitialSetupComplete must read
   * the same file.
   */
  public void setInitialSetupComplete( boolean isComplete ) {
    SharedPreferences preferences = appContext.getSharedPreferences(scoringPrefsName,
        Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = preferences.edit();
    editor.putBoolean("InitialSetupServiceComplete", isComplete );
    editor.commit();
  }

  // Needs to be called to prepare for all actions and callbacks
  public boolean setUpController() {
    AppLogger.verbose("M2AppMonitorSDKController","Setting up SDK Controller");

    // Runs only once per instance; a second call returns false without reloading. The early
    // failures below leave initialized false, so setup can be tried again. scaleConfig is loaded
    // before anything else because initialSetupComplete is read further down.
    if( initialized ) {
      AppLogger.verbose( "M2AppMonitorSDKController",
          "Controller set up failed because it should be already set up" );
      return false;
    }

    // Set up model
    model.scaleConfig.loadSettings( appContext );

    // Set up database - get DB instance saves it as a reference
    database = AppDatabaseHelper.getInstance();

    // Grab device info
    model.database = database.getDeviceInfo();
    // A missing device-info record aborts setup before any lists are created.
    if ( model.database == null ) {
      AppLogger.verbose("M2AppMonitorSDKController",
          "Controller set up failed because sdk model device is null");
      return false;
    }

    // Set up App Info list
    model.appDataList = new ArrayList<ApplicationDataVO>();
    model.appDataBuffer = new ArrayList<ApplicationDataVO>();

    // When storage is full the session count is skipped, but setup still completes and the alarm
    // is still scheduled.
    boolean stopped = isStorageFull();

    // Initial Setup required count
    if ( !stopped && model.scaleConfig.initialSetupComplete ) {
      model.sessionCount = database.countAppsByFlagStatus(2);

      // -1 from countAppsByFlagStatus is treated as a failed count and aborts setup with
      // initialized still false.
      if( model.sessionCount == -1 ) {
        AppLogger.verbose("M2AppMonitorSDKController", "Controller set up failed because storage is full " +
            "and/or number of risky apps returned a invalid value");
        return false;
      }
    }

    // pendingUpload is seeded with the current Wi-Fi state; the alarm call passes true so it is
    // scheduled regardless of that comparison.
    model.pendingUpload = isWifiConnected(appContext);
    setupDataTransmissionAlarm(true);
    initialized = true;
    return true;
  }


  public SharedPreferences getPreferences() {
    return appContext.getSharedPreferences("com.pelmelix.m2appinsight.sdk.preferences", Context.MODE_PRIVATE);
  }

  public void startInitialSetup() {
    bindSetupService();
  }

  public void setErrorReportingEnabled( boolean isErrorReportingEnabled ) {
    SharedPreferences.Editor edit = getPreferences().edit();
    edit.putBoolean("enable_error_reporting", isErrorReportingEnabled);
    edit.commit();
  }

  public void updateTransmissionAlarm() {
    setupDataTransmissionAlarm( false );
  }

  // Send Data Gathered to server or not
  public void setSubmitDataEnabled( boolean submitData ) {
    model.submittingData = submitData;
    AppLogger.verbose("M2AppMonitorSDKController", "SetSubmitData", submitData + " - " + System.currentTimeMillis());
    if( submitData ) {
      SharedPreferences.Editor edit = getPreferences().edit();
      // First submit data date
      edit.putLong("earleiest_data_submit_date", System.currentTimeMillis());
      edit.commit();
    }
  }

  /**
   * Any exception from starting the transmit is printed and swallowed, so callers never see a
   * failure.
   */
  public void transmitData() {
    try {
      new TransmitStarter().startTransmit();
    } catch ( Exception e ) {
      e.printStackTrace();
    }
  }



  // Start Monitoring Service
  public void startMonitoring() {
    AppLogger.info("M2AppMonitorSDKController", "startMonitoring");

    // Check required permissions first
    if( !hasRequiredPermissions() ) {
      AppLogger.verbose("M2AppMonitorSDKController", "Start Monitoring Failed", "Required permissions are not accepted");
      return;
    }

    // Check if run Monitoring Service is disabled
    if (!model.scaleConfig.runMonitoringService) {
      AppLogger.verbose("M2AppMonitorSDKController", "Start Monitoring Failed", "runMonitoringService is true");
      return;
    }

    // Check if user has agreed to the agreement
    if( !isEulaRead() ) {
      AppLogger.verbose( "M2AppMonitorSDKController", "Start Monitoring Failed", "Eula has not been read" );
      return;
    }

    // Check if user has completed the initial setup first
    if (!model.scaleConfig.initialSetupComplete) {
      AppLogger.verbose("M2AppMonitorSDKController","Start Monitoring Failed","User has not been through intro");
      return;
    }

    // Check if AppInsightService is already running
    if ( AppInsightService.isRunning() ) {
      if( !model.isEnabled() ) {
        model.setEnabled(true);
      }
      AppLogger.verbose("M2AppMonitorSDKController", "Start Monitoring Failed", "AppInsightService is alaready running");
      return;
    }

    // Check if storage is full
    if ( isStorageFull() ) {
      AppLogger.verbose("M2AppMonitorSDKController", "Start Monitoring Failed", "Storage is Full");
      return;
    }

    // Create Intent connection with AppInsightService
    AppLogger.info( "M2AppMonitorSDKController", "start monitoring" + isServiceRunning() );
    serviceIntent = ServiceIntents.createMonitorIntent();
    getContext().startService(serviceIntent);
    model.setEnabled(true);
    AppLogger.verbose("M2AppMonitorSDKController", "Start Monitoring Success", "AppInsightService startMonitoring finished.");
  }

  /**
   * Reuses the intent from startMonitoring when there is one, otherwise builds a monitor intent so
   * the service can be stopped from an instance that never started it.
   */
  public void stopMonitoring() {
    AppLogger.info("M2AppMonitorSDKController", "stop monitoring");
    if( serviceIntent == null ) {
      serviceIntent = ServiceIntents.createMonitorIntent();
    }
    getContext().stopService(serviceIntent);
    model.setEnabled(false);
  }

  // Storage is full when less than 5 MB is free
  public boolean isStorageFull() {
    return getFreeStorageMb() < 5;
  }

  // Is Eula Read?
  public boolean isEulaRead() {
    SharedPreferences preferences = appContext.getSharedPreferences(
        "EulaSettings", Context.MODE_PRIVATE);
    return preferences.getBoolean("EulaRead", true);
  }

  // Is monitoring supposed to automatic
  public boolean isMonitoringAutomatic() {
    SharedPreferences preferences = appContext.getSharedPreferences(
        "EulaSettings",
        Context.MODE_PRIVATE);
    return preferences.getBoolean("isMonitoringAutomatic", true);
  }

  // Has Initial Setup completed?
  public boolean isInitialSetupComplete() {
    SharedPreferences preferences = appContext
        .getSharedPreferences(scoringPrefsName, Context.MODE_PRIVATE);
    return preferences.getBoolean("InitialSetupServiceComplete", false);
  }

  // Get Last Dormant combine time
  protected long getLastDormantCombineTime() {
    SharedPreferences preference = appContext.getSharedPreferences(
        "EulaSettings", Context.MODE_PRIVATE);
    return preference.getLong("lastTimeDormantAppsCombined", -1L);
  }

  // Set Last Dormant Combine time
  protected void saveDormantCombineTime() {
    Date dateDormantAppsCombined = new Date();
    long timeDormantAppsCombined = dateDormantAppsCombined.getTime()
        + twelveHoursMillis;
    SharedPreferences preference = appContext.getSharedPreferences(
        "EulaSettings", Context.MODE_PRIVATE);
    SharedPreferences.Editor prefsEditor = preference.edit();
    prefsEditor.putLong("lastTimeDormantAppsCombined", timeDormantAppsCombined);
    prefsEditor.commit();
  }

  // Check if dormant apps need to be calculated , then calculate
  public void combineDormantAppsIfDue() {
    if( getLastDormantCombineTime() <= System.currentTimeMillis() ) {
      try {
        database.buildAppSummaries();
      } catch ( Exception e ) {
        e.printStackTrace();
      }
      saveDormantCombineTime();
    }
  }

  /**
   * Runs DataTransmitRunnable on a new thread named "VerifyApiKey" and returns immediately without
   * waiting for it.
   */
  public void startApiKeyVerification() {
    Thread t = new Thread( new DataTransmitRunnable( this ) );
    t.setName("VerifyApiKey");
    t.start();
  }

  /**
   * Reads /proc/mounts, keeps mount points that are /data or end in an sdcard name, and sums their
   * total and free sizes in MB into model.startTime and model.endTime. If the mounts file cannot
   * be read, both model values keep their previous contents.
   */
  public void updateStorageInfo() {
    long totalExt = 0;
    long freeExt = 0;

    String mounts = "/proc/mounts";
    ArrayList<String> dirs = new ArrayList<String>();
    BufferedReader br = null;
    try {
      br = new BufferedReader(new FileReader(mounts));
      String line = "";
      while ((line = br.readLine()) != null) {
        // Fields are space separated and the mount point is the second one; lines with fewer than
        // three fields are ignored.
        String[] parts = line.split(" +");
        if (parts.length >= 3) {
          String mountPoint = parts[1];
          // String.matches needs the whole string to match, so "/data" and "/data/" match while
          // "/data/media" does not; "/mnt/sdcard" and "/storage/sdcard0" match the second pattern.
          if (mountPoint.matches("/data/?") || mountPoint.matches(".*/sdcard[a-zA-Z_0-9_-]*/?")) {
            dirs.add(mountPoint);
          }
        }
      }


      for (String dir : dirs) {
        try {
          StatFs fs = new StatFs(dir);
          // The block count is widened to long before multiplying to avoid int overflow: 2,000,000
          // blocks of 4096 bytes is 8,192,000,000 bytes, which divides down to 7812 MB.
          long total = ((long) fs.getBlockCount() * fs.getBlockSize()) / (1024 * 1024);
          long free = ((long) fs.getAvailableBlocks() * fs.getBlockSize()) / (1024 * 1024);
          AppLogger.info("Low Storage", " ");
          AppLogger.info("Low Storage", "dir " + dir);
          AppLogger.info("Low Storage", "total " + total);
          AppLogger.info("Low Storage", "free " + free);
          freeExt += free;
          totalExt += total;
        } catch (IllegalArgumentException e) {
          AppLogger.error("M2AppMonitorSDKController",
              "Error Reading - " + dir);
        }
      }

      model.startTime = totalExt;
      model.endTime = freeExt;
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if (br != null) {
        try {
          br.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }

  }

  /**
   * Refreshes when the cached free figure is zero or below, or more than 14,400,000 ms (four
   * hours) of elapsed realtime have passed since the last refresh. lastTime is set before
   * refreshing, so a refresh that leaves a positive figure unchanged still waits another four
   * hours.
   */
  public long getFreeStorageMb() {
    if (model.endTime <= 0L || SystemClock.elapsedRealtime() - model.lastTime > 14400000L ) {
      model.lastTime = SystemClock.elapsedRealtime();
      updateStorageInfo();
    }
    return model.endTime;
  }

  // Get Saved Resync Date
  public Long getResyncDate() {
    return getPreferences().getLong( "resync_date", 0 );
  }

  // Is error reporting enabled
  public boolean isErrorReportingEnabled() {
    return getPreferences().getBoolean("enable_error_reporting", false);
  }

  public Long getLastSyncDate() {
    return getPreferences().getLong("last_sync_date", 0);
  }

  // Save Device UUID in Preference Storage ( Object )
  public void saveDeviceUuid() {
    String selectQuery = "SELECT * FROM deviceinfo_tbl";
    Cursor cursor = null;
    try {
      // Returning here still runs the finally block, which skips the close because the cursor is
      // still null.
      if (database == null) return;
      SQLiteDatabase db = database.getReadableDatabase();
      cursor = db.rawQuery(selectQuery, null);
      if (cursor.moveToFirst()) {
        String guid = cursor.getString(10);
        AppLogger.debug("M2AppMonitorSDKController", "Save Device UUID = " + guid);

        // Save to preferences
        if( guid != null ) {
          SharedPreferences guidPreferences = getContext().getSharedPreferences("com.pelmelix.m2appinsight.sdk.vo.deviceinfo", Context.MODE_PRIVATE);
          if (guidPreferences != null) {
            guidPreferences.edit().putString("deviceGuid", guid).commit();
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
  }
}
