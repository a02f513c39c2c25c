/*
 * Concrete SiteDatabase that creates the TblSites and TblSiteFeeds schema on first open, checks
 * that existing tables match the expected columns, registers both tables with the invalidation
 * tracker and creates each DAO lazily. createOpenHelper wires a RoomOpenHelper delegate to the
 * SQLite open helper factory from the configuration. The first hash string given to RoomOpenHelper
 * is the same value written into room_master_table, which Room compares on open. The CREATE
 * statements and the TableInfo expectations in validateMigration describe the same columns and
 * have to change together.
 */
package com.branevex.phnews.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public final class SiteDatabase_Impl extends SiteDatabase {
    private volatile SiteDataDao _siteDataDao;

    private volatile FeedDataDao _feedDataDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Delegate(1) is the schema version and must match version = 1 on @Database.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // The NOT NULL columns mirror the @NonNull fields of SiteData; ID is the only
                // primary key and auto-increments.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `TblSites` (`ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `Name` TEXT NOT NULL, `SiteType` INTEGER NOT NULL, `Url` TEXT NOT NULL, `IsAmpEnabled` INTEGER NOT NULL, `IsHidden` INTEGER NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `TblSiteFeeds` (`ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `Site` TEXT NOT NULL, `SiteType` INTEGER NOT NULL, `fkParentSite` INTEGER NOT NULL, `Category` TEXT NOT NULL, `Url` TEXT NOT NULL, `Enabled` INTEGER NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps a single row in room_master_table holding the schema
                // identity hash.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"340f1fa106bda0efba5a69fd63d73bff\")");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Drops only the two entity tables; room_master_table is left in place.
                _db.execSQL("DROP TABLE IF EXISTS `TblSites`");
                _db.execSQL("DROP TABLE IF EXISTS `TblSiteFeeds`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                // mCallbacks is null when no callbacks were registered, so the loop is skipped.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The database handle is stored and the invalidation tracker initialized before
                // any registered onOpen callback runs.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            protected void validateMigration(SupportSQLiteDatabase _db) {
                // Each Column takes name, type, not-null flag and primary-key position; ID is
                // position 1 and 0 marks a non-key column.
                final HashMap<String, TableInfo.Column> _columnsTblSites = new HashMap<String, TableInfo.Column>(6);
                _columnsTblSites.put("ID", new TableInfo.Column("ID", "INTEGER", true, 1));
                _columnsTblSites.put("Name", new TableInfo.Column("Name", "TEXT", true, 0));
                _columnsTblSites.put("SiteType", new TableInfo.Column("SiteType", "INTEGER", true, 0));
                _columnsTblSites.put("Url", new TableInfo.Column("Url", "TEXT", true, 0));
                _columnsTblSites.put("IsAmpEnabled", new TableInfo.Column("IsAmpEnabled", "INTEGER", true, 0));
                _columnsTblSites.put("IsHidden", new TableInfo.Column("IsHidden", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTblSites = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTblSites = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTblSites = new TableInfo("TblSites", _columnsTblSites, _foreignKeysTblSites, _indicesTblSites);
                final TableInfo _existingTblSites = TableInfo.read(_db, "TblSites");
                // A mismatch with the table actually read from disk throws IllegalStateException
                // showing expected and found layouts, so a schema change without a matching
                // migration fails on open.
                if (! _infoTblSites.equals(_existingTblSites)) {
                    throw new IllegalStateException("Migration didn't properly handle TblSites(com.branevex.phnews.data.SiteData).\n"
                            + " Expected:\n" + _infoTblSites + "\n"
                            + " Found:\n" + _existingTblSites);
                }
                // Same check for TblSiteFeeds, whose seven columns must match the CREATE statement
                // above.
                final HashMap<String, TableInfo.Column> _columnsTblSiteFeeds = new HashMap<String, TableInfo.Column>(7);
                _columnsTblSiteFeeds.put("ID", new TableInfo.Column("ID", "INTEGER", true, 1));
                _columnsTblSiteFeeds.put("Site", new TableInfo.Column("Site", "TEXT", true, 0));
                _columnsTblSiteFeeds.put("SiteType", new TableInfo.Column("SiteType", "INTEGER", true, 0));
                _columnsTblSiteFeeds.put("fkParentSite", new TableInfo.Column("fkParentSite", "INTEGER", true, 0));
                _columnsTblSiteFeeds.put("Category", new TableInfo.Column("Category", "TEXT", true, 0));
                _columnsTblSiteFeeds.put("Url", new TableInfo.Column("Url", "TEXT", true, 0));
                _columnsTblSiteFeeds.put("Enabled", new TableInfo.Column("Enabled", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTblSiteFeeds = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTblSiteFeeds = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTblSiteFeeds = new TableInfo("TblSiteFeeds", _columnsTblSiteFeeds, _foreignKeysTblSiteFeeds, _indicesTblSiteFeeds);
                final TableInfo _existingTblSiteFeeds = TableInfo.read(_db, "TblSiteFeeds");
                if (! _infoTblSiteFeeds.equals(_existingTblSiteFeeds)) {
                    throw new IllegalStateException("Migration didn't properly handle TblSiteFeeds(com.branevex.phnews.data.FeedData).\n"
                            + " Expected:\n" + _infoTblSiteFeeds + "\n"
                            + " Found:\n" + _existingTblSiteFeeds);
                }
            }
        }, "340f1fa106bda0efba5a69fd63d73bff", "86c80aa45d2f8f3e8569774994063311");
        // The database name comes from the configuration, which is the file name given to
        // Room.databaseBuilder.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Listing both tables lets observers of either table be told when it changes.
        return new InvalidationTracker(this, "TblSites","TblSiteFeeds");
    }

    @Override
    public void clearAllTables() {
        // Both deletes run in one transaction, so a failure leaves both tables intact.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `TblSites`");
            _db.execSQL("DELETE FROM `TblSiteFeeds`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // After the transaction ends, a full WAL checkpoint is run; VACUUM follows only
            // outside a transaction, since SQLite rejects VACUUM inside one.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public SiteDataDao siteDataDao() {
        // Double-checked creation on a volatile field gives every caller the same DAO instance;
        // synchronized(this) guards the first creation.
        if (_siteDataDao != null) {
            return _siteDataDao;
        } else {
            synchronized(this) {
                if(_siteDataDao == null) {
                    _siteDataDao = new SiteDataDao_Impl(this);
                }
                return _siteDataDao;
            }
        }
    }

    @Override
    public FeedDataDao feedDataDao() {
        // Same lazy, single-instance pattern for the feed DAO.
        if (_feedDataDao != null) {
            return _feedDataDao;
        } else {
            synchronized(this) {
                if(_feedDataDao == null) {
                    _feedDataDao = new FeedDataDao_Impl(this);
                }
                return _feedDataDao;
            }
        }
    }
}
