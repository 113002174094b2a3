/*
 * Maps entity classes to SQLite tables through reflection. It runs inserts, updates, deletes and
 * single- or multi-row queries on one writable database per database name. create keeps instances
 * in a static map keyed by name and reuses one only while its application context, open state and
 * file still match. Each entity class is scanned once into a cached TableInfo. TableInfo turns an
 * entity into ContentValues for writes and builds a fresh instance from a cursor row for reads,
 * with Property converting each column. SqliteDbHelper passes upgrades to the config's listener.
 */
package com.quaratec.peiliao.dao.orm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.quaratec.peiliao.dao.orm.annotation.Id;
import com.quaratec.peiliao.dao.orm.annotation.Table;
import com.quaratec.peiliao.dao.orm.annotation.Transient;
import com.quaratec.peiliao.dao.orm.exception.AfinalException;
import com.quaratec.peiliao.dao.orm.table.Property;
import com.quaratec.peiliao.dao.orm.table.TableId;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Small annotation-driven ORM over SQLite. Entities map by @Table (default: the simple class
 * name), @Id, @Property and @Transient; fields of other types than numbers, booleans and strings
 * are not mapped. Tables are created by the DAOs' own SQL. One database is kept per name.
 */
public class TxDb {

    private static final String TAG = "TxDb";

    /**
     * Keyed by dbName alone, so two configs with the same name but a different version, debug flag
     * or listener share whichever instance was created first.
     */
    private static final Map<String, TxDb> daoMap = new HashMap<>();

    /**
     * Filled lazily by getTableInfo under the class lock. Entries stay for the life of the
     * process, and one mapping serves every database.
     */
    private static final Map<Class<?>, TableInfo> tableMap = new HashMap<>();

    /**
     * After construction, only the debug flag is read from it.
     */
    private final DaoConfig config;
    private final Context appContext;
    private final SQLiteDatabase db;

    public interface DbUpdateListener {
        void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
    }

    /**
     * Defaults: database name txdb.db, SQL logging on, version 1, no upgrade listener. The context
     * has no default, and create rejects a config without one.
     */
    public static class DaoConfig {
        private Context context;
        private String dbName = "txdb.db";
        private boolean debug = true;
        private int dbVersion = 1;
        private DbUpdateListener dbUpdateListener;

        public Context getContext() {
            return context;
        }

        public void setContext(Context context) {
            this.context = context;
        }

        public String getDbName() {
            return dbName;
        }

        public void setDbName(String dbName) {
            this.dbName = dbName;
        }

        public boolean isDebug() {
            return debug;
        }

        public void setDebug(boolean debug) {
            this.debug = debug;
        }

        public int getDbVersion() {
            return dbVersion;
        }

        public void setDbVersion(int dbVersion) {
            this.dbVersion = dbVersion;
        }

        public DbUpdateListener getDbUpdateListener() {
            return dbUpdateListener;
        }

        public void setDbUpdateListener(DbUpdateListener dbUpdateListener) {
            this.dbUpdateListener = dbUpdateListener;
        }
    }

    private TxDb(DaoConfig config, Context appContext) {
        this.config = config;
        this.appContext = appContext;
        // Opens or creates the file and runs the helper's onCreate or onUpgrade right here, so
        // upgrade failures surface as exceptions from create.
        this.db = new SqliteDbHelper(appContext, config).getWritableDatabase();
    }

    /**
     * Returns the database of config's name, opening (and upgrading) it on first use. A database
     * opened for another application context, closed or deleted is opened again.
     */
    public static synchronized TxDb create(DaoConfig config) {
        // A missing config or context fails before anything is opened.
        if (config == null || config.getContext() == null) {
            throw new AfinalException();
        }
        Context appContext = config.getContext().getApplicationContext();
        // Falls back to the given context when it has no application context. Whichever context is
        // chosen is compared by identity on later calls.
        if (appContext == null) {
            appContext = config.getContext();
        }
        TxDb txDb = daoMap.get(config.getDbName());
        // Example: if the file behind a cached database was deleted, exists() is false. A new
        // instance then opens and recreates the file under the same name, and the new file has no
        // tables because onCreate makes none.
        if (txDb == null || txDb.appContext != appContext || !txDb.db.isOpen()
                || !new File(txDb.db.getPath()).exists()) {
            txDb = new TxDb(config, appContext);
            daoMap.put(config.getDbName(), txDb);
        }
        return txDb;
    }

