/*
 * Robolectric tests of LocationDao's import of the location.sql asset. init runs before initData
 * in both tests. initData reads the asset through the resources of the context it is given. Row
 * counts are taken from the raw database, and lookups by id, the province list and children by
 * parent id read the imported rows back. A context whose resources cannot supply the asset makes
 * the import a quiet no-op, and the same DAO can still import later.
 */
package com.quaratec.peiliao.dao;

import android.app.Activity;
import android.app.Application;
import android.content.res.Resources;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocationDaoTest {

    /**
     * location.sql is imported on the first call only; provinces and their cities can be read.
     */
    @Test
    public void importsAssetOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LocationDao dao = new LocationDao(activity);
        dao.init();
        dao.initData(activity);
        // Counting through getOriginDb skips the DAO's own queries, so rows appended twice by a
        // second import would raise this count.
        Cursor c = dao.db.getOriginDb().rawQuery("select count(*) from TxLocation", null);
        c.moveToFirst();
        int rows = c.getInt(0);
        c.close();

        // Same DAO and same asset again; an equal count shows the import was skipped rather than
        // appended.
        dao.initData(activity);
        c = dao.db.getOriginDb().rawQuery("select count(*) from TxLocation", null);
        c.moveToFirst();
        assertEquals(rows, c.getInt(0));
        c.close();

        assertNotNull(dao.getLocation(4078));
        assertFalse(dao.getProvinces().isEmpty());
        // The first province's lid is used as the parent id, so at least one province must have
        // child rows.
        assertFalse(dao.getLocationsByFid(dao.getProvinces().get(0).getLid()).isEmpty());
    }

    /**
     * When location.sql cannot be opened nothing is imported and nothing throws; a later import
     * still runs.
     */
    @Test
    public void unopenableAssetImportsNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LocationDao dao = new LocationDao(activity);
        dao.init();
        // Resources.getSystem() holds framework resources only, so location.sql cannot be opened
        // through this context.
        dao.initData(new Activity() {
            @Override
            public Resources getResources() {
                return Resources.getSystem();
            }
        });
        assertNull(dao.getLocation(4078));
        // The earlier failed attempt must not stop this import from running.
        dao.initData(activity);
        assertNotNull(dao.getLocation(4078));
    }
}
