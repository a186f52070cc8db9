/*
 * Room-backed implementation of StaticSpeciesDao. Writes run synchronously on the calling thread
 * through a prepared insertion adapter or the shared DELETE statement. Reads do not query at once:
 * each builds and binds its statement, then hands RxRoom a Callable that queries when the Single
 * is subscribed, mapping rows through __entityCursorConverter.
 */
package com.dorlenia.persistence.db.species;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO for the SPECIES table. Each write runs in its own transaction, and each read closes its
 * cursor before returning.
 */
public final class StaticSpeciesDao_Impl implements StaticSpeciesDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<StaticSpecies> __insertionAdapterOfStaticSpecies;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Built once per database; the adapter and statement hold the queries that insert and deleteAll
   * reuse.
   */
  public StaticSpeciesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStaticSpecies = new EntityInsertionAdapter<StaticSpecies>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a species whose _id already exists overwrites that row.
        return "INSERT OR REPLACE INTO `SPECIES` (`_id`,`name`,`photoId`,`json_value`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StaticSpecies value) {
        // Every column is null-checked, so a null value binds as SQL NULL instead of reaching
        // bindString.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        // photoId is the one column without @NonNull, so NULL is an expected value here.
        if (value.getPhotoId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPhotoId());
        }
        if (value.getJson() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getJson());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM SPECIES";
        return _query;
      }
    };
  }

  @Override
  public long insert(final StaticSpecies species) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id of the written row; with OR REPLACE this also holds when an existing
      // _id was overwritten.
      long _result = __insertionAdapterOfStaticSpecies.insertAndReturnId(species);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Borrowed from the shared statement and handed back in finally, so repeated calls reuse one
    // compiled DELETE.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Removes every row in one statement; an empty table simply changes nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public Single<List<StaticSpecies>> listSpecies() {
    final String _sql = "SELECT * FROM SPECIES";
    // There are no arguments to bind, so the pooled query is taken with a count of 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The callable runs again on every subscription and reuses the same statement, so the
    // statement is released only when the callable is finalized. An empty table yields an empty
    // list.
    return RxRoom.createSingle(new Callable<List<StaticSpecies>>() {
      @Override
      public List<StaticSpecies> call() throws Exception {
        // The query runs only here, when the Single is subscribed, not when listSpecies is called.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Presized from the cursor's row count, then filled row by row.
          final List<StaticSpecies> _result = new ArrayList<StaticSpecies>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            _result.add(__entityCursorConverter(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<StaticSpecies> getSpeciesById(final String id) {
    final String _sql = "SELECT * FROM SPECIES WHERE _id=?";
    // Bound now with the given id; every subscription of the returned Single queries with this
    // same id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds as NULL, and since _id = NULL is never true in SQL, the Single then ends
    // with the empty-result error.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // No match ends the Single with an error, so a caller can fall back to another source.
    return RxRoom.createSingle(new Callable<StaticSpecies>() {
      @Override
      public StaticSpecies call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Only the first row is read; _id is the primary key, so there is at most one.
          if(_cursor.moveToFirst()) {
            return __entityCursorConverter(_cursor);
          }
          throw new IllegalStateException("Query returned empty result set: " + _statement.getSql());
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Maps the cursor's current row; each column index is looked up by name, and a missing column
   * throws.
   */
  private StaticSpecies __entityCursorConverter(Cursor _cursor) {
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
    final int _cursorIndexOfPhotoId = CursorUtil.getColumnIndexOrThrow(_cursor, "photoId");
    final int _cursorIndexOfJson = CursorUtil.getColumnIndexOrThrow(_cursor, "json_value");
    final StaticSpecies _entity = new StaticSpecies();
    // id, name and json are read without an isNull check, as their fields are @NonNull.
    _entity.setId(_cursor.getString(_cursorIndexOfId));
    _entity.setName(_cursor.getString(_cursorIndexOfName));
    final String _tmpPhotoId;
    if (_cursor.isNull(_cursorIndexOfPhotoId)) {
      _tmpPhotoId = null;
    } else {
      _tmpPhotoId = _cursor.getString(_cursorIndexOfPhotoId);
    }
    _entity.setPhotoId(_tmpPhotoId);
    _entity.setJson(_cursor.getString(_cursorIndexOfJson));
    return _entity;
  }
}
