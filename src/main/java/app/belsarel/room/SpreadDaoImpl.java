/*
 * Keeps Spread rows, each giving a value for one exchange and code over the range `from` to `to`,
 * and reads single values back through Room. The two writes run inside a transaction, so a list
 * insert or an exchange-wide delete lands whole or not at all. Every lookup goes through
 * queryDouble, which binds the exchange, the code and, when given, a price, then returns the first
 * column of the first row. The insert adapter and the delete statement are compiled once per
 * instance and reused on every call.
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
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.app.belsarel.dao.SpreadDao;
import com.app.belsarel.entity.Spread;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room data access for the Spread table, in the shape of StockDaoImpl. The step lookups read one
 * value column and give 0 when no row matches.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SpreadDaoImpl implements SpreadDao {
    public final RoomDatabase __db;

    public final EntityInsertionAdapter<Spread> __insertionAdapterOfSpread;

    public final SharedSQLiteStatement __preparedStmtOfDeleteSpreadsByExchange;

    public SpreadDaoImpl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfSpread = new EntityInsertionAdapter<Spread>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                // nullif turns an id of 0 into NULL, so an entity with id 0 is not stored as id 0.
                // OR REPLACE removes a row that conflicts on a unique key and inserts the new one
                // instead of failing.
                return "INSERT OR REPLACE INTO `Spread` (`id`,`exchange`,`code`,`from`,`to`,`value`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement stmt, final Spread entity) {
                // The indexes follow the column list in createQuery, from 1 for id to 6 for value,
                // so both must change together.
                stmt.bindLong(1, entity.getId());
                stmt.bindString(2, entity.getExchange());
                stmt.bindLong(3, entity.getCode());
                stmt.bindDouble(4, entity.getFrom());
                stmt.bindDouble(5, entity.getTo());
                stmt.bindDouble(6, entity.getValue());
            }
        };
        this.__preparedStmtOfDeleteSpreadsByExchange = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                return "DELETE FROM Spread WHERE exchange = ?";
            }
        };
    }

    @Override
    public Object insertSpreads(final List<Spread> spread, Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // If insert throws on any element, setTransactionSuccessful is skipped and
                // endTransaction rolls back the whole list.
                __db.beginTransaction();
                try {
                    __insertionAdapterOfSpread.insert(spread);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object deleteSpreadsByExchange(final String exchange, Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The shared statement is acquired before the transaction and released in the
                // outer finally, so it goes back for reuse even when the delete throws.
                final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSpreadsByExchange.acquire();
                _stmt.bindString(1, exchange);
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
                    __preparedStmtOfDeleteSpreadsByExchange.release(_stmt);
                }
            }
        }, $completion);
    }

    @Override
    public Object getSpread(final String exchange, final int code, Continuation<? super Double> $completion) {
        // Of all rows for the exchange and code, this reads the value of the one with the largest
        // `to`, which is the top range.
        return queryDouble("SELECT value FROM Spread WHERE exchange = ? AND code = ? ORDER BY `to` DESC LIMIT 1", exchange, code, null, $completion);
    }

    @Override
    public Object deleteSpread(final String exchange, final int code, Continuation<? super Double> $completion) {
        // This reads, without changing the table, the value of the row with the smallest `from`
        // for the exchange and code, which is the bottom range.
        return queryDouble("SELECT value FROM Spread WHERE exchange = ? AND code = ? ORDER BY `from` ASC LIMIT 1", exchange, code, null, $completion);
    }

    @Override
    public Object updateSpreadValue(final String exchange, final int code, final double price, Continuation<? super Double> $completion) {
        // The match is half-open, from <= price < to. With ranges [0, 10) at 0.01 and [10, 50) at
        // 0.05, a price of 10 gives 0.05.
        return queryDouble("SELECT value FROM Spread WHERE exchange = ? AND code = ? AND `from` <= ? AND `to` > ? LIMIT 1", exchange, code, price, $completion);
    }

    @Override
    public Object updateLowerSpreadValue(final String exchange, final int code, final double price, Continuation<? super Double> $completion) {
        // The bounds are mirrored, from < price <= to. With the same ranges, a price of 10 gives
        // 0.01, so a price on a boundary falls into the lower range.
        return queryDouble("SELECT value FROM Spread WHERE exchange = ? AND code = ? AND `from` < ? AND `to` >= ? LIMIT 1", exchange, code, price, $completion);
    }

    @Override
    public Object existsSpread(final String exchange, final int code, Continuation<? super Double> $completion) {
        // MIN over no rows is NULL and IFNULL turns it into 0, so this query always returns
        // exactly one row.
        return queryDouble("SELECT IFNULL(MIN(`from`), 0) FROM Spread WHERE exchange = ? AND code = ?", exchange, code, null, $completion);
    }

    // Binds exchange and code, then the price twice when given, and reads the first column of the
    // first row.
    private Object queryDouble(final String _sql, final String exchange, final int code, final Double price,
            Continuation<? super Double> $completion) {
        // There are two placeholders without a price and four with one, because the price fills
        // both range bounds. The count must match the ? marks in the SQL.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, price == null ? 2 : 4);
        _statement.bindString(1, exchange);
        _statement.bindLong(2, code);
        if (price != null) {
            _statement.bindDouble(3, price);
            _statement.bindDouble(4, price);
        }
        // This lets Room cancel the running query when the calling coroutine is cancelled.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Double>() {
            @Override
            public Double call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // An empty result and a NULL value both give 0.0, the same as a stored 0.
                    if (_cursor.moveToFirst() && !_cursor.isNull(0)) {
                        return _cursor.getDouble(0);
                    }
                    return 0.0;
                } finally {
                    // The cursor is closed and the pooled query released even if reading throws.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }
}
