package com.pelmelix.m2appinsight.sdk.service.datatransmit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.pelmelix.ingest.IngestServer;
import com.pelmelix.m2appinsight.sdk.M2AppInsight;
import com.pelmelix.m2appinsight.sdk.TestSdk;
import com.pelmelix.m2appinsight.sdk.controller.M2AppMonitorController;
import com.pelmelix.m2appinsight.sdk.database.AppDatabaseHelper;
import com.pelmelix.m2appinsight.sdk.handler.AppExceptionHandler;
import com.pelmelix.m2appinsight.sdk.messages.ApiResponseMessage;
import com.pelmelix.m2appinsight.sdk.messages.DeviceInfoMessage;
import com.pelmelix.m2appinsight.sdk.model.SdkModel;
import com.pelmelix.m2appinsight.sdk.vo.ApplicationEventType;
import com.pelmelix.m2appinsight.sdk.vo.AppUsageEvent;
import com.pelmelix.m2appinsight.sdk.vo.DeviceBatteryLog;
import com.pelmelix.m2appinsight.sdk.vo.SystemCpuSample;
import com.pelmelix.m2appinsight.sdk.vo.WifiNetworkInfo;
import com.pelmelix.m2appinsight.sdk.vo.database.ApplicationDataLogVO;
import com.pelmelix.m2appinsight.sdk.vo.database.ApplicationScoreVO;

import java.util.Arrays;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each submitter against answers of the ingest stand-in's routes: refused, unreadable, accepted. */
@RunWith(RobolectricTestRunner.class)
public class SubmitterResponseTest {

    private static final String[] UPLOADS = {"process_app_data_logs", "process_app_events", "process_battery_logs",
            "process_cpu_logs", "process_network_logs", "process_error_reports"};

    private Application app;
    private IngestServer server;
    private AppDatabaseHelper db;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestSdk.start(app);
        M2AppMonitorController.getInstance(app).setErrorReportingEnabled(true);
        server = new IngestServer(0);
        M2AppInsight.setApiRoot(server.url());
        int company = server.store().addApiKey("key-1");
        SdkModel.getInstance().setApiKey("key-1");
        SdkModel.getInstance().setCompanyId(company);
        SdkModel.getInstance().setDeviceId(server.store().syncDevice(company,
                new DeviceInfoMessage.Builder().m2_id(UUID.randomUUID().toString()).build()).id);
        db = AppDatabaseHelper.getInstance();
    }

    @After
    public void tearDown() {
        server.stop();
        M2AppInsight.setApiRoot(null);
    }

    /** Every upload route answers these bytes. */
    private void answer(byte[] body) {
        for (String path : UPLOADS) {
            server.route(path, exchange -> IngestServer.reply(exchange, 200, "application/x-protobuf", body));
        }
    }

    private void recordRows() throws Exception {
        long now = System.currentTimeMillis();
        ApplicationScoreVO mail = new ApplicationScoreVO();
        mail.uid = 10101;
        mail.package_name = "com.example.mail";
        int mailId = (int) db.saveApplication(mail);
        ApplicationDataLogVO log = new ApplicationDataLogVO(now - 1000, "12:00", 10101, "com.example.mail", 2, 1,
                0, 0, 0, 100, 0, 0, "", "", 0, 0, 100, 0);
        log.lastUsedTime = mailId;
        db.insertAppLog(log);
        db.saveUsageEvent(new AppUsageEvent(ApplicationEventType.FOREGROUND, mailId));
        DeviceBatteryLog battery = new DeviceBatteryLog();
        battery.drainRate = -0.5;
        battery.chargingOrDraining = 1;
        db.insertBatteryRate(battery);
        SystemCpuSample cpu = new SystemCpuSample();
        cpu.timeUtc = now - 1000;
        db.insertCpuLogs(Arrays.asList(cpu));
        WifiNetworkInfo wifi = new WifiNetworkInfo();
        wifi.timeStamp = now - 1000;
        db.insertWifiInfo(wifi);
    }

    /** Rows of the row-marking submitters still to send (the CPU submitter is apart). */
    private int unsentRows() {
        long now = System.currentTimeMillis();
        return db.getAppLogsWithVersion(1L, now).size() + db.getAppUsageEvents(1L, now).size()
                + db.getBatteryLogs(1L, now).size() + db.getWifiInfos().size();
    }

    private boolean[] sendAll() {
        return new boolean[]{new AppDataLogSubmitter().send(app).success, new AppUsageEventSubmitter().send(app).success,
                new BatteryLogSubmitter().send(app).success, new NetworkLogSubmitter().send(app).success,
                new ErrorReportSubmitter().submitErrorReport(app, "trace").success};
    }

    @Test
    public void refusedOrUnreadableAnswersKeepTheRows() throws Exception {
        recordRows();
        answer(new ApiResponseMessage.Builder().success(false).details("busy").build().toByteArray());
        assertTrue(Arrays.equals(new boolean[5], sendAll()));
        assertEquals(4, unsentRows());

        answer("not a message".getBytes("UTF-8"));
        assertTrue(Arrays.equals(new boolean[5], sendAll()));
        assertEquals(4, unsentRows());
    }

    @Test
    public void cpuBatchIsMarkedOnlyWhenAccepted() throws Exception {
        recordRows();
        long now = System.currentTimeMillis();
        answer("not a message".getBytes("UTF-8"));
        assertFalse(new CpuLogSubmitter().send(app).success);
        assertEquals(1, db.getCpuLogs(1L, now).size());

        answer(new ApiResponseMessage.Builder().success(false).build().toByteArray());
        assertFalse(new CpuLogSubmitter().send(app).success);
        assertEquals(1, db.getCpuLogs(1L, now).size());

        answer(new ApiResponseMessage.Builder().success(true).build().toByteArray());
        assertTrue(new CpuLogSubmitter().send(app).success);
        assertTrue(db.getCpuLogs(1L, now).isEmpty());
    }

    @Test
    public void crashInSdkCodeIsReported() throws Exception {
        Throwable crash = new IllegalStateException("broken");
        crash.setStackTrace(new StackTraceElement[]{new StackTraceElement(
                "com.pelmelix.m2appinsight.sdk.service.AppInsightService", "onStartCommand", "AppInsightService.java", 1)});
        // The platform's own handler, which ends the process, stands behind the SDK's.
        final Throwable[] passedOn = new Throwable[1];
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> passedOn[0] = ex);
        try {
            // Thrown on the main thread, whose looper is gone: reported, then passed on.
            new AppExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }

        assertTrue(server.store().errorReports().get(0).message.stack_trace.contains("broken"));
        assertEquals(SdkModel.getInstance().getDeviceId(), server.store().errorReports().get(0).deviceId);
        assertEquals(crash, passedOn[0]);
    }
}
