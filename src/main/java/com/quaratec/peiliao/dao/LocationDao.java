/*
 * Reads a region hierarchy stored in the TxLocation table, where each row's fid holds its parent's
 * lid and fid 0 marks top-level rows. initData fills the table once from the location.sql asset,
 * and the query methods read it back through the inherited TxDb handle.
 */
package com.quaratec.peiliao.dao;

import android.app.Activity;
import android.content.Context;

import com.quaratec.peiliao.model.TxLocationDo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

public class LocationDao extends BaseDao {

    private static LocationDao locationDao = null;

    /**
     * Creates one shared instance lazily; the activity passed on the first call is the one used,
     * and later arguments are ignored.
     */
    public static LocationDao getInstance(Activity activity) {
        if (locationDao == null) {
            locationDao = new LocationDao(activity);
        }
        return locationDao;
    }

    public LocationDao(Context context) {
        super(context);
    }

    public List<TxLocationDo> getProvinces() {
        return db.findForList(TxLocationDo.class, "fid=0", new String[0]);
    }

    public List<TxLocationDo> getLocationsByFid(Integer fid) {
        // fid must be non-null, because toString is called on it.
        return db.findForList(TxLocationDo.class, "fid=?",new String[]{fid.toString()});
    }

    public TxLocationDo getLocation(Integer lid) {
        return db.findForObject(TxLocationDo.class, "lid=?",new String[]{lid.toString()});
    }

    public void initData(Activity activity) {
        // A row with lid 4078 is taken as proof that the asset was already imported, so the import
        // runs only when this lookup returns null.
        TxLocationDo data = getLocation(4078);
        if (data == null) {
            InputStream is = null;
            db.getOriginDb().beginTransaction();
            try {
                is = activity.getResources().getAssets().open("location.sql");
                BufferedReader br = new BufferedReader(new InputStreamReader(is));
                String sql = null;
                // Each line of the asset is run as one complete statement, so a statement in the
                // file must not span lines.
                while ((sql = br.readLine()) != null) {
                    db.getOriginDb().execSQL(sql);
                }
                db.getOriginDb().setTransactionSuccessful();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Only a complete import is committed; a failed one is rolled back.
                db.getOriginDb().endTransaction();
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
