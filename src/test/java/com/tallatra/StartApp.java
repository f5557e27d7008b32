package com.tallatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmelix.m2appinsight.sdk.model.SdkModel;
import com.pelmelix.m2appinsight.sdk.service.AppInsightService;
import com.pelmelix.settings.ui.ToggleFragmentTest;
import com.pelmelix.truebooster.R;
import com.tallatra.activity.SingleHomeFragmentActivity;
import com.tallatra.activity.TrueBoosterIntroActivity;
import com.tallatra.app.Intents;
import com.tallatra.app.TallaTraApplication;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app the way a launcher does: the Application named in the manifest, the launcher
 * activity, then every activity the shown one starts, with the clock moved on as far as the code
 * waits. Prints the visible texts of each screen. With -Dscreen="NAME" it opens that screen through
 * the router (FragmentHolderActivity with "whichFragment") instead.
 * The phone: 64 % battery, discharging; 1.5 GB of memory free; the user has granted the app's
 * permissions and usage access; the SDK's monitoring service runs when the app binds it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ToggleFragmentTest.SyncListenerShadow.class)
public class StartApp {
    static ServiceController<AppInsightService> service;
    static final Set<Looper> busy = new HashSet<>();
    static final String[] PERMISSIONS = {"android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE",
            "android.permission.RECEIVE_BOOT_COMPLETED", "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION", "android.permission.GET_PACKAGE_SIZE",
            "android.permission.READ_PHONE_STATE", "android.permission.ACCESS_WIFI_STATE",
            "android.permission.READ_EXTERNAL_STORAGE"};

    @Test
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof TallaTraApplication);
        phone(app);
        String screen = System.getProperty("screen");
        if (screen != null && !screen.isEmpty()) {
            follow(show(Intents.createFragmentIntent(app, screen)));
            return;
        }
        System.out.println("### first start");
        Activity intro = follow(launch(app));
        assertEquals(TrueBoosterIntroActivity.class, intro.getClass());
        intro.findViewById(R.id.begin_button).performClick();
        Activity home = follow(intro);
        assertEquals(SingleHomeFragmentActivity.class, home.getClass());
        // the home tutorial opens once; its Next button turns it off
        follow(home).findViewById(R.id.next_button).performClick();
        System.out.println("### second start");
        assertEquals(SingleHomeFragmentActivity.class, follow(launch(app)).getClass());
    }

    public static void phone(Application app) {
        shadowOf(app).grantPermissions(PERMISSIONS);
        // as on a phone, starting an activity the manifest does not declare fails
        shadowOf(app).checkActivities(true);
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, app.getApplicationInfo().uid, app.getPackageName(),
                AppOpsManager.MODE_ALLOWED);
        battery(app);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.availMem = 1536L * 1024 * 1024;
        memory.totalMem = 4096L * 1024 * 1024;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        // 1000 MB free on /data, which the SDK reads from the mounts (the host has no /data)
        SdkModel.getInstance().endTime = 1000;
        SdkModel.getInstance().lastTime = SystemClock.elapsedRealtime();
        // the SDK's service runs as on a phone: binding reaches it, started intents are delivered
        service = Robolectric.buildService(AppInsightService.class).create();
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper.getThread().getName().equals("AppInsightServiceThread")) shadowOf(looper).pause();
        }
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AppInsightService.class),
                service.get().onBind(null));
    }

    /**
     * Moves the clock on, hands the SDK's service the intents started meanwhile and lets every
     * looper run what is due. The app's own threads run on a helper thread while the main looper
     * keeps going, since they wait for answers the main looper delivers; a thread still busy after
     * 5 s is reported and left out from then on.
     */
    static void tick(Duration duration) {
        Looper main = Looper.getMainLooper();
        shadowOf(main).idleFor(duration);
        for (int pass = 0; pass < 3; pass++) {
            Intent started;
            while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                if (started.getComponent() != null
                        && started.getComponent().getClassName().equals(AppInsightService.class.getName())) {
                    service.withIntent(started).startCommand(0, 1);
                }
            }
            Looper[] current = new Looper[1];
            Thread others = new Thread(() -> {
                for (Looper looper : ShadowLooper.getAllLoopers()) {
                    if (looper == main || !looper.getThread().isAlive() || busy.contains(looper)) continue;
                    current[0] = looper;
                    shadowOf(looper).idle();
                }
                current[0] = null;
            });
            others.start();
            long end = System.currentTimeMillis() + 5000;
            while (others.isAlive() && System.currentTimeMillis() < end) {
                shadowOf(main).idle();
                try {
                    others.join(10);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
            if (others.isAlive() && current[0] != null) {
                System.out.println("(thread " + current[0].getThread().getName() + " still busy after 5 s)");
                busy.add(current[0]);
            }
            shadowOf(main).idle();
        }
    }

    /** The battery state every phone keeps as a sticky broadcast: 64 %, discharging. */
    public static void battery(Application app) {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 64).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING)
                .putExtra(BatteryManager.EXTRA_PLUGGED, 0).putExtra(BatteryManager.EXTRA_TEMPERATURE, 300)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 3900).putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion"));
    }

    /** The launcher's intent for this package, started as a new screen. */
    static Activity launch(Application app) {
        return show(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Creates, starts and resumes the activity an intent names, lets due work run, prints it. */
    static Activity show(Intent intent) {
        Activity activity;
        try {
            activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        tick(Duration.ZERO);
        System.out.println("== " + activity.getClass().getSimpleName()
                + (intent.hasExtra("whichFragment") ? " \"" + intent.getStringExtra("whichFragment") + "\"" : ""));
        print(activity.getWindow().getDecorView(), "   ");
        return activity;
    }

    /**
     * Moves the clock on a second at a time (up to 5 s) until the activity starts another, then
     * shows that one. Returns the activity when it starts none.
     */
    static Activity follow(Activity activity) {
        Intent next = null;
        for (int i = 0; i < 5 && next == null; i++) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) tick(Duration.ofSeconds(1));
        }
        return next == null || next.getComponent() == null ? activity : show(next);
    }

    /** The text of each shown TextView (buttons included), one per line, in layout order. */
    static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString().replace('\n', ' ').trim();
            if (!text.isEmpty()) System.out.println(indent + text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent);
        }
    }
}
