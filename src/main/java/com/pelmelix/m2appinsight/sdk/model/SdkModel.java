/*
 * Holds the SDK's shared state in a single instance and saves identifiers to private
 * SharedPreferences. The constructor registers itself as the instance and then loads the company
 * id. Every preferences access goes through M2AppMonitorController.getContext(), so the
 * controller's context must be available before the first getInstance call. Company id, device id
 * and the last used API key are written with commit. The in-memory API key is only held in a
 * field, and setting it starts verification through the controller. Other classes read and write
 * the public fields directly; for example, request builders read companyId and the API key.
 */
package com.pelmelix.m2appinsight.sdk.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.pelmelix.m2appinsight.sdk.controller.M2AppMonitorController;
import com.pelmelix.m2appinsight.sdk.utility.AppLogger;
import com.pelmelix.m2appinsight.sdk.vo.AppStats;
import com.pelmelix.m2appinsight.sdk.vo.ConfigurationVO;
import com.pelmelix.m2appinsight.sdk.vo.DailySummary;
import com.pelmelix.m2appinsight.sdk.vo.DeviceBatteryInfo;
import com.pelmelix.m2appinsight.sdk.vo.NamedCount;
import com.pelmelix.m2appinsight.sdk.vo.ObservableSettings;
import com.pelmelix.m2appinsight.sdk.vo.SdkSettings;
import com.pelmelix.m2appinsight.sdk.vo.database.ApplicationDataVO;
import com.pelmelix.m2appinsight.sdk.vo.database.ApplicationScoreVO;
import com.pelmelix.m2appinsight.sdk.vo.database.ScoringParameters;

import java.util.ArrayList;
import java.util.Observable;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Singleton model holding the SDK's shared state and the server ids stored in the
 * "ServerIds" preferences. Observers are notified through notifyChange.
 */
public class SdkModel extends Observable {
    private static SdkModel instance;

    /**
     * Name of the private preferences file that every read and write in this class uses, so stored
     * ids survive process restarts.
     */
    private final String prefsName = "ServerIds";
    private String apiKey = "";
    /**
     * Starts at 0, but the constructor replaces it with the stored value, which is 1 when nothing
     * has been saved yet.
     */
    public int companyId = 0;
    /**
     * -3 marks the device id as not yet loaded, and getDeviceId reads preferences only while the
     * field holds this value. The stored default is also -3, so a device without a saved id is
     * read again on every call.
     */
    private int deviceId = -3;

    public ScoringParameters database;

    public String[] safePackagePrefixes = {
            "com.android", "com.google"
    };

