/*
 * Reads and writes lure names in the auto_complete_lures table through Room. Inserts replace any
 * row with the same key and deletes match on _id, each in its own transaction around an adapter
 * built once in the constructor. A lookup returns the first row whose lure text equals the
 * argument, and a listing emits every row through an RxJava Single. Both reads map the _id and
 * lure columns by name, turning SQL NULL into Java null.
 */
package com.dorlenia.persistence.db.autocomplete;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class AutoCompleteDao_Impl implements AutoCompleteDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<AutoCompleteLure> __insertionAdapterOfAutoCompleteLure;

  private final EntityDeletionOrUpdateAdapter<AutoCompleteLure> __deletionAdapterOfAutoCompleteLure;

  public AutoCompleteDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAutoCompleteLure = new EntityInsertionAdapter<AutoCompleteLure>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means inserting an entity whose _id already exists deletes that row and
        // writes the new values instead of failing.
        return "INSERT OR REPLACE INTO `auto_complete_lures` (`_id`,`lure`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AutoCompleteLure value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getLure() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLure());
        }
      }
    };
    this.__deletionAdapterOfAutoCompleteLure = new EntityDeletionOrUpdateAdapter<AutoCompleteLure>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `auto_complete_lures` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AutoCompleteLure value) {
        // With a null id the WHERE clause compares against NULL, which never matches, so the
        // delete removes nothing.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
  }

  @Override
  public long insert(final AutoCompleteLure lure) {
    __db.assertNotSuspendingTransaction();
    // Each call runs in its own transaction; if the adapter throws, setTransactionSuccessful is
    // skipped and endTransaction in the finally block rolls the change back.
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfAutoCompleteLure.insertAndReturnId(lure);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final AutoCompleteLure lure) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfAutoCompleteLure.handle(lure);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public AutoCompleteLure findLureByName(final String lureName) {
    // Plain equality, so the match is on exact text; if several rows share the same lure, LIMIT 1
    // returns whichever one SQLite reads first.
    final String _sql = "SELECT * FROM auto_complete_lures WHERE lure=? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null name binds NULL, and lure = NULL never holds, so the method returns null.
    if (lureName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, lureName);
    }
    __db.assertNotSuspendingTransaction();
    // Runs synchronously on the caller's thread; Room refuses it on the main thread unless the
    // database was built to allow main-thread queries.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfLure = CursorUtil.getColumnIndexOrThrow(_cursor, "lure");
      final AutoCompleteLure _result;
      // No matching row yields null instead of an exception, so callers must check for it.
      if(_cursor.moveToFirst()) {
        _result = new AutoCompleteLure();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final String _tmpLure;
        if (_cursor.isNull(_cursorIndexOfLure)) {
          _tmpLure = null;
        } else {
          _tmpLure = _cursor.getString(_cursorIndexOfLure);
        }
        _result.setLure(_tmpLure);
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
  public Single<List<AutoCompleteLure>> listLures() {
    final String _sql = "SELECT * FROM auto_complete_lures";
    // Acquired once per listLures call, not per subscription, so every subscriber to the returned
    // Single reuses this statement.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Nothing is queried until the Single is subscribed; each subscription reruns the query, and
    // an empty table emits an empty list.
    return RxRoom.createSingle(new Callable<List<AutoCompleteLure>>() {
      @Override
      public List<AutoCompleteLure> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfLure = CursorUtil.getColumnIndexOrThrow(_cursor, "lure");
          final List<AutoCompleteLure> _result = new ArrayList<AutoCompleteLure>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AutoCompleteLure _item;
            _item = new AutoCompleteLure();
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            final String _tmpLure;
            if (_cursor.isNull(_cursorIndexOfLure)) {
              _tmpLure = null;
            } else {
              _tmpLure = _cursor.getString(_cursorIndexOfLure);
            }
            _item.setLure(_tmpLure);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled statement goes back to Room only when this callable is finalized, so it stays
        // held while the Single can still be subscribed.
        _statement.release();
      }
    });
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
