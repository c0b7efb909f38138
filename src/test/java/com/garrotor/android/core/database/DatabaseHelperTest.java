/*
 * Opens DatabaseHelper's readable database on the Robolectric application, lists the table names
 * from sqlite_master and asserts that each of twelve expected tables exists. Extra tables don't
 * fail the test.
 */
package com.garrotor.android.core.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    @Test
    public void createsItsTables() {
        SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
        Set<String> tables = new HashSet<>();
        Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'", null);
        while (c.moveToNext()) {
            tables.add(c.getString(0));
        }
        c.close();
        for (String t : new String[] {"ISSUE_TABLE", "PDF_TABLE", "ADVERTISE_TABLE", "SECTION_TABLE", "STORY_TABLE",
                "AUTHOR_TABLE", "IMAGE_TABLE", "RELATED_APP_TABLE", "BANNER_TABLE", "BOOKMARK_TABLE",
                "CATEGORIES_TABLE", "ISSUE_STATE_TABLE"}) {
            // The message lists every table found, so a missing table can be told apart from one
            // stored under another name.
            assertTrue(t + " in " + tables, tables.contains(t));
        }
    }
}