    public SQLiteDatabase getOriginDb() {
        return db;
    }

    public void execSql(String sql) {
        debugSql(sql);
        db.execSQL(sql);
    }

    /**
     * Args bind to the ? placeholders in order. Only the SQL text is logged, not the args.
     */
    public void execSql(String sql, Object[] args) {
        debugSql(sql);
        db.execSQL(sql, args);
    }

    /**
     * Inserts the entity. An @Id field holding 0 or null is left to the database.
     */
    public void save(Object entity) {
        TableInfo table = getTableInfo(entity.getClass());
        // Passing insert=true lets toValues drop an unset id. The row id that db.insert produces
        // is not handed back to the caller.
        ContentValues values = table.toValues(entity, true);
        debugSql("insert into " + table.tableName + " " + values);
        db.insert(table.tableName, null, values);
    }

    /**
     * Writes every mapped column of the entity into the rows matching where.
     */
    public void update(Object entity, String where, String[] args) {
        TableInfo table = getTableInfo(entity.getClass());
        // With insert=false the id column is written whenever the class has an @Id, even when its
        // value is 0 or null, along with every other mapped field. A null field sets its column to
        // NULL.
        ContentValues values = table.toValues(entity, false);
        debugSql("update " + table.tableName + " where " + where);
        db.update(table.tableName, values, where, args);
    }

    /**
     * A null where deletes every row.
     */
    public void deleteByWhere(Class<?> clazz, String where, String[] args) {
        TableInfo table = getTableInfo(clazz);
        debugSql("delete from " + table.tableName + " where " + where);
        // where and args go to SQLite unchanged, without the emptyToNull step the finders use.
        db.delete(table.tableName, where, args);
    }

    public <T> List<T> findForList(Class<T> clazz, String where, String[] args) {
        TableInfo table = getTableInfo(clazz);
        debugSql("select * from " + table.tableName + " where " + where);
        List<T> list = new ArrayList<>();
        // Blank where and empty args become null, so findForList(cls, " ", new String[0]) returns
        // every row. The result is an empty list, not null, when nothing matches.
        Cursor cursor = db.query(table.tableName, null, emptyToNull(where), emptyToNull(args), null, null, null);
        try {
            while (cursor.moveToNext()) {
                list.add(table.fromCursor(clazz, cursor));
            }
        } finally {
            // Closing in finally releases the cursor even when building an entity throws.
            cursor.close();
        }
        return list;
    }

    /**
     * The first matching row, or null when none matches.
     */
    public <T> T findForObject(Class<T> clazz, String where, String[] args) {
        TableInfo table = getTableInfo(clazz);
        debugSql("select * from " + table.tableName + " where " + where + " limit 1");
        // The limit "1" stops SQLite after one row. No orderBy is given, so which matching row
        // comes first is not fixed.
        Cursor cursor = db.query(table.tableName, null, emptyToNull(where), emptyToNull(args), null, null, null, "1");
        try {
            return cursor.moveToFirst() ? table.fromCursor(clazz, cursor) : null;
        } finally {
            cursor.close();
        }
    }

    private static String emptyToNull(String where) {
        // Treats a whitespace-only where as absent.
        return where == null || where.trim().length() == 0 ? null : where;
    }

    private static String[] emptyToNull(String[] args) {
        return args == null || args.length == 0 ? null : args;
    }

    private void debugSql(String sql) {
        // Debug defaults to true in DaoConfig, so SQL is logged unless a config turns it off.
        if (config.isDebug()) {
            Log.d(TAG, sql);
        }
    }

    /**
     * static synchronized guards tableMap, so a class is scanned once even when threads race on
     * its first use.
     */
    private static synchronized TableInfo getTableInfo(Class<?> clazz) {
        TableInfo info = tableMap.get(clazz);
        if (info == null) {
            info = new TableInfo(clazz);
            tableMap.put(clazz, info);
        }
        return info;
    }

