package com.pelmelix.apprecslibrary;

import android.app.Application;

import com.pelmelix.ingest.AppRecsRoute;
import com.pelmelix.ingest.IngestServer;
import com.pelmelix.m2appinsight.sdk.M2AppInsight;
import com.pelmelix.m2appinsight.sdk.TestSdk;
import com.pelmelix.m2appinsight.sdk.database.AppDatabaseHelper;
import com.pelmelix.m2appinsight.sdk.messages.DeviceInfoMessage;
import com.pelmelix.m2appinsight.sdk.model.SdkModel;
import com.pelmelix.m2appinsight.sdk.service.datatransmit.AppDataLogSubmitter;
import com.pelmelix.m2appinsight.sdk.vo.database.ApplicationDataLogVO;
import com.pelmelix.m2appinsight.sdk.vo.database.ApplicationScoreVO;
import com.sun.net.httpserver.HttpHandler;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.RuntimeEnvironment;

/**
 * The ingest stand-in with its recommendations route on a free local port, holding the app logs
 * of three catalog apps that three devices sent through the SDK's own upload. Each query the
 * route gets is kept in queries.
 */
public class RecsServer {
    public static final List<String> queries = new CopyOnWriteArrayList<>();
    private static String url;

    // package, battery, back battery, data, memory, front run time of each log; the first app is
    // used on three devices, the second on two, the third on one.
    private static final Object[][] APPS = {
            {"com.example.notes", 3.0, 1.0, 2000.0, 50.0, 600000L},
            {"com.example.camera", 1.0, 0.0, 5000.0, 120.0, 300000L},
            {"com.example.frames", 2.0, 0.5, 1000.0, 200.0, 100000L}};

    /** Starts the server once and returns its route's address, the value for "apprecs.url". */
    public static synchronized String url() throws Exception {
        if (url == null) {
            IngestServer server = new IngestServer(0);
            HttpHandler recs = new AppRecsRoute(server.store());
            server.route(AppRecsRoute.PATH, exchange -> {
                String query = exchange.getRequestURI().getRawQuery();
                queries.add(query == null ? "" : query);
                recs.handle(exchange);
            });
            upload(server);
            url = server.url() + AppRecsRoute.PATH + "?";
        }
        return url;
    }

    public static String lastQuery() {
        return queries.isEmpty() ? null : queries.get(queries.size() - 1);
    }

    private static void upload(IngestServer server) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestSdk.start(app);
        M2AppInsight.setApiRoot(server.url());
        int company = server.store().addApiKey("key-1");
        SdkModel.getInstance().setApiKey("key-1");
        SdkModel.getInstance().setCompanyId(company);
        AppDatabaseHelper db = AppDatabaseHelper.getInstance();
        for (int device = 0; device < APPS.length; device++) {
            SdkModel.getInstance().setDeviceId(server.store().syncDevice(company,
                    new DeviceInfoMessage.Builder().m2_id(UUID.randomUUID().toString()).build()).id);
            for (int i = 0; i < APPS.length - device; i++) {
                Object[] row = APPS[i];
                ApplicationScoreVO local = new ApplicationScoreVO();
                local.package_name = (String) row[0];
                ApplicationDataLogVO log = new ApplicationDataLogVO(System.currentTimeMillis(), "12:00", 0,
                        (String) row[0], (double) row[1], 0, (double) row[4], (double) row[3], 0, 0, "", "", 0, (long) row[5]);
                log.backBattery = (double) row[2];
                log.lastUsedTime = db.saveApplication(local);
                db.insertAppLog(log);
            }
            new AppDataLogSubmitter().send(app);
        }
        M2AppInsight.setApiRoot(null);
    }
}
