/*
 * Stores one optional version string per name in the Version table through Room. insertVersion
 * writes a row, getVersion reads the row for a name back into a Version, and deleteAllVersions
 * empties the table. All three run as suspend calls through CoroutinesRoom, and the two writes run
 * inside a transaction. The insert adapter and the DELETE statement are compiled once per instance
 * and reused.
 */
package app.belsarel.room;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.app.belsarel.dao.VersionDao;
import com.app.belsarel.entity.Version;

import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room data access for the Version table, in the shape of StockDaoImpl.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class VersionDaoImpl implements VersionDao {
    public final RoomDatabase __db;

    public final EntityInsertionAdapter<Version> __insertionAdapterOfVersion;

    public final SharedSQLiteStatement __preparedStmtOfDeleteAllVersions;

    public VersionDaoImpl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfVersion = new EntityInsertionAdapter<Version>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                // OR REPLACE removes a row that conflicts on a unique key and inserts the new one
                // instead of failing.
                return "INSERT OR REPLACE INTO `Version` (`name`,`version`) VALUES (?,?)";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement stmt, final Version entity) {
                stmt.bindString(1, entity.getName());
                // A null version is stored as SQL NULL. Name has no null branch, so it must not be
                // null.
                if (entity.getVersion() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, entity.getVersion());
                }
            }
        };
        this.__preparedStmtOfDeleteAllVersions = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                return "DELETE FROM Version";
            }
        };
    }

    @Override
    public Object insertVersion(final Version version, Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // If the insert throws, setTransactionSuccessful is skipped and endTransaction
                // rolls the insert back.
                __db.beginTransaction();
                try {
                    __insertionAdapterOfVersion.insert(version);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object getVersion(final String name, Continuation<? super Version> $completion) {
        final String _sql = "SELECT * FROM Version WHERE name = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindString(1, name);
        // This lets Room stop the query when the calling coroutine is cancelled. The false above
        // means this read runs outside a transaction.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Version>() {
            @Override
            public Version call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Columns are looked up by name because SELECT * returns them in table order.
                    // A missing column throws rather than being read from the wrong index.
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
                    final Version _result;
                    // Only the first row is read, and no row gives null to the caller.
                    if (_cursor.moveToFirst()) {
                        final String _tmpName = _cursor.getString(_cursorIndexOfName);
                        // A NULL version column is read back as null, matching how bind stores it.
                        final String _tmpVersion = _cursor.isNull(_cursorIndexOfVersion) ? null : _cursor.getString(_cursorIndexOfVersion);
                        _result = new Version(_tmpName, _tmpVersion);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // The cursor and the pooled query are released even if reading throws.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    @Override
    public Object deleteAllVersions(Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The statement is acquired outside the transaction and released in the outer
                // finally, so the shared statement is returned even if the delete throws.
                final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllVersions.acquire();
                try {
                    __db.beginTransaction();
                    try {
                        _stmt.executeUpdateDelete();
                        __db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        __db.endTransaction();
                    }
                } finally {
                    __preparedStmtOfDeleteAllVersions.release(_stmt);
                }
            }
        }, $completion);
    }
}
