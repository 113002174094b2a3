/*
 * Checks that reading the user table through UserDao upgrades a version 5 database file without
 * losing rows. The test takes the current CREATE_USER statement from a BaseDao, then closes and
 * deletes that database. It rebuilds the file by hand with the version 5 table and one row, then
 * reads the user back through the app's DAO.
 */
package com.quaratec.peiliao.dao;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.quaratec.peiliao.model.user.UserModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseDaoTest {

    /**
     * A version 5 database (user table without the last three columns) is upgraded to version 6
     * with its rows kept.
     */
    @Test
    public void upgradeKeepsUsers() {
        Context context = RuntimeEnvironment.getApplication();
        BaseDao current = new BaseDao(context);
        String v6 = current.CREATE_USER;
        // The database is closed first so it can be deleted and rebuilt by hand.
        current.db.getOriginDb().close();
        context.deleteDatabase("aiai.db");
        // The version 5 statement is the current one with the last three columns cut from its
        // closing text.
        String v5 = v6.replace(",imId TEXT,usersign TEXT,disableLogoutAd TEXT);", ");");
        // Confirms the replace matched; if it did not, v5 would equal v6 and no upgrade would be
        // exercised.
        assertTrue(v5.length() < v6.length());

        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("aiai.db"), null);
        old.execSQL(v5);
        old.execSQL("insert into user(userId,nick,isMe) values(?,?,?)", new Object[]{7, "old", "true"});
        // Marking the file as version 5 is what makes the next open through BaseDao run its
        // upgrade.
        old.setVersion(5);
        old.close();

        // Opens the database through the app's DAO, which finds version 5 and upgrades it.
        UserModel user = UserDao.getInstance(context).getUser();
        assertEquals(7, user.getUserId());
        assertEquals("old", user.getNick());
        // The added imId column reads back as "" for the old row, not null.
        assertEquals("", user.getImId());
    }
}