    public String[] excludedPackages = {
            "com.htc", "com.tmobile.", "com.gravitymobile.vzwinstaller", "com.lmi.htc", "com.tmobile",
            "com.huawei.", "com.vzw.", "com.sec.", "system", "android.process", "com.kyocera",
            "com.sprint", "com.lge", "com.motorola.", "com.verizon", "com.samsung", "com.sec.android.",
            "com.asus", "com.vlingo.midas", "com.visionobjects.stylusmobile", "android.tts",
            "com.Aetherpal.Device", "com.arcsoft.demo.piclear", "com.arcsoft.picturesbest.app",
            "com.asurion.android.mobilerecovery.sprint", "com.asurion.android.verizon.vms",
            "com.birdstep.android.cm", "com.blurb.checkout", "com.bookmarkshortcut20121228112646078",
            "com.cequint.ecid", "com.diotek.diodict3.service", "com.doubleTwist.desktopPointer",
            "com.dsi.ant.plugins.antplus", "com.dsi.ant.service.socke", "com.epson.mobilephone.samsungprintservice",
            "com.fd.httpd", "com.fusionone.android.sync.service", "com.futuredial", "com.hp.android.printservice",
            "com.lifevibes.trimapp", "com.LocalFota", "com.mobitv.client.sprinttvng",
            "com.monotype.android.font.chococooky", "com.monotype.android.font.cooljazz",
            "com.monotype.android.font.droidserifitalic", "com.motricity.verizon.ssodownloadable",
            "com.nero.android.htc.sync", "com.nero.android.htc.sync.installer", "com.nuance.nmc.sihome",
            "com.nuance.swype.input", "com.osp.app.signin", "com.qualcomm.shutdownlistner",
            "com.qualcomm.timeservice", "com.sequent.controlpanel", "com.siso.app.genericprintservice",
            "com.siso.app.genericprintservice", "com.swype.android.inputmethod", "com.visionobjects.resourcemanager",
            "com.vmware.mvp.enabled", "com.voxmobili.sync.MobileBackup2", "htc.RebootWarning", "org.jtb.alogcat",
            "com.epson.mobilephone.samsungprintservice", "com.siso.app.genericprintservice",
            "com.siso.app.genericprintservice", "com.visionobjects.resourcemanager",
            "com.osp.app.signin", "com.monotype.android.font.chococooky",
            "com.monotype.android.font.cooljazz", "com.monotype.android.font.droidserifitalic",
            "com.nuance.swype.input", "com.fusionone.android.sync.service",
            "com.motricity.verizon.ssodownloadable", "com.asurion.android.verizon.vms",
            "com.dsi.ant.service.socket", "com.dsi.ant.plugins.antplus",
            "com.arcsoft.picturesbest.app", "com.blurb.checkout", "com.cequint.ecid",
            "com.diotek.diodict3.service", "com.arcsoft.demo.piclear", "com.google.android.googlequicksearchbox",
            "com.hp.android.printservice", "com.LocalFota", "com.lifevibes.trimapp",
            "com.Aetherpal.Device", "com.vmware.mvp.enabled", "com.qualcomm.shutdownlistner",
            "com.qualcomm.timeservice", "com.cellcom.mycellcom", "com.moviuscorp.cellcomvvm.com"
    };

    public String[] ownPackageMarkers =
            {".m2.", "pelmelix", "com.elvison.batterywidget", "com.geekyouup.android.widgets.battery", "com.tallatra"};

    public ArrayList<NamedCount> recordList = null;

    /**
     * getScaleFactor indexes this array by scaleConfig.flaggingSensitivityMultiplier: 0 gives 2, 1
     * gives 1 and 2 gives 0.5.
     */
    public final float[] scaleFactors = { 2, 1, 0.5f };
    private boolean enabled = false;
    private boolean active = true;
    public SdkSettings scaleConfig = new SdkSettings();
    public int sessionCount = 0;
    public int batchCount = 0;
    public int retryCount = 0;
    public int errorCount = 0;
    public ConcurrentHashMap<Integer, AppStats> appUsageMap = new ConcurrentHashMap<Integer, AppStats>();
    public SparseArray<Object> pendingValues = new SparseArray<Object>();
    public SparseIntArray countsById = null;
    public DailySummary settings = new DailySummary();
    public ConfigurationVO configuration = new ConfigurationVO();
    public boolean pendingUpload = false;
    public ArrayList<ApplicationDataVO> appDataList = new ArrayList<ApplicationDataVO>();
    public ArrayList<ApplicationDataVO> appDataBuffer = new ArrayList<ApplicationDataVO>();

    public String[] categoryNames = new String[]{"Communication", "Education", "Entertainment", "Game",
                                                 "Lifestyle", "Reference", "Social", "Utility", "Other" };

    public long startTime = 0;
    public long endTime = 0;
    public long lastTime = 0;
    public double batteryLevel = 0;
    public double batteryDrain = 0;
    public double batteryAverage = 0;
    public double batteryPrevious = 0;
    public int batteryStatus = 0;
    public double batteryTemperature = 0;
    public byte batteryHealth = -1;
    public DeviceBatteryInfo batteryInfo = new DeviceBatteryInfo();
    public Double lastBatteryValue = null;
    public Double previousBatteryValue = null;

    public ObservableSettings deviceState = ObservableSettings.getInstance();
    public SparseArray<ApplicationScoreVO> applicationRecords = new SparseArray<ApplicationScoreVO>();
    public boolean submittingData = true;
    boolean paused = false;

