/*
 * Sets up the app's SQLite database through TxDb and defines the user table layout. The
 * constructor builds a DaoConfig with the database file name and version 6, and registers an
 * upgrade listener that rebuilds the user table from any older version. init must be called
 * afterwards to create the tables on a fresh install. Subclasses run their queries through the
 * shared db field.
 */
package com.quaratec.peiliao.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.quaratec.peiliao.dao.orm.TxDb;

public class BaseDao {
    /**
     * Handle built by the constructor; subclasses issue every query through it.
     */
    protected TxDb db;

    /**
     * The version 6 user table layout, used both by init and by every upgrade path. Adding a
     * column here means each INSERT_DATA string must be widened too, or the positional copy fails
     * because the column counts differ.
     */
    public String CREATE_USER = "CREATE TABLE if not exists user " +
            "(_id INTEGER PRIMARY KEY autoincrement," +
            "userId LONG," +
            "token TEXT," +
            "nick TEXT," +
            "face TEXT," +
            "phone TEXT," +
            "birth LONG," +
            "sex INTEGER," +
            "proCode INTEGER," +
            "cityCode INTEGER," +
            "areaCode INTEGER," +
            "height INTEGER," +
            "weight INTEGER," +
            "bust TEXT," +
            "waistline INTEGER," +
            "hipline INTEGER," +
            "auth INTEGER," +
            "isMe TEXT," +
            "ccode INTEGER," +
            "hxNick TEXT," +
            "hxPwd TEXT," +
            "exp LONG," +
            "charm LONG," +
            "level INTEGER," +
            "ratePrice INTEGER," +
            "userSig TEXT," +
            "aiCoin LONG," +
            "point LONG," +
            "rmb LONG," +
            "starLevel INTEGER," +
            "punchCard TEXT," +
            "likeTypeStr TEXT," +
            "hobbiesStr TEXT," +
            "purposeStr TEXT," +
            "girlTypeStr TEXT," +
            "likeTypeList LONG," +
            "hobbiesList LONG," +
            "purposeList LONG," +
            "girlTypeList LONG," +
            "fans LONG," +
            "follows LONG," +
            "answerRate DOUBLE," +
            "freeze TEXT," +
            "imId TEXT," +
            "usersign TEXT," +
            "disableLogoutAd TEXT);";

    /**
     * Renaming first moves the old rows aside, so the following CREATE_USER, guarded by "if not
     * exists", really creates the new layout instead of doing nothing.
     */
    private String CREATE_TEMP_USER = "alter table user rename to _temp_user";
    /**
     * Copies rows by position. The old columns fill the leading columns of the new table, and each
     * trailing empty-string literal fills one column added since that version, so the old layout
     * must be a prefix of the new one. The strings for later versions pad fewer columns because
     * fewer columns were added after them.
     */
    private String INSERT_DATA_1_TO_6 = "insert into user select *,'','','','','','','','','','','','','','','','','' from _temp_user";
    private String INSERT_DATA_2_TO_6 = "insert into user select *,'','','','','','','','','','','','','','','','' from _temp_user";
    private String INSERT_DATA_3_TO_6 = "insert into user select *,'','','','','','','' from _temp_user";
    private String INSERT_DATA_4_TO_6 = "insert into user select *,'','','','' from _temp_user";
    private String INSERT_DATA_5_TO_6 = "insert into user select *,'','','' from _temp_user";

    /**
     * Drops the renamed copy once its rows are in the rebuilt table.
     */
    private String DROP_TEMP_USER = "drop table _temp_user";

    public BaseDao(Context context) {
        TxDb.DaoConfig config = new TxDb.DaoConfig();
        config.setContext(context);
        config.setDbName("aiai.db");
        config.setDebug(true);
        config.setDbVersion(6);
        config.setDbUpdateListener(new TxDb.DbUpdateListener() {
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // Each case goes straight from its old version to 6 with its own padding string,
                // so the branches break instead of falling through. An oldVersion with no case
                // leaves the table as it is.
                switch (oldVersion) {
                    case 1:
                        db.execSQL(CREATE_TEMP_USER);
                        db.execSQL(CREATE_USER);
                        db.execSQL(INSERT_DATA_1_TO_6);
                        db.execSQL(DROP_TEMP_USER);
                        break;
                    case 2:
                        db.execSQL(CREATE_TEMP_USER);
                        db.execSQL(CREATE_USER);
                        db.execSQL(INSERT_DATA_2_TO_6);
                        db.execSQL(DROP_TEMP_USER);
                        break;
                    case 3:
                        db.execSQL(CREATE_TEMP_USER);
                        db.execSQL(CREATE_USER);
                        db.execSQL(INSERT_DATA_3_TO_6);
                        db.execSQL(DROP_TEMP_USER);
                        break;
                    case 4:
                        db.execSQL(CREATE_TEMP_USER);
                        db.execSQL(CREATE_USER);
                        db.execSQL(INSERT_DATA_4_TO_6);
                        db.execSQL(DROP_TEMP_USER);
                        break;
                    case 5:
                        db.execSQL(CREATE_TEMP_USER);
                        db.execSQL(CREATE_USER);
                        db.execSQL(INSERT_DATA_5_TO_6);
                        db.execSQL(DROP_TEMP_USER);
                        break;
                }
            }
        });
        db = TxDb.create(config);
    }

    /**
     * Creates the location and user tables only if they are absent, so a repeated call changes
     * nothing.
     */
    public void init() {
        String sqlTxLocation = "create table if not exists TxLocation(_id integer primary key autoincrement, " +
                "lid INTEGER," +
                "name TEXT," +
                "fid INTEGER);";
        db.execSql(sqlTxLocation);
        db.execSql(CREATE_USER);
    }
}
