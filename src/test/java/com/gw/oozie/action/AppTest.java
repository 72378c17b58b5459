/*
 * Runs App in-process against an in-memory H2 database and reads back the rows it wrote, then runs
 * it through ChildJvm to check the exit statuses.
 */
package com.gw.oozie.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.junit.Test;

import com.gw.oozie.ChildJvm;

public class AppTest {
    /**
     * DB_CLOSE_DELAY=-1 keeps the in-memory database alive after App's connection closes, so the
     * test's later connection sees the same table.
     */
    private static final String URL = "jdbc:h2:mem:apptest;DB_CLOSE_DELAY=-1";

    @Test
    public void runsStatementsInOrder() throws Exception {
        App.main(new String[] {"org.h2.Driver", URL, "sa", "",
                "create table orders (id int, name varchar(20))",
                "insert into orders values (1, 'first')",
                "insert into orders values (2, 'second')"});
        try (Connection cnn = DriverManager.getConnection(URL, "sa", "");
                ResultSet rows = cnn.createStatement().executeQuery("select name from orders order by id")) {
            assertTrue(rows.next());
            assertEquals("first", rows.getString(1));
            assertTrue(rows.next());
            assertEquals("second", rows.getString(1));
            assertFalse(rows.next());
        }
    }

    @Test
    public void exitCodes() throws Exception {
        // With no statement after the four connection arguments, 255 is expected; a statement on a
        // missing table gives 254.
        assertEquals(255, ChildJvm.run(App.class, "org.h2.Driver", "jdbc:h2:mem:x", "sa", ""));
        assertEquals(254, ChildJvm.run(App.class, "org.h2.Driver", "jdbc:h2:mem:x", "sa", "",
                "insert into missing values (1)"));
    }
}
