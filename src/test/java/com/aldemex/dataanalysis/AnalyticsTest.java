package com.aldemex.dataanalysis;

import android.app.Application;

import com.aldemex.dataanalysis.database.DBManager;
import com.aldemex.dataanalysis.service.EMMAnalysis;
import com.aldemex.dataanalysis.utils.ObjectToJsonUtil;
import com.aldemex.xsxt.zxj.zxjlibrary.agent.IStatsAgent;
import com.aldemex.xsxt.zxj.zxjlibrary.agent.VKStatsAgent;
import com.aldemex.zxj.TestSupport;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The analytics as BaseApplication sets them up: UMAndEMMStatsAgent driving EMMAnalysis. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest extends TestSupport {

    @Test
    public void pageViewEventAndUncaughtErrorEachLandAsARow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DBManager db = DBManager.getInstance(app);
        await(() -> !db.isHasReportedData()); // the App's start has sent the rows of earlier tests and emptied it
        IStatsAgent agent = VKStatsAgent.getInstance();
        agent.onPageEnd(app, "MyFrg");
        agent.onPageStart(app, "HomepageFrg");
        agent.onPageEnd(app, "HomepageFrg");
        HashMap<String, String> property = new HashMap<>();
        property.put("city", "深圳");
        agent.trackEvent(app, "HP_SC_LocalHouse", property);
        Thread.getDefaultUncaughtExceptionHandler()
                .uncaughtException(new Thread("worker"), new IllegalStateException("boom"));

        assertEquals(1, db.queryPagesLog().length);
        assertEquals("HomepageFrg", json(db.queryPagesLog()[0]).getString("pageId"));
        assertEquals(1, db.queryEventsLog().length);
        JSONObject event = json(db.queryEventsLog()[0]);
        assertEquals("HP_SC_LocalHouse", event.getString("eventId"));
        assertTrue(event.toString().contains("深圳"));
        assertEquals(1, db.queryErrorLogs().length);
        assertTrue(json(db.queryErrorLogs()[0]).toString().contains("boom"));
    }

    /** A1: a start sends the startup log and the stored rows; the database is emptied after. */
    @Test
    public void startReportsStartupLogAndStoredRowsThenEmptiesTheDatabase() throws Exception {
        final StubServer server = server();
        final Application app = RuntimeEnvironment.getApplication();
        await(() -> !DBManager.getInstance(app).isHasReportedData()); // as in the test above
        VKStatsAgent.getInstance().trackEvent(app, "MY_Setting");
        final int before = server.reports.size();

        EMMAnalysis.startWithAppID(app, "YOUR_EMM_APP_ID", "YOUR_EMM_APP_KEY", "YOUR_EMM_FLAVOR_KEY");

        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.reports.size() >= before + 2 && !DBManager.getInstance(app).isHasReportedData();
            }
        });
        String received;
        synchronized (server.reports) {
            received = server.reports.subList(before, server.reports.size()).toString();
        }
        assertTrue(received.contains("appStartupLogs"));
        assertTrue(received.contains("MY_Setting"));
        assertEquals(0, DBManager.getInstance(app).queryEventsLog().length);
    }

    private static JSONObject json(Object row) {
        return ObjectToJsonUtil.phaseObjectToJson(row);
    }
}
