/*
 * Room database for the single table databaseEntity. The DAO is created once on demand, and an
 * invalidation tracker watches that table. The open helper creates the schema at version 1, checks
 * the table's shape on open, and forwards create, open and destructive-migration events to
 * registered callbacks. It is built through the configuration's helper factory, the SQLCipher
 * factory set in EngageDatabase. clearAllTables empties the table and then compacts the file.
 */
package com.capgemini.edge.capgeminiengagement.data.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import unnamed.EngageDao;
import unnamed.EngageDao_Impl;

/**
 * Implementation of EngageDatabase
 */
public final class EngageDatabase_Impl extends EngageDatabase {

    /**
     * Volatile so that the unlocked read in getEngageDao sees a fully built DAO set by another
     * thread.
     */
    private volatile EngageDao engageDao;

    /**
     * Method used to get the Engage Dao of the engage database
     * @return EngageDao
     */
    @Override
    public EngageDao getEngageDao() {
        // The first call builds the DAO under the database lock, with a second null check in case
        // another thread built it meanwhile; every later call returns the same object.
        if (engageDao != null) {
            return engageDao;
        } else {
            synchronized (this) {
                if (engageDao == null) {
                    engageDao = new EngageDao_Impl(this);
                }
                return engageDao;
            }
        }
    }

    /**
     * Method used to create the invalidation tracker of the databaseEntity table
     * @return InvalidationTracker
     */
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
        // No shadow tables or views are passed, so observers are told only about changes to
        // databaseEntity.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "databaseEntity");
    }

    /**
     * Method used to create the open helper that builds and validates the schema
     * @return SqlOpenHelper
     */
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 1 passed here is the schema version that RoomOpenHelper works with.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(final SupportSQLiteDatabase _db) {
                // The primary key is the pair url and idCompany, so two rows can share a url when
                // their idCompany differs; jsonEntity is the only nullable column.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `databaseEntity` (`url` TEXT NOT NULL, `idCompany` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `jsonEntity` TEXT, PRIMARY KEY(`url`, `idCompany`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The identity string written here is the same literal as the first one given to
                // RoomOpenHelper below.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3f5f22254647bd85a6667488561ef3f7')");
            }

            @Override
            public void dropAllTables(final SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `databaseEntity`");
                // Callbacks are told only after the table has been dropped.
                if (mCallbacks != null) {
                    int _size = mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            protected void onCreate(final SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    int _size = mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(final SupportSQLiteDatabase _db) {
                // The database is stored and the invalidation tracker set up before user callbacks
                // run, so their onOpen sees a ready database.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    int _size = mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(final SupportSQLiteDatabase _db) {
            }

            @Override
            public void onPostMigrate(final SupportSQLiteDatabase _db) {
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase _db) {
                final HashMap<String, TableInfo.Column> _columnsDatabaseEntity = new HashMap<String, TableInfo.Column>(4);
                // In each Column the fourth argument is the column's position in the primary key,
                // 0 meaning not part of it; so url is first, idCompany second, and timestamp and
                // jsonEntity are outside the key.
                _columnsDatabaseEntity.put("url", new TableInfo.Column("url", "TEXT", true, 1, null, 1));
                _columnsDatabaseEntity.put("idCompany", new TableInfo.Column("idCompany", "TEXT", true, 2, null, 1));
                _columnsDatabaseEntity.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
                _columnsDatabaseEntity.put("jsonEntity", new TableInfo.Column("jsonEntity", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDatabaseEntity = new HashSet<>(0);
                final HashSet<TableInfo.Index> _indicesDatabaseEntity = new HashSet<>(0);
                final TableInfo _infoDatabaseEntity = new TableInfo("databaseEntity", _columnsDatabaseEntity, _foreignKeysDatabaseEntity, _indicesDatabaseEntity);
                final TableInfo _existingDatabaseEntity = TableInfo.read(_db, "databaseEntity");
                // Any difference in columns, types, nullability, key positions, foreign keys or
                // indices fails the check, for example a file where jsonEntity is NOT NULL; the
                // message lists the expected and found shapes.
                if (!_infoDatabaseEntity.equals(_existingDatabaseEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "databaseEntity(com.capgemini.edge.capgeminiengagement.data.DatabaseEntity).\n"
                            + " Expected:\n" + _infoDatabaseEntity + "\n"
                            + " Found:\n" + _existingDatabaseEntity);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "3f5f22254647bd85a6667488561ef3f7", "d86a0410cab042e95c50ea39939e17e0");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        // With the factory set in EngageDatabase this helper opens the file through SQLCipher
        // using that passphrase.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    /**
     * Method used to delete every row of the databaseEntity table
     */
    @Override
    public void clearAllTables() {
        // Throws when called on the main thread unless main-thread queries were enabled on the
        // builder.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `databaseEntity`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The full checkpoint moves the deleted state from the write-ahead log into the main
            // file; the cursor is closed at once because only the side effect is wanted.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction, so it runs only when no outer
            // transaction is still open.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }
}