    /**
     * Mapping of one entity class.
     */
    private static class TableInfo {
        final String tableName;
        TableId id;
        final List<Property> properties = new ArrayList<>();

        TableInfo(Class<?> clazz) {
            Table table = clazz.getAnnotation(Table.class);
            tableName = table != null ? table.value() : clazz.getSimpleName();
            // Walks the class and then each superclass up to Object, so inherited fields are
            // mapped after the subclass's own.
            for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    int mod = f.getModifiers();
                    // Skips static, transient and @Transient fields, plus any type isSupported
                    // rejects. A List or Date field, for example, is then neither written nor
                    // read.
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod)
                            || f.isAnnotationPresent(Transient.class) || !Property.isSupported(f.getType())) {
                        continue;
                    }
                    Id idAnn = f.getAnnotation(Id.class);
                    com.quaratec.peiliao.dao.orm.annotation.Property propAnn =
                            f.getAnnotation(com.quaratec.peiliao.dao.orm.annotation.Property.class);
                    Property p = idAnn != null ? new TableId() : new Property();
                    // Column precedence: the @Id column, else the @Property column, else the field
                    // name. A field userId with no annotation maps to column userId, and so does
                    // one whose annotation leaves column empty.
                    String column = idAnn != null ? idAnn.column() : propAnn != null ? propAnn.column() : "";
                    p.setFieldName(f.getName());
                    p.setColumn(column.length() > 0 ? column : f.getName());
                    p.setDefaultValue(propAnn != null ? propAnn.defaultValue() : null);
                    p.setDataType(f.getType());
                    p.setField(f);
                    // The cast holds because p was built as a TableId when idAnn is present. A
                    // second @Id field lands in properties as an ordinary column.
                    if (idAnn != null && id == null) {
                        id = (TableId) p;
                    } else {
                        properties.add(p);
                    }
                }
            }
        }

        ContentValues toValues(Object entity, boolean insert) {
            ContentValues values = new ContentValues();
            if (id != null) {
                Object v = id.getValue(entity);
                // Only null or a numeric zero counts as unset; an empty String id is written as
                // is.
                boolean unset = v == null || (v instanceof Number && ((Number) v).longValue() == 0);
                // Example: saving an entity whose long id is 0 leaves the id key out, while
                // updating the same entity writes 0 into the id column.
                if (!(insert && unset)) {
                    id.putValue(values, entity);
                }
            }
            for (Property p : properties) {
                p.putValue(values, entity);
            }
            return values;
        }

        <T> T fromCursor(Class<T> clazz, Cursor cursor) {
            T entity;
            try {
                // getDeclaredConstructor with setAccessible accepts a private no-arg constructor.
                // A class without one fails every read with IllegalStateException.
                java.lang.reflect.Constructor<T> ctor = clazz.getDeclaredConstructor();
                ctor.setAccessible(true);
                entity = ctor.newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("no default constructor: " + clazz, e);
            }
            // Columns missing from the cursor or holding NULL leave the field at the value the
            // constructor gave it.
            if (id != null) {
                set(id, entity, cursor);
            }
            for (Property p : properties) {
                set(p, entity, cursor);
            }
            return entity;
        }

        private static void set(Property p, Object entity, Cursor cursor) {
            // getColumnIndex gives -1 for a name the result lacks, for example a field present in
            // the class but not in the table.
            int index = cursor.getColumnIndex(p.getColumn());
            if (index >= 0) {
                p.setValue(entity, cursor, index);
            }
        }
    }

    private static class SqliteDbHelper extends SQLiteOpenHelper {
        private final DbUpdateListener listener;

        SqliteDbHelper(Context context, DaoConfig config) {
            super(context, config.getDbName(), null, config.getDbVersion());
            this.listener = config.getDbUpdateListener();
        }

        /**
         * Creates nothing, so a fresh database file starts with no tables.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Without a listener, SQLiteOpenHelper still records dbVersion as the new version, but
            // no schema change runs.
            if (listener != null) {
                listener.onUpgrade(db, oldVersion, newVersion);
            }
        }
    }
}
