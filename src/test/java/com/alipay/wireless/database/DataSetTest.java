/*
 * Tests the table layer on Robolectric's SQLite using a one-table database definition. CatalogDb
 * lists its tables and version, Users gives its name, key and columns, and each test opens tables
 * through DbManager. One test writes a row and reads it back through a second table object.
 * Another counts overlapping writes from two threads on the same database. A third opens a table
 * whose key list is empty.
 */
package com.alipay.wireless.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.database.sqlite.SQLiteDatabase;

import com.alipay.wireless.sys.ApplicationGlobal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class DataSetTest {

    public static class CatalogDb extends DataSet {
        @Override
        protected List<Class<? extends DataTable>> getDbTables() {
            return Collections.<Class<? extends DataTable>>singletonList(Users.class);
        }

        @Override
        protected SQLiteDatabase.CursorFactory getCursoFactory() {
            return null;
        }

        @Override
        protected int getVersion() {
            return 1;
        }
    }

    public static class Users extends DataTable {
        @Override
        public String getTableName() {
            return "users";
        }

        @Override
        protected String getKeyFields() {
            return "id";
        }

        @Override
        protected void onCreateColumns(ArrayList<DataColumn> cols) {
            cols.add(new DataColumn("id", DataColumnTypeEnum.COL_INT));
            cols.add(new DataColumn("name", DataColumnTypeEnum.COL_STRING, 32));
        }

        @Override
        protected Class<? extends DataSet> getDatabase() {
            return CatalogDb.class;
        }
    }

    /**
     * Has the same columns as Users under another table name, but with an empty key-field string.
     */
    public static class NoKey extends Users {
        @Override
        public String getTableName() {
            return "nokey";
        }

        @Override
        protected String getKeyFields() {
            return "";
        }
    }

    /** Counts how many of its tables are being written at once. */
    public static class CountingUsers extends Users {
        /**
         * Static so both table objects in the concurrent test share the counts. writing is the
         * number currently inside writeDatabase, and most is the highest value seen.
         */
        static final AtomicInteger writing = new AtomicInteger();
        static final AtomicInteger most = new AtomicInteger();

        @Override
        void writeDatabase() {
            // Raising most right after the increment and holding for 200 ms makes any overlap
            // between two writes show up as a value of 2.
            most.accumulateAndGet(writing.incrementAndGet(), Math::max);
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
            }
            writing.decrementAndGet();
        }
    }

    @Before
    public void setUp() {
        ApplicationGlobal.getInstance().inite(RuntimeEnvironment.getApplication());
    }

    @Test
    public void createsTableWritesRowsAndReadsThemBack() throws Exception {
        DataTable users = new DbManager().getDataTable(CatalogDb.class, Users.class);
        DataRow row = users.newRow();
        row.setValueAt("id", 7);
        row.setValueAt("name", "alice");
        users.addRow(row);
        users.update();

        DataTable read = new DbManager().getDataTable(CatalogDb.class, Users.class);
        read.select(false, null, null, null, null, null, null);
        // A fresh DbManager and table read what the first update stored, using select with no
        // filter arguments. Column values come back as strings, so id 7 reads as "7".
        assertEquals(1, read.getRowsCount());
        assertEquals("alice", read.getRows().get(0).getValueAt("name"));
        assertEquals("7", read.getRows().get(0).getValueAt("id"));
    }

    @Test
    public void twoTablesOfOneDatabaseUpdatedFromTwoThreadsAreWrittenOneAfterTheOther() throws Exception {
        DataTable first = new DbManager().getDataTable(CatalogDb.class, CountingUsers.class);
        DataTable second = new DbManager().getDataTable(CatalogDb.class, CountingUsers.class);

        Thread other = new Thread(first::update);
        other.start();
        // The second update runs on the test thread while the first runs on another. most stays 1
        // only if writes to one database are serialised.
        second.update();
        other.join();

        assertEquals(1, CountingUsers.most.get());
    }

    @Test
    public void tableWithoutKeyIsRefusedWithoutCrash() {
        assertNotNull(new DbManager().getDataTable(CatalogDb.class, NoKey.class));
    }
}
