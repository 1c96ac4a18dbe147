/*
 * Checks the Sqlite Cordova plugin through CordovaTestHost. Each call hands the host an action, a
 * callback id and a JSON argument array, then waits for the result filed under that id. The tests
 * show that statements run with bound arguments, that a query answers a JSON array of row objects,
 * and that bad SQL gives an error status.
 */
package com.cydavia.ease.appcatalog.cordova.plugin.db;

import static org.junit.Assert.assertEquals;

import belletec.plugins.m.cordova.CordovaTestHost;

import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SqliteTest {
    private CordovaTestHost host;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(CordovaTestHost.class).setup().get();
    }

    /**
     * The id is how await finds the result of this exec. Each call in this class passes its own
     * id, and the wait is bounded at 2000 ms.
     */
    private PluginResult call(String id, String action, String args) throws Exception {
        host.exec("Sqlite", action, id, args);
        return host.await(id, 2000);
    }

    @Test
    public void executesStatementsWithArgsAndQueriesRows() throws Exception {
        // The status is compared as an ordinal because PluginResult.getStatus answers an int.
        assertEquals(PluginResult.Status.OK.ordinal(),
                call("s1", "executeSql", "[\"CREATE TABLE policy(no INTEGER, name TEXT)\", []]").getStatus());
        call("s2", "executeSql", "[\"INSERT INTO policy VALUES(?, ?)\", [\"7\", \"车险\"]]");

        PluginResult rows = call("s3", "query", "[\"SELECT no, name FROM policy WHERE no = ?\", [\"7\"]]");

        assertEquals(PluginResult.Status.OK.ordinal(), rows.getStatus());
        // The bound value was sent as the string "7" but reads back as the int 7, because SQLite
        // stores text that looks numeric as an integer in an INTEGER column.
        JSONArray array = new JSONArray(rows.getMessage());
        assertEquals(1, array.length());
        assertEquals(7, array.getJSONObject(0).getInt("no"));
        assertEquals("车险", array.getJSONObject(0).getString("name"));
    }

    @Test
    public void badSqlIsReportedAsError() throws Exception {
        // No table of this name is created in this class, so the query fails inside the plugin.
        PluginResult result = call("s4", "query", "[\"SELECT * FROM missing\", []]");

        assertEquals(PluginResult.Status.ERROR.ordinal(), result.getStatus());
    }
}
