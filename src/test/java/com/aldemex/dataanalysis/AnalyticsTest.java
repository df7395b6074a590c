/*
 * Checks the analytics path that the App sets up, run under Robolectric. Page, event and crash
 * calls made through VKStatsAgent become rows in DBManager's tables. EMMAnalysis.startWithAppID
 * uploads the startup log and the stored rows, then empties the tables. NetworkUtil,
 * ObjectToJsonUtil and InvokeUtil are also tested on their own. Tests that count rows first wait
 * for isHasReportedData to turn false, and TestSupport resets the server and the app's statics
 * before each test. Rows are read back through json, which turns each stored object into a
 * JSONObject.
 */
package com.aldemex.dataanalysis;

import android.app.Application;

import com.aldemex.dataanalysis.database.AnalysisDatabaseHelper;
import com.aldemex.dataanalysis.database.DBManager;
import com.aldemex.dataanalysis.entity.InboundEntity;
import com.aldemex.dataanalysis.network.NetworkUtil;
import com.aldemex.dataanalysis.service.EMMAnalysis;
import com.aldemex.dataanalysis.utils.InvokeUtil;
import com.aldemex.dataanalysis.utils.ObjectToJsonUtil;
import com.aldemex.xsxt.zxj.zxjlibrary.agent.IStatsAgent;
import com.aldemex.xsxt.zxj.zxjlibrary.agent.VKStatsAgent;
import com.aldemex.zxj.TestSupport;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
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
        // This page end has no matching start. The assertions below expect only the HomepageFrg
        // start/end pair to yield a page row, so the page count is 1.
        agent.onPageEnd(app, "MyFrg");
        agent.onPageStart(app, "HomepageFrg");
        agent.onPageEnd(app, "HomepageFrg");
        HashMap<String, String> property = new HashMap<>();
        property.put("city", "深圳");
        agent.trackEvent(app, "HP_SC_LocalHouse", property);
        // The default handler is called directly with a new, unstarted thread instead of throwing
        // the exception. This records the crash without ending the test's own thread, and the test
        // expects one error row whose JSON contains the message.
        Thread.getDefaultUncaughtExceptionHandler()
                .uncaughtException(new Thread("worker"), new IllegalStateException("boom"));

        // Each of the three tables should hold exactly one row: one page, one event and one error.
        assertEquals(1, db.queryPagesLog().length);
        assertEquals("HomepageFrg", json(db.queryPagesLog()[0]).getString("pageId"));
        assertEquals(1, db.queryEventsLog().length);
        JSONObject event = json(db.queryEventsLog()[0]);
        assertEquals("HP_SC_LocalHouse", event.getString("eventId"));
        // Checks the property value through the row's JSON text, so the test does not depend on
        // how the properties are nested inside the row.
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
        // before is the number of reports the server already holds, so the wait below counts only
        // reports sent by this start.
        final int before = server.reports.size();

        EMMAnalysis.startWithAppID(app, "YOUR_EMM_APP_ID", "YOUR_EMM_APP_KEY", "YOUR_EMM_FLAVOR_KEY");
        // This event is tracked after the start, while its upload is still running. The wait below
        // needs it to be the one row left after the table is emptied, so the emptying must not
        // drop rows added meanwhile.
        VKStatsAgent.getInstance().trackEvent(app, "MY_About"); // while the report is under way

        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Needs at least two new reports, which the assertions expect to be the startup
                // log and the stored MY_Setting row. It also needs exactly one event row left in
                // the table.
                return server.reports.size() >= before + 2 && DBManager.getInstance(app).queryEventsLog().length == 1;
            }
        });
        String received;
        // Copies the new slice while holding the list's lock, so the copy is not taken while the
        // server adds to it.
        synchronized (server.reports) {
            received = server.reports.subList(before, server.reports.size()).toString();
        }
        assertTrue(received.contains("appStartupLogs"));
        assertTrue(received.contains("MY_Setting"));
        assertEquals("MY_About", json(DBManager.getInstance(app).queryEventsLog()[0]).getString("eventId"));
    }

    /** A report to a plain http address gets the whole reply, also when it arrives in parts. */
    @Test
    public void reportReadsTheWholeReplyOfAPlainHttpAddress() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through
        // getAddress().getPort() below.
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("localhost"), 0), 0);
        http.createContext("/", exchange -> {
            // A length of 0 makes HttpServer send the body chunked, with no Content-Length. The
            // client must therefore read until the stream ends.
            exchange.sendResponseHeaders(200, 0);
            OutputStream body = exchange.getResponseBody();
            body.write("{\"code\":".getBytes("UTF-8"));
            body.flush();
            try {
                // The first part is flushed before the pause, so a client that returns after its
                // first read would get only {"code": and fail the assertion.
                Thread.sleep(300); // the rest of the reply is still on its way
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            body.write("2000}".getBytes("UTF-8"));
            body.close();
        });
        http.start();
        final String[] reply = new String[1];
        try {
            // reply is a one-element array so the anonymous callback can set it. On failure it
            // stores the error with a prefix, so the assertion shows what went wrong.
            NetworkUtil.getInstance().doNetwork("http://localhost:" + http.getAddress().getPort() + "/in", "{}", new NetworkUtil.Callback() {
                @Override
                public void onResult(String result) {
                    reply[0] = result;
                }

                @Override
                public void onFailure(String error) {
                    reply[0] = "failed: " + error;
                }
            });
        } finally {
            http.stop(0);
        }
        // Runs the tasks queued on the main looper, so a callback posted there has set reply[0]
        // before the check.
        idle();
        assertEquals("{\"code\":2000}", reply[0]);
    }

    /** A report's JSON keeps strings, numbers and lists as plain values. */
    @Test
    public void reportJsonKeepsPlainValues() throws Exception {
        JSONObject json = ObjectToJsonUtil.phaseObjectToJson(new Sample());
        assertEquals("[\"新房\",\"地铁\"]", json.getJSONArray("tags").toString());
        assertEquals("[3,4]", json.getJSONArray("counts").toString());
        assertEquals("[\"a\",\"b\"]", json.getJSONArray("names").toString());
        // The Short field comes back as the JSON number 7.
        assertEquals(7, json.getInt("floor"));
    }

    /**
     * Each field is a different kind of value: a String array, an Integer array, a List and a
     * boxed Short.
     */
    private static class Sample {
        String[] tags = {"新房", "地铁"};
        Integer[] counts = {3, 4};
        List<String> names = Arrays.asList("a", "b");
        Short floor = 7;
    }

    /** The inbound rows and inherited fields are found where they are. */
    @Test
    public void inboundRowsAndInheritedFieldsAreFound() throws Exception {
        DBManager db = DBManager.getInstance(RuntimeEnvironment.getApplication());
        InboundEntity entity = new InboundEntity();
        entity.setAppId("app-1");
        // A row is written straight into the inbound table and read back through the table's own
        // query method.
        db.insertObject(AnalysisDatabaseHelper.inboundEntityTableName, entity);
        assertEquals("app-1", json(db.queryInboundEntityLogs()[0]).getString("appId"));
        // Deleting the table's rows keeps this row from showing up in later tests.
        db.deleteData(AnalysisDatabaseHelper.inboundEntityTableName);

        // modCount is declared in AbstractList, not in ArrayList. The assertion therefore holds
        // only if getField searches superclasses and returns the field where it is declared.
        assertEquals(AbstractList.class, InvokeUtil.getField(ArrayList.class, "modCount").getDeclaringClass());
    }

    /** An event's properties may come in any kind of map. */
    @Test
    public void eventWithPropertiesInAnotherKindOfMapLandsAsARow() throws Exception {
        DBManager db = DBManager.getInstance(RuntimeEnvironment.getApplication());
        await(() -> !db.isHasReportedData()); // as in the first test
        // Collections.singletonMap is not a HashMap, so this checks that trackEvent stores
        // properties from any Map.
        VKStatsAgent.getInstance().trackEvent(RuntimeEnvironment.getApplication(), "HP_SC_MapHouse", Collections.singletonMap("city", "深圳"));
        assertEquals(1, db.queryEventsLog().length);
        assertTrue(json(db.queryEventsLog()[0]).toString().contains("深圳"));
    }

    /**
     * Turns a stored row object into JSON through the same converter that
     * reportJsonKeepsPlainValues tests.
     */
    private static JSONObject json(Object row) {
        return ObjectToJsonUtil.phaseObjectToJson(row);
    }
}