    /**
     * Throws if an instance already exists, so a second direct construction fails instead of
     * replacing the shared object. The new object is registered as the instance before the company
     * id is loaded.
     */
    public SdkModel() throws Exception {
        if (instance != null) {
            throw new Exception("This is a singleton.  Only one instance should be created.");
        }

        instance = this;
        companyId = this.loadCompanyId();
    }

    /**
     * Returns the single instance, creating it on first use.
     *
     * @return The single instance of SdkModel
     */
    public static SdkModel getInstance() {
        // The first call builds the model. If construction throws, the error is logged and
        // whatever instance currently holds is returned.
        if(instance == null) {
            try {
                instance = new SdkModel();
            } catch (Exception e) {
                AppLogger.error("M2AppMonitorSDKModel", "Error - " + e.getMessage());
                e.printStackTrace();
            }
        }
        return instance;
    }

    public void setCompanyId(int companyId) {
        // Writes the id with commit, which blocks until it is written, before updating the field
        // that request builders read.
        SharedPreferences sharedPref = M2AppMonitorController.getContext()
                .getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("company_id", companyId);
        editor.commit();

        this.companyId = companyId;
    }

    public void notifyChange(Object object) {
        // Observable ignores notifyObservers unless setChanged was called first, so without this
        // line no observer would be told.
        this.setChanged();
        this.notifyObservers(object);
    }

    /**
     * The key is kept only in memory here; saving it is storeApiKey's job. Verification starts on
     * the existing controller, and a failure to reach it is printed rather than thrown, leaving
     * the new key set.
     */
    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;

        try {
            M2AppMonitorController.getExistingInstance().startApiKeyVerification();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Only drops the static reference. The next getInstance call builds a fresh model, which
     * re-reads the company id but has none of the old object's in-memory fields.
     */
    public void clearInstance() {
        instance = null;
    }

    public void setDeviceId(int deviceId) {
        // Skips the disk write when the id is unchanged; a new value is committed before the field
        // is updated.
        if(this.deviceId != deviceId) {
            SharedPreferences sharedPref = M2AppMonitorController.getContext()
                    .getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putInt("device_id", deviceId);
            editor.commit();
            this.deviceId = deviceId;
        }
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Compares against the last key saved by storeApiKey and ignores case, so "ABC" and a stored
     * "abc" count as unchanged. A null argument throws.
     */
    public boolean isApiKeyChanged(String apiKey) {
        SharedPreferences sharedPref = M2AppMonitorController.getContext()
                .getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        String oldApiKey = sharedPref.getString("currently_used_api_key", "");

        return !apiKey.equalsIgnoreCase(oldApiKey);
    }

    public void storeApiKey(String apiKey) {
        SharedPreferences sharedPref = M2AppMonitorController.getContext()
                .getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("currently_used_api_key", apiKey);
        editor.commit();
    }

    // Getters
    public boolean isEnabled() {
        return enabled;
    }

    public String getApiKey() {
        return apiKey;
    }

    public boolean isAvailable() {
        return true;
    }

    /**
     * Throws ArrayIndexOutOfBoundsException if the multiplier is outside 0 to 2.
     */
    public float getScaleFactor() {
        return scaleFactors[scaleConfig.flaggingSensitivityMultiplier];
    }

    public int loadCompanyId() {
        SharedPreferences sharedPref = M2AppMonitorController.getContext()
                .getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return sharedPref.getInt("company_id", 1);
    }

    public int getDeviceId() {
        // Loads the saved id lazily; see the -3 marker on the field.
        if(deviceId == -3) {
            SharedPreferences sharedPref = M2AppMonitorController.getContext()
                    .getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            deviceId = sharedPref.getInt("device_id", -3);
        }

        return deviceId;
    }

    public double getBatteryRate() {
        // Returns the size of the drain regardless of sign, so a drain of -3.5 gives 3.5.
        return Math.abs(batteryDrain);
    }

    public Long getEarliestSubmitDate() {

        try {
            // Reads the value from the controller's own preferences, not from the ServerIds file.
            // If the controller lookup throws, the error is printed and 0 is returned, the same
            // value as when nothing was stored.
            return M2AppMonitorController.getExistingInstance().getPreferences().getLong("earleiest_data_submit_date", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0L;
    }
}
