/*
 * Stores and reads map markers in the offline_mapbox_markers table through Room: one insert,
 * deletes by server id or by region UUID, a count per region, and reads of all markers, of one
 * region's markers, of one overlay's markers inside a longitude/latitude box, and of a single
 * marker by server id and overlay. The constructor builds one insertion adapter and two shared
 * delete statements that later calls reuse. Writes bind their arguments and run inside a
 * transaction that commits only on success. Reads borrow a pooled query, walk the cursor and map
 * its seven columns onto OfflineMapBoxMarker setters, closing the cursor and returning the query
 * in finally.
 */
package com.dorlenia.persistence.db.offline.map;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Auto-generated class for OfflineMapBoxMarker table
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class OfflineMapBoxMarkerDao_Impl implements OfflineMapBoxMarkerDao {
    // Takes the database every statement runs against; the adapter and shared statements built
    // here compile their SQL on first use and are then reused, so their query text and bind
    // positions must stay in step.
    public OfflineMapBoxMarkerDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfOfflineMapBoxMarker = new EntityInsertionAdapter<OfflineMapBoxMarker>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns the next row id: a
                // marker whose id is 0 is stored under a fresh id, while one with id 42 is stored
                // as 42. INSERT OR ABORT makes a clash on an existing _id throw, which rolls back
                // the surrounding transaction in insert. The seven placeholders follow the column
                // list, so bind positions 1 to 7 below must keep that order.
                return "INSERT OR ABORT INTO `offline_mapbox_markers` (`_id`,`server_id`,`latitude`,`longitude`,`marker_content`,`overlay_name`,`offline_region_uuid`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, OfflineMapBoxMarker value) {
                stmt.bindLong(1, value.getId());
                // Nullable text fields are bound with bindNull when absent, since the platform's
                // bindString rejects a null value; the same check is repeated for marker content,
                // overlay name and region UUID.
                if (value.getServerId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getServerId());
                }
                // Coordinates are primitive doubles and are always bound, never NULL.
                stmt.bindDouble(3, value.getLatitude());
                stmt.bindDouble(4, value.getLongitude());
                if (value.getMarkerContent() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getMarkerContent());
                }
                if (value.getOverlayName() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getOverlayName());
                }
                if (value.getOfflineRegionUUID() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getOfflineRegionUUID());
                }
            }
        };
        this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // A NULL argument makes the test server_id=NULL, which SQL never treats as true,
                // so delete(null) removes no rows rather than the rows whose server_id is missing.
                final String _query = "DELETE from offline_mapbox_markers WHERE server_id=?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAllForRegion = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Used by the 8-to-9 migration to clear a region before its markers are exported
                // again; a null UUID matches no rows for the same reason as the server_id delete.
                final String _query = "DELETE from offline_mapbox_markers WHERE offline_region_uuid=?";
                return _query;
            }
        };
    }

    private final RoomDatabase __db;

    private final EntityInsertionAdapter<OfflineMapBoxMarker> __insertionAdapterOfOfflineMapBoxMarker;

    // Shared statements are handed out by acquire and must be given back by release after each
    // use.
    private final SharedSQLiteStatement __preparedStmtOfDelete;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAllForRegion;

    @Override
    public long insert(final OfflineMapBoxMarker offlineMarker) {
        // Room's guard that this blocking call is not made from inside a coroutine-based
        // transaction; it runs before any work starts.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // insertAndReturnId returns the row id SQLite stored, which for a marker with id 0 is
            // the newly assigned one. If it throws, setTransactionSuccessful is skipped and
            // endTransaction in finally rolls the insert back.
            long _result = __insertionAdapterOfOfflineMapBoxMarker.insertAndReturnId(offlineMarker);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(final String serverId) {
        __db.assertNotSuspendingTransaction();
        // The statement is acquired and bound before the transaction begins, and released in
        // finally after the transaction ends, so it returns to the shared slot even when the
        // delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
        int _argIndex = 1;
        if (serverId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, serverId);
        }
        __db.beginTransaction();
        try {
            // The count of deleted rows returned here is dropped; callers cannot tell whether any
            // marker matched.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDelete.release(_stmt);
        }
    }

    @Override
    public void deleteAllForRegion(final String regionUUID) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllForRegion.acquire();
        int _argIndex = 1;
        if (regionUUID == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, regionUUID);
        }
        __db.beginTransaction();
        try {
            // Removes every marker of the region in one statement inside one transaction, so the
            // delete is all or nothing.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAllForRegion.release(_stmt);
        }
    }

    @Override
    public int countMarkersForRegion(final String offlineRegionUUID) {
        // COUNT always yields one row, so the moveToFirst fallback of 0 only guards an empty
        // cursor; a region with no markers, or a null UUID, returns 0.
        final String _sql = "SELECT COUNT(_id) FROM offline_mapbox_markers WHERE offline_region_uuid=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (offlineRegionUUID == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, offlineRegionUUID);
        }
        __db.assertNotSuspendingTransaction();
        // false asks Room not to copy the cursor into memory and null means no cancellation
        // signal; rows are read straight from the query.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            if(_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            // Returns the query to Room's pool; _statement must not be touched after this.
            _statement.release();
        }
    }

    @Override
    public List<OfflineMapBoxMarker> listMarkersForBounds(final String overlay, final double llX,
            final double llY, final double urX, final double urY) {
        // Comparisons are strict, so a marker lying exactly on an edge of the box is left out.
        // With overlay "a", llX 2, llY 40, urX 3, urY 41, a marker in overlay "a" at longitude 2.5
        // and latitude 40.5 is returned, one at longitude 3.0 is not. The box is not wrapped: if
        // llX is greater than urX no longitude is both above one and below the other, so the
        // result is empty. A null overlay matches no rows.
        final String _sql = "SELECT * FROM offline_mapbox_markers WHERE overlay_name=? AND longitude>? AND longitude<? AND latitude>? AND latitude<?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
        int _argIndex = 1;
        if (overlay == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, overlay);
        }
        // Bind positions follow the placeholders in the SQL, not the parameter order: the two x
        // values go to the longitude bounds first, then the two y values to the latitude bounds.
        _argIndex = 2;
        _statement.bindDouble(_argIndex, llX);
        _argIndex = 3;
        _statement.bindDouble(_argIndex, urX);
        _argIndex = 4;
        _statement.bindDouble(_argIndex, llY);
        _argIndex = 5;
        _statement.bindDouble(_argIndex, urY);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are looked up once per query instead of per row; a missing column
            // throws here, failing the whole read before any marker is built.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "server_id");
            final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
            final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
            final int _cursorIndexOfMarkerContent = CursorUtil.getColumnIndexOrThrow(_cursor, "marker_content");
            final int _cursorIndexOfOverlayName = CursorUtil.getColumnIndexOrThrow(_cursor, "overlay_name");
            final int _cursorIndexOfOfflineRegionUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "offline_region_uuid");
            // Sized from the row count up front; an empty result gives an empty list, never null.
            final List<OfflineMapBoxMarker> _result = new ArrayList<OfflineMapBoxMarker>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final OfflineMapBoxMarker _item;
                _item = new OfflineMapBoxMarker();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpServerId;
                // Text columns are tested with isNull so a NULL in the row becomes a null field;
                // the same pattern follows for marker content, overlay name and region UUID.
                if (_cursor.isNull(_cursorIndexOfServerId)) {
                    _tmpServerId = null;
                } else {
                    _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
                }
                _item.setServerId(_tmpServerId);
                final double _tmpLatitude;
                _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                _item.setLatitude(_tmpLatitude);
                final double _tmpLongitude;
                _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                _item.setLongitude(_tmpLongitude);
                final String _tmpMarkerContent;
                if (_cursor.isNull(_cursorIndexOfMarkerContent)) {
                    _tmpMarkerContent = null;
                } else {
                    _tmpMarkerContent = _cursor.getString(_cursorIndexOfMarkerContent);
                }
                _item.setMarkerContent(_tmpMarkerContent);
                final String _tmpOverlayName;
                if (_cursor.isNull(_cursorIndexOfOverlayName)) {
                    _tmpOverlayName = null;
                } else {
                    _tmpOverlayName = _cursor.getString(_cursorIndexOfOverlayName);
                }
                _item.setOverlayName(_tmpOverlayName);
                final String _tmpOfflineRegionUUID;
                if (_cursor.isNull(_cursorIndexOfOfflineRegionUUID)) {
                    _tmpOfflineRegionUUID = null;
                } else {
                    _tmpOfflineRegionUUID = _cursor.getString(_cursorIndexOfOfflineRegionUUID);
                }
                _item.setOfflineRegionUUID(_tmpOfflineRegionUUID);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<OfflineMapBoxMarker> list() {
        // No WHERE or ORDER BY: every marker is returned, in whatever order SQLite yields the
        // rows.
        final String _sql = "SELECT * FROM offline_mapbox_markers";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "server_id");
            final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
            final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
            final int _cursorIndexOfMarkerContent = CursorUtil.getColumnIndexOrThrow(_cursor, "marker_content");
            final int _cursorIndexOfOverlayName = CursorUtil.getColumnIndexOrThrow(_cursor, "overlay_name");
            final int _cursorIndexOfOfflineRegionUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "offline_region_uuid");
            // Same row mapping as listMarkersForBounds, applied to the whole table.
            final List<OfflineMapBoxMarker> _result = new ArrayList<OfflineMapBoxMarker>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final OfflineMapBoxMarker _item;
                _item = new OfflineMapBoxMarker();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpServerId;
                if (_cursor.isNull(_cursorIndexOfServerId)) {
                    _tmpServerId = null;
                } else {
                    _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
                }
                _item.setServerId(_tmpServerId);
                final double _tmpLatitude;
                _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                _item.setLatitude(_tmpLatitude);
                final double _tmpLongitude;
                _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                _item.setLongitude(_tmpLongitude);
                final String _tmpMarkerContent;
                if (_cursor.isNull(_cursorIndexOfMarkerContent)) {
                    _tmpMarkerContent = null;
                } else {
                    _tmpMarkerContent = _cursor.getString(_cursorIndexOfMarkerContent);
                }
                _item.setMarkerContent(_tmpMarkerContent);
                final String _tmpOverlayName;
                if (_cursor.isNull(_cursorIndexOfOverlayName)) {
                    _tmpOverlayName = null;
                } else {
                    _tmpOverlayName = _cursor.getString(_cursorIndexOfOverlayName);
                }
                _item.setOverlayName(_tmpOverlayName);
                final String _tmpOfflineRegionUUID;
                if (_cursor.isNull(_cursorIndexOfOfflineRegionUUID)) {
                    _tmpOfflineRegionUUID = null;
                } else {
                    _tmpOfflineRegionUUID = _cursor.getString(_cursorIndexOfOfflineRegionUUID);
                }
                _item.setOfflineRegionUUID(_tmpOfflineRegionUUID);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<OfflineMapBoxMarker> listMarkersForRegion(final String offlineRegionUUID) {
        // Returns all markers tagged with this region UUID; a null UUID matches nothing and yields
        // an empty list.
        final String _sql = "SELECT * FROM offline_mapbox_markers WHERE offline_region_uuid=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (offlineRegionUUID == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, offlineRegionUUID);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "server_id");
            final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
            final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
            final int _cursorIndexOfMarkerContent = CursorUtil.getColumnIndexOrThrow(_cursor, "marker_content");
            final int _cursorIndexOfOverlayName = CursorUtil.getColumnIndexOrThrow(_cursor, "overlay_name");
            final int _cursorIndexOfOfflineRegionUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "offline_region_uuid");
            final List<OfflineMapBoxMarker> _result = new ArrayList<OfflineMapBoxMarker>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final OfflineMapBoxMarker _item;
                _item = new OfflineMapBoxMarker();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpServerId;
                if (_cursor.isNull(_cursorIndexOfServerId)) {
                    _tmpServerId = null;
                } else {
                    _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
                }
                _item.setServerId(_tmpServerId);
                final double _tmpLatitude;
                _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                _item.setLatitude(_tmpLatitude);
                final double _tmpLongitude;
                _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                _item.setLongitude(_tmpLongitude);
                final String _tmpMarkerContent;
                if (_cursor.isNull(_cursorIndexOfMarkerContent)) {
                    _tmpMarkerContent = null;
                } else {
                    _tmpMarkerContent = _cursor.getString(_cursorIndexOfMarkerContent);
                }
                _item.setMarkerContent(_tmpMarkerContent);
                final String _tmpOverlayName;
                if (_cursor.isNull(_cursorIndexOfOverlayName)) {
                    _tmpOverlayName = null;
                } else {
                    _tmpOverlayName = _cursor.getString(_cursorIndexOfOverlayName);
                }
                _item.setOverlayName(_tmpOverlayName);
                final String _tmpOfflineRegionUUID;
                if (_cursor.isNull(_cursorIndexOfOfflineRegionUUID)) {
                    _tmpOfflineRegionUUID = null;
                } else {
                    _tmpOfflineRegionUUID = _cursor.getString(_cursorIndexOfOfflineRegionUUID);
                }
                _item.setOfflineRegionUUID(_tmpOfflineRegionUUID);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public OfflineMapBoxMarker getMarker(final String serverId, final String overlay) {
        // LIMIT 1 keeps at most one row; when several rows share the server id and overlay, which
        // one comes back is not fixed because there is no ORDER BY. A null in either argument
        // matches no rows.
        final String _sql = "SELECT * from offline_mapbox_markers WHERE server_id=? and overlay_name=? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (serverId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, serverId);
        }
        _argIndex = 2;
        if (overlay == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, overlay);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "server_id");
            final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
            final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
            final int _cursorIndexOfMarkerContent = CursorUtil.getColumnIndexOrThrow(_cursor, "marker_content");
            final int _cursorIndexOfOverlayName = CursorUtil.getColumnIndexOrThrow(_cursor, "overlay_name");
            final int _cursorIndexOfOfflineRegionUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "offline_region_uuid");
            final OfflineMapBoxMarker _result;
            // When no row matches, moveToFirst is false and the method returns null, so callers
            // must check the result before use.
            if(_cursor.moveToFirst()) {
                _result = new OfflineMapBoxMarker();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _result.setId(_tmpId);
                final String _tmpServerId;
                if (_cursor.isNull(_cursorIndexOfServerId)) {
                    _tmpServerId = null;
                } else {
                    _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
                }
                _result.setServerId(_tmpServerId);
                final double _tmpLatitude;
                _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                _result.setLatitude(_tmpLatitude);
                final double _tmpLongitude;
                _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                _result.setLongitude(_tmpLongitude);
                final String _tmpMarkerContent;
                if (_cursor.isNull(_cursorIndexOfMarkerContent)) {
                    _tmpMarkerContent = null;
                } else {
                    _tmpMarkerContent = _cursor.getString(_cursorIndexOfMarkerContent);
                }
                _result.setMarkerContent(_tmpMarkerContent);
                final String _tmpOverlayName;
                if (_cursor.isNull(_cursorIndexOfOverlayName)) {
                    _tmpOverlayName = null;
                } else {
                    _tmpOverlayName = _cursor.getString(_cursorIndexOfOverlayName);
                }
                _result.setOverlayName(_tmpOverlayName);
                final String _tmpOfflineRegionUUID;
                if (_cursor.isNull(_cursorIndexOfOfflineRegionUUID)) {
                    _tmpOfflineRegionUUID = null;
                } else {
                    _tmpOfflineRegionUUID = _cursor.getString(_cursorIndexOfOfflineRegionUUID);
                }
                _result.setOfflineRegionUUID(_tmpOfflineRegionUUID);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Empty list: every column maps to a primitive or String, so no type converter is registered
    // for this DAO.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
