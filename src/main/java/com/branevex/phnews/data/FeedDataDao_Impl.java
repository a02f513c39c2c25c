/*
 * Implements FeedDataDao over a RoomDatabase with fixed SQL strings. insert binds a FeedData's
 * seven fields into an INSERT OR IGNORE statement, and deleteAll runs a reusable DELETE statement.
 * Both queries map each cursor row into a new FeedData through its setters. Writes run in a
 * transaction ended in a finally block, so a thrown exception leaves nothing committed; queries
 * close their cursor and release their statement the same way. The insert and delete statement
 * objects are built once in the constructor and reused.
 */
package com.branevex.phnews.data;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FeedDataDao_Impl implements FeedDataDao {
  private final RoomDatabase __db;

  // Builds the insert SQL and binds one FeedData into it per call.
  private final EntityInsertionAdapter __insertionAdapterOfFeedData;

  // acquire and release hand the same compiled DELETE statement back out across calls.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public FeedDataDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFeedData = new EntityInsertionAdapter<FeedData>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL for the ID column, so a FeedData with id 0 is inserted
        // without an explicit ID while any other id is written as given; OR IGNORE skips a row
        // that breaks a constraint without raising an error.
        return "INSERT OR IGNORE INTO `TblSiteFeeds`(`ID`,`Site`,`SiteType`,`fkParentSite`,`Category`,`Url`,`Enabled`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FeedData value) {
        // Placeholders are one-based and follow the column order in createQuery, ID first and
        // Enabled seventh.
        stmt.bindLong(1, value.getId());
        // Nullable strings are bound with bindNull; the int fields are bound directly.
        if (value.getSiteName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSiteName());
        }
        stmt.bindLong(3, value.getSiteType());
        stmt.bindLong(4, value.getFkParentSite());
        if (value.getCategory() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCategory());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUrl());
        }
        stmt.bindLong(7, value.getEnabled());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM TblSiteFeeds";
        return _query;
      }
    };
  }

  @Override
  public void insert(FeedData feed) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfFeedData.insert(feed);
      // Marks the transaction for commit; without this call endTransaction rolls it back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is taken before the transaction and returned in finally, so it goes back for
    // reuse even when the delete fails.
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
  public List<FeedData> getAllFeeds() {
    final String _sql = "SELECT * from TblSiteFeeds ORDER BY ID ASC";
    // A pooled query object with no argument slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column lookups happen once, before the loop, and fail with an exception if the table lacks
      // any named column.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("ID");
      final int _cursorIndexOfSiteName = _cursor.getColumnIndexOrThrow("Site");
      final int _cursorIndexOfSiteType = _cursor.getColumnIndexOrThrow("SiteType");
      final int _cursorIndexOfFkParentSite = _cursor.getColumnIndexOrThrow("fkParentSite");
      final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("Category");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("Url");
      final int _cursorIndexOfEnabled = _cursor.getColumnIndexOrThrow("Enabled");
      // The list is sized to the row count, and an empty table yields an empty list rather than
      // null.
      final List<FeedData> _result = new ArrayList<FeedData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FeedData _item;
        _item = new FeedData();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpSiteName;
        _tmpSiteName = _cursor.getString(_cursorIndexOfSiteName);
        _item.setSiteName(_tmpSiteName);
        final int _tmpSiteType;
        _tmpSiteType = _cursor.getInt(_cursorIndexOfSiteType);
        _item.setSiteType(_tmpSiteType);
        final int _tmpFkParentSite;
        _tmpFkParentSite = _cursor.getInt(_cursorIndexOfFkParentSite);
        _item.setFkParentSite(_tmpFkParentSite);
        final String _tmpCategory;
        _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        _item.setCategory(_tmpCategory);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        _item.setUrl(_tmpUrl);
        final int _tmpEnabled;
        _tmpEnabled = _cursor.getInt(_cursorIndexOfEnabled);
        _item.setEnabled(_tmpEnabled);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even if mapping throws, closing the cursor and returning the pooled statement.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<FeedData> getAllSiteFeeds(int parentSiteId) {
    final String _sql = "SELECT * from TblSiteFeeds WHERE fkParentSite = ? ORDER BY ID ASC";
    // One argument slot, for the single placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // parentSiteId fills the placeholder at index 1; a site with no feeds gives an empty list.
    _statement.bindLong(_argIndex, parentSiteId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("ID");
      final int _cursorIndexOfSiteName = _cursor.getColumnIndexOrThrow("Site");
      final int _cursorIndexOfSiteType = _cursor.getColumnIndexOrThrow("SiteType");
      final int _cursorIndexOfFkParentSite = _cursor.getColumnIndexOrThrow("fkParentSite");
      final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("Category");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("Url");
      final int _cursorIndexOfEnabled = _cursor.getColumnIndexOrThrow("Enabled");
      final List<FeedData> _result = new ArrayList<FeedData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FeedData _item;
        _item = new FeedData();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpSiteName;
        _tmpSiteName = _cursor.getString(_cursorIndexOfSiteName);
        _item.setSiteName(_tmpSiteName);
        final int _tmpSiteType;
        _tmpSiteType = _cursor.getInt(_cursorIndexOfSiteType);
        _item.setSiteType(_tmpSiteType);
        final int _tmpFkParentSite;
        _tmpFkParentSite = _cursor.getInt(_cursorIndexOfFkParentSite);
        _item.setFkParentSite(_tmpFkParentSite);
        final String _tmpCategory;
        _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        _item.setCategory(_tmpCategory);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        _item.setUrl(_tmpUrl);
        final int _tmpEnabled;
        _tmpEnabled = _cursor.getInt(_cursorIndexOfEnabled);
        _item.setEnabled(_tmpEnabled);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
