/*
 * Implements SiteDataDao over a RoomDatabase with prepared SQL. The constructor builds one
 * insertion adapter, one update adapter and one shared delete statement, all bound to __db;
 * insert, update and deleteAll run them inside a transaction that is ended in finally. The two
 * read methods run a query, map each cursor row to a new SiteData through its setters, and release
 * the cursor and query in finally. Column names in every statement must match the @ColumnInfo
 * names in SiteData, or binding and lookups fail.
 */
package com.branevex.phnews.data;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class SiteDataDao_Impl implements SiteDataDao {
    /**
     * Every adapter and statement here runs against this one database, which also owns
     * transactions.
     */
    private final RoomDatabase __db;

    private final EntityInsertionAdapter __insertionAdapterOfSiteData;

    private final EntityDeletionOrUpdateAdapter __updateAdapterOfSiteData;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public SiteDataDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfSiteData = new EntityInsertionAdapter<SiteData>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL so SQLite's AUTOINCREMENT picks a new
                // ID; a nonzero id is inserted as given, and if that ID already exists OR IGNORE
                // drops the row silently.
                return "INSERT OR IGNORE INTO `TblSites`(`ID`,`Name`,`SiteType`,`Url`,`IsAmpEnabled`,`IsHidden`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SiteData value) {
                // Bind positions 1 to 6 follow the column order in the INSERT list.
                stmt.bindLong(1, value.getId());
                // A null name is bound as NULL; since Name is NOT NULL, OR IGNORE then skips that
                // row instead of failing.
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                stmt.bindLong(3, value.getSiteType());
                if (value.getUrl() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getUrl());
                }
                stmt.bindLong(5, value.getIsAmpEnabled());
                stmt.bindLong(6, value.getIsHidden());
            }
        };
        this.__updateAdapterOfSiteData = new EntityDeletionOrUpdateAdapter<SiteData>(__db) {
            @Override
            public String createQuery() {
                // ID is both set and matched, so the id is bound twice (positions 1 and 7); an id
                // with no row updates nothing.
                return "UPDATE OR IGNORE `TblSites` SET `ID` = ?,`Name` = ?,`SiteType` = ?,`Url` = ?,`IsAmpEnabled` = ?,`IsHidden` = ? WHERE `ID` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SiteData value) {
                stmt.bindLong(1, value.getId());
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                stmt.bindLong(3, value.getSiteType());
                if (value.getUrl() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getUrl());
                }
                stmt.bindLong(5, value.getIsAmpEnabled());
                stmt.bindLong(6, value.getIsHidden());
                stmt.bindLong(7, value.getId());
            }
        };
        // The shared statement is compiled once and handed out through acquire/release, so
        // repeated deleteAll calls reuse it.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM TblSites";
            }
        };
    }

    @Override
    public void insert(SiteData site) {
        // endTransaction in finally rolls back unless setTransactionSuccessful was reached, so an
        // exception from the adapter leaves the table unchanged.
        __db.beginTransaction();
        try {
            __insertionAdapterOfSiteData.insert(site);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(SiteData site) {
        __db.beginTransaction();
        try {
            __updateAdapterOfSiteData.handle(site);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        // The statement is acquired before the transaction and released only after it ends, so it
        // stays owned for the whole delete.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public List<SiteData> getAllSites() {
        final String _sql = "SELECT * from TblSites ORDER BY Name ASC";
        // Zero bind arguments, as the SQL has no placeholders.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            // Column positions are resolved by name once before the loop; a missing column throws
            // IllegalArgumentException.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("ID");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("Name");
            final int _cursorIndexOfSiteType = _cursor.getColumnIndexOrThrow("SiteType");
            final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("Url");
            final int _cursorIndexOfIsAmpEnabled = _cursor.getColumnIndexOrThrow("IsAmpEnabled");
            final int _cursorIndexOfIsHidden = _cursor.getColumnIndexOrThrow("IsHidden");
            // Presized to the row count; an empty table returns an empty list, never null.
            final List<SiteData> _result = new ArrayList<SiteData>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final SiteData _item;
                _item = new SiteData();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpName;
                // getString returns whatever the row holds; the schema's NOT NULL is what keeps it
                // from being null.
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _item.setName(_tmpName);
                final int _tmpSiteType;
                _tmpSiteType = _cursor.getInt(_cursorIndexOfSiteType);
                _item.setSiteType(_tmpSiteType);
                final String _tmpUrl;
                _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                _item.setUrl(_tmpUrl);
                final int _tmpIsAmpEnabled;
                _tmpIsAmpEnabled = _cursor.getInt(_cursorIndexOfIsAmpEnabled);
                _item.setIsAmpEnabled(_tmpIsAmpEnabled);
                final int _tmpIsHidden;
                _tmpIsHidden = _cursor.getInt(_cursorIndexOfIsHidden);
                _item.setIsHidden(_tmpIsHidden);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed before the query object goes back to RoomSQLiteQuery's pool.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<SiteData> getSitesByType(int siteType) {
        final String _sql = "SELECT * from TblSites WHERE SiteType= ? ORDER BY Name ASC";
        // One bind argument for the single ? placeholder.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // SQLite bind indexes start at 1; getSitesByType(2) binds 2 and returns only rows whose
        // SiteType is 2.
        _statement.bindLong(_argIndex, siteType);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("ID");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("Name");
            final int _cursorIndexOfSiteType = _cursor.getColumnIndexOrThrow("SiteType");
            final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("Url");
            final int _cursorIndexOfIsAmpEnabled = _cursor.getColumnIndexOrThrow("IsAmpEnabled");
            final int _cursorIndexOfIsHidden = _cursor.getColumnIndexOrThrow("IsHidden");
            final List<SiteData> _result = new ArrayList<SiteData>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final SiteData _item;
                _item = new SiteData();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _item.setName(_tmpName);
                final int _tmpSiteType;
                _tmpSiteType = _cursor.getInt(_cursorIndexOfSiteType);
                _item.setSiteType(_tmpSiteType);
                final String _tmpUrl;
                _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                _item.setUrl(_tmpUrl);
                final int _tmpIsAmpEnabled;
                _tmpIsAmpEnabled = _cursor.getInt(_cursorIndexOfIsAmpEnabled);
                _item.setIsAmpEnabled(_tmpIsAmpEnabled);
                final int _tmpIsHidden;
                _tmpIsHidden = _cursor.getInt(_cursorIndexOfIsHidden);
                _item.setIsHidden(_tmpIsHidden);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
