/*
 * Room-backed implementation of OfflinePostDao. The constructor builds one insertion adapter and
 * two reusable SharedSQLiteStatements for the same database. Writes borrow the one they need, bind
 * arguments by position and mark the transaction successful only after it runs, so an exception
 * lets endTransaction roll it back. Rows become OfflinePost objects through
 * __entityCursorConverter, and post_type is written and read as the enum's int code.
 */
package com.dorlenia.persistence.db.offline.post;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO for the offline_posts table. Each write runs in its own transaction, and each read
 * closes its cursor before returning.
 */
public final class OfflinePostDao_Impl implements OfflinePostDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<OfflinePost> __insertionAdapterOfOfflinePost;

  /**
   * Shared statements are compiled once and lent out by acquire; each must be released after use
   * so the next call can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdatePostWithId;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public OfflinePostDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOfflinePost = new EntityInsertionAdapter<OfflinePost>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns the next id.
        return "INSERT OR ABORT INTO `offline_posts` (`id`,`post_json`,`post_type`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OfflinePost value) {
        stmt.bindLong(1, value.getId());
        if (value.getPostJson() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPostJson());
        }
        // postType must be set, since its int code is read here; CATCH is stored as 0.
        stmt.bindLong(3, value.getPostType().getCode());
      }
    };
    this.__preparedStmtOfUpdatePostWithId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE offline_posts SET post_json=? WHERE id=?";
        return _query;
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM offline_posts WHERE id=?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final OfflinePost post) {
    // Room's check that this blocking call is not made from within a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id SQLite assigned to the inserted row; ABORT makes a conflicting id fail
      // with an exception instead.
      long _result = __insertionAdapterOfOfflinePost.insertAndReturnId(post);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Without setTransactionSuccessful having run, ending the transaction rolls the insert back.
      __db.endTransaction();
    }
  }

  @Override
  public void updatePostWithId(final long id, final String postJson) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePostWithId.acquire();
    int _argIndex = 1;
    // A null postJson is bound as SQL NULL rather than passed to bindString.
    if (postJson == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, postJson);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      // An id with no row updates nothing and raises no error; the changed-row count is not
      // returned.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction, in finally, so the statement goes back for reuse even when
      // the update throws.
      __preparedStmtOfUpdatePostWithId.release(_stmt);
    }
  }

  @Override
  public void delete(final long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public OfflinePost getOfflinePost(final long id) {
    // No match yields null, not an empty entity.
    final String _sql = "SELECT * FROM offline_posts WHERE id=?";
    // Takes a query object from Room's pool sized for one argument; the release in finally hands
    // it back.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final OfflinePost _result;
      // Only the first row matters; id is the primary key, so at most one matches.
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<OfflinePost> getOfflinePostsByType(final OfflinePostType type) {
    final String _sql = "SELECT * FROM offline_posts WHERE post_type=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, type.getCode());
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Sized from the row count up front; no matches yield an empty list, never null.
      final List<OfflinePost> _result = new ArrayList<OfflinePost>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Maps the cursor's current row; column indexes are found by name, so a missing column throws.
   */
  private OfflinePost __entityCursorConverter(Cursor _cursor) {
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfPostJson = CursorUtil.getColumnIndexOrThrow(_cursor, "post_json");
    final int _cursorIndexOfPostType = CursorUtil.getColumnIndexOrThrow(_cursor, "post_type");
    final OfflinePost _entity = new OfflinePost();
    _entity.setId(_cursor.getLong(_cursorIndexOfId));
    final String _tmpPostJson;
    if (_cursor.isNull(_cursorIndexOfPostJson)) {
      _tmpPostJson = null;
    } else {
      _tmpPostJson = _cursor.getString(_cursorIndexOfPostJson);
    }
    _entity.setPostJson(_tmpPostJson);
    // fromCode gives null for a code no constant has, so an unknown stored code yields a post with
    // a null type.
    _entity.setPostType(OfflinePostType.fromCode(_cursor.getInt(_cursorIndexOfPostType)));
    return _entity;
  }
}
