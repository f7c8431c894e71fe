/*
 * Maps Stock objects to and from the Stock table. Writes go through statement adapters built once
 * in the constructor, and reads run SQL against the same database and turn each cursor row into a
 * Stock by column name. Each public operation except observeStocks wraps its work in a Callable
 * and hands it to CoroutinesRoom.execute, which runs it on Room's executor and resumes the Kotlin
 * continuation with the result. Writes ask for a transaction, and reads pass a cancellation
 * signal. observeStocks instead returns a Flow that reruns its query whenever the Stock table
 * changes. All 14 columns are bound and read as strings, and every column except myKey is
 * null-checked on the way in and out.
 */
package app.belsarel.room;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.app.belsarel.dao.StockDao;
import com.app.belsarel.entity.Stock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class StockDaoImpl implements StockDao {
    // The single database every adapter and query in this class runs against; the adapters receive
    // it in the constructor, and each Callable captures it through this field.
    public final RoomDatabase __db;
    
    // Holds the INSERT OR REPLACE statement for reuse. insert(List) binds one Stock at a time into
    // it and executes it once per element.
    public final EntityInsertionAdapter<Stock> __insertionAdapterOfStock;
    
    // Holds the DELETE-by-myKey statement. handleMultiple binds and executes it once per Stock
    // passed to delete.
    public final EntityDeletionOrUpdateAdapter<Stock> __deleteAdapterOfStock;
    
    public final EntityDeletionOrUpdateAdapter<Stock> __updateAdapterOfStock;
    
    // Builds the adapters around the given database and runs no SQL itself. Each adapter pairs a
    // createQuery that supplies its SQL with a bind that fills the placeholders from one Stock.
    public StockDaoImpl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        // Writes all 14 columns. insertStocks uses it directly, and upsertStocks uses it through
        // insertStocks.
        this.__insertionAdapterOfStock = new EntityInsertionAdapter<Stock>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                // On a conflict with a unique or primary-key constraint, SQLite removes the old
                // row and inserts this one, so writing a Stock whose key already exists overwrites
                // the row rather than failing. The order of the column list fixes the placeholder
                // positions that bind uses below.
                return "INSERT OR REPLACE INTO `Stock` (`myKey`,`currency`,`enName`,`scName`,`tcName`,`exchange`,`marginPercent`,`symbol`,`stockStatus`,`chineseFirstSpell`,`chineseSpell`,`status`,`symbolType`,`symbolId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
            
            @Override
            protected void bind(@NonNull final SupportSQLiteStatement stmt, final Stock entity) {
                // myKey goes to position 1 with no null check, unlike the other thirteen columns,
                // so every Stock written here is expected to carry a key. Positions 2 to 14 follow
                // the column list in createQuery.
                stmt.bindString(1, entity.getMyKey());
                // A null property is bound as SQL NULL rather than skipped. Replacing an existing
                // row therefore clears any column whose property is null on the new Stock.
                if (entity.getCurrency() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, entity.getCurrency());
                }
                if (entity.getEnName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, entity.getEnName());
                }
                if (entity.getScName() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, entity.getScName());
                }
                if (entity.getTcName() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, entity.getTcName());
                }
                if (entity.getExchange() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, entity.getExchange());
                }
                if (entity.getMarginPercent() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, entity.getMarginPercent());
                }
                if (entity.getSymbol() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, entity.getSymbol());
                }
                if (entity.getStockStatus() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, entity.getStockStatus());
                }
                if (entity.getChineseFirstSpell() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, entity.getChineseFirstSpell());
                }
                if (entity.getChineseSpell() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, entity.getChineseSpell());
                }
                if (entity.getStatus() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, entity.getStatus());
                }
                if (entity.getSymbolType() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, entity.getSymbolType());
                }
                // Position 14 is the last placeholder in createQuery. Adding a column means
                // extending the column list, the VALUES list and this bind sequence together, or
                // positions shift.
                if (entity.getSymbolId() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, entity.getSymbolId());
                }
            }
        };
        // Removes rows by key alone. The delete method uses it for a list of stocks.
        this.__deleteAdapterOfStock = new EntityDeletionOrUpdateAdapter<Stock>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                // Matching is on myKey only, so two Stock objects with the same key delete the
                // same row whatever their other fields hold.
                return "DELETE FROM `Stock` WHERE `myKey` = ?";
            }
            
            @Override
            protected void bind(@NonNull final SupportSQLiteStatement stmt, final Stock entity) {
                // Only the key is bound; every other property of the entity is ignored for
                // deletion.
                stmt.bindString(1, entity.getMyKey());
            }
        };
        this.__updateAdapterOfStock = new EntityDeletionOrUpdateAdapter<Stock>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                return "UPDATE OR REPLACE `Stock` SET `myKey` = ?,`currency` = ?,`enName` = ?,`scName` = ?,`tcName` = ?,`exchange` = ?,`marginPercent` = ?,`symbol` = ?,`stockStatus` = ?,`chineseFirstSpell` = ?,`chineseSpell` = ?,`status` = ?,`symbolType` = ?,`symbolId` = ? WHERE `myKey` = ?";
            }
            
            @Override
            protected void bind(@NonNull final SupportSQLiteStatement stmt, final Stock entity) {
                stmt.bindString(1, entity.getMyKey());
                if (entity.getCurrency() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, entity.getCurrency());
                }
                if (entity.getEnName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, entity.getEnName());
                }
                if (entity.getScName() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, entity.getScName());
                }
                if (entity.getTcName() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, entity.getTcName());
                }
                if (entity.getExchange() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, entity.getExchange());
                }
                if (entity.getMarginPercent() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, entity.getMarginPercent());
                }
                if (entity.getSymbol() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, entity.getSymbol());
                }
                if (entity.getStockStatus() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, entity.getStockStatus());
                }
                if (entity.getChineseFirstSpell() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, entity.getChineseFirstSpell());
                }
                if (entity.getChineseSpell() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, entity.getChineseSpell());
                }
                if (entity.getStatus() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, entity.getStatus());
                }
                if (entity.getSymbolType() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, entity.getSymbolType());
                }
                if (entity.getSymbolId() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, entity.getSymbolId());
                }
                stmt.bindString(15, entity.getMyKey());
            }
        };
    }
    
    // This DAO needs no type converters.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
    
    // Inserts the whole list as one transactional unit. The returned Object is what a Kotlin
    // suspend function gives a Java caller: either the suspension marker or the finished result,
    // delivered through $completion.
    @Override
    public Object insertStocks(final List<Stock> stocks, Continuation<? super Unit> $completion) {
        // The true flag asks CoroutinesRoom to run the Callable within a transaction context on
        // Room's write path.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The explicit transaction makes the batch atomic. With three stocks, if the third
                // insert throws, setTransactionSuccessful is never reached, and endTransaction
                // rolls back the first two as well.
                __db.beginTransaction();
                try {
                    __insertionAdapterOfStock.insert(stocks);
                    // Marking success must come after every insert and before endTransaction;
                    // without it, the finally block would roll back even a fully successful batch.
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    // Runs on both success and failure, so the transaction is closed whether the
                    // batch commits or throws.
                    __db.endTransaction();
                }
            }
        }, $completion);
    }
    
    @Override
    public Object upsertStocks(final List<Stock> stock, Continuation<? super Unit> $completion) {
        // Delegates to insertStocks, whose INSERT OR REPLACE already overwrites rows with matching
        // keys. Both methods therefore have the same effect, the same transaction and the same
        // completion.
        return insertStocks(stock, $completion);
    }
    
    @Override
    public Object delete(final List<Stock> productList, Continuation<? super Unit> $completion) {
        // Deletes the listed stocks in one transaction, following the same begin, mark-successful,
        // end pattern as insertStocks, so a failure part-way leaves every row in place.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    // Issues one DELETE per element. A stock whose key has no row matches nothing
                    // and raises no error, and the count of deleted rows that handleMultiple
                    // returns is not used.
                    __deleteAdapterOfStock.handleMultiple(productList);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }
    
    // Looks up one stock by symbolId and exchange. The arguments are bound on the calling thread
    // before dispatch, so the Callable only executes the query and maps the row.
    @Override
    public Object getStock(final String symbolId, final String exchange,
            Continuation<? super Stock> $completion) {
        final String _sql = "Select * From Stock where symbolId = ? and exchange = ? ";
        // Takes a pooled query object sized for two arguments. The finally block in call returns
        // it to the pool once the cursor is closed.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindString(_argIndex, symbolId);
        _argIndex = 2;
        _statement.bindString(_argIndex, exchange);
        // Lets CoroutinesRoom abort the running SQLite query if the calling coroutine is cancelled
        // while the read is in progress.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // The false flag runs this single read without a transaction.
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Stock>() {
            @Override
            public Stock call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Lookups use the OrThrow form because SELECT * on Stock should yield every
                    // mapped column. A table missing one of them fails here instead of producing a
                    // partially filled Stock.
                    final int _cursorIndexOfMyKey = CursorUtil.getColumnIndexOrThrow(_cursor, "myKey");
                    final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
                    final int _cursorIndexOfEnName = CursorUtil.getColumnIndexOrThrow(_cursor, "enName");
                    final int _cursorIndexOfScName = CursorUtil.getColumnIndexOrThrow(_cursor, "scName");
                    final int _cursorIndexOfTcName = CursorUtil.getColumnIndexOrThrow(_cursor, "tcName");
                    final int _cursorIndexOfExchange = CursorUtil.getColumnIndexOrThrow(_cursor, "exchange");
                    final int _cursorIndexOfMarginPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "marginPercent");
                    final int _cursorIndexOfSymbol = CursorUtil.getColumnIndexOrThrow(_cursor, "symbol");
                    final int _cursorIndexOfStockStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "stockStatus");
                    final int _cursorIndexOfChineseFirstSpell = CursorUtil.getColumnIndexOrThrow(_cursor, "chineseFirstSpell");
                    final int _cursorIndexOfChineseSpell = CursorUtil.getColumnIndexOrThrow(_cursor, "chineseSpell");
                    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                    final int _cursorIndexOfSymbolType = CursorUtil.getColumnIndexOrThrow(_cursor, "symbolType");
                    final int _cursorIndexOfSymbolId = CursorUtil.getColumnIndexOrThrow(_cursor, "symbolId");
                    final Stock _result;
                    // Only the first row is used. When several rows share the symbolId and
                    // exchange, the rest are ignored; when none match, the continuation receives
                    // null.
                    if (_cursor.moveToFirst()) {
                        final String _tmpMyKey;
                        // myKey is read without an isNull test, matching the write path, which
                        // binds it unconditionally.
                        _tmpMyKey = _cursor.getString(_cursorIndexOfMyKey);
                        final String _tmpCurrency;
                        // Each nullable column is tested with isNull first, so an SQL NULL becomes
                        // a Java null for that property.
                        if (_cursor.isNull(_cursorIndexOfCurrency)) {
                            _tmpCurrency = null;
                        } else {
                            _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
                        }
                        final String _tmpEnName;
                        if (_cursor.isNull(_cursorIndexOfEnName)) {
                            _tmpEnName = null;
                        } else {
                            _tmpEnName = _cursor.getString(_cursorIndexOfEnName);
                        }
                        final String _tmpScName;
                        if (_cursor.isNull(_cursorIndexOfScName)) {
                            _tmpScName = null;
                        } else {
                            _tmpScName = _cursor.getString(_cursorIndexOfScName);
                        }
                        final String _tmpTcName;
                        if (_cursor.isNull(_cursorIndexOfTcName)) {
                            _tmpTcName = null;
                        } else {
                            _tmpTcName = _cursor.getString(_cursorIndexOfTcName);
                        }
                        final String _tmpExchange;
                        if (_cursor.isNull(_cursorIndexOfExchange)) {
                            _tmpExchange = null;
                        } else {
                            _tmpExchange = _cursor.getString(_cursorIndexOfExchange);
                        }
                        final String _tmpMarginPercent;
                        if (_cursor.isNull(_cursorIndexOfMarginPercent)) {
                            _tmpMarginPercent = null;
                        } else {
                            _tmpMarginPercent = _cursor.getString(_cursorIndexOfMarginPercent);
                        }
                        final String _tmpSymbol;
                        if (_cursor.isNull(_cursorIndexOfSymbol)) {
                            _tmpSymbol = null;
                        } else {
                            _tmpSymbol = _cursor.getString(_cursorIndexOfSymbol);
                        }
                        final String _tmpStockStatus;
                        if (_cursor.isNull(_cursorIndexOfStockStatus)) {
                            _tmpStockStatus = null;
                        } else {
                            _tmpStockStatus = _cursor.getString(_cursorIndexOfStockStatus);
                        }
                        final String _tmpChineseFirstSpell;
                        if (_cursor.isNull(_cursorIndexOfChineseFirstSpell)) {
                            _tmpChineseFirstSpell = null;
                        } else {
                            _tmpChineseFirstSpell = _cursor.getString(_cursorIndexOfChineseFirstSpell);
                        }
                        final String _tmpChineseSpell;
                        if (_cursor.isNull(_cursorIndexOfChineseSpell)) {
                            _tmpChineseSpell = null;
                        } else {
                            _tmpChineseSpell = _cursor.getString(_cursorIndexOfChineseSpell);
                        }
                        final String _tmpStatus;
                        if (_cursor.isNull(_cursorIndexOfStatus)) {
                            _tmpStatus = null;
                        } else {
                            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                        }
                        final String _tmpSymbolType;
                        if (_cursor.isNull(_cursorIndexOfSymbolType)) {
                            _tmpSymbolType = null;
                        } else {
                            _tmpSymbolType = _cursor.getString(_cursorIndexOfSymbolType);
                        }
                        final String _tmpSymbolId;
                        if (_cursor.isNull(_cursorIndexOfSymbolId)) {
                            _tmpSymbolId = null;
                        } else {
                            _tmpSymbolId = _cursor.getString(_cursorIndexOfSymbolId);
                        }
                        // Arguments follow the table's column order. All fourteen are Strings
                        // passed by position, so reordering either this call or Stock's
                        // constructor would still compile but swap field values.
                        _result = new Stock(_tmpMyKey,_tmpCurrency,_tmpEnName,_tmpScName,_tmpTcName,_tmpExchange,_tmpMarginPercent,_tmpSymbol,_tmpStockStatus,_tmpChineseFirstSpell,_tmpChineseSpell,_tmpStatus,_tmpSymbolType,_tmpSymbolId);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // The cursor is closed before the statement goes back to the pool. Both steps
                    // run even when mapping throws, for example when a column lookup fails.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }
    
    // Reads only and changes no rows. It returns every stored Stock whose myKey appears in
    // myKeyList.
    @Override
    public Object deleteStocks(final List<String> myKeyList,
            Continuation<? super List<Stock>> $completion) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // The IN list gets one placeholder per key. For keys a, b and c the SQL becomes SELECT *
        // FROM Stock WHERE myKey IN (?,?,?) and _argCount is 3.
        _stringBuilder.append("SELECT * FROM Stock WHERE myKey IN (");
        final int _inputSize = myKeyList.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // The query has no placeholders outside the IN list, so the argument count equals the list
        // size.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Binding follows list order starting at index 1. A key repeated in the list is bound
        // twice, but IN still matches each row once, so duplicates do not duplicate rows in the
        // result.
        for (String _item : myKeyList) {
            _statement.bindString(_argIndex, _item);
            _argIndex++;
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Stock>>() {
            @Override
            public List<Stock> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfMyKey = CursorUtil.getColumnIndexOrThrow(_cursor, "myKey");
                    final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
                    final int _cursorIndexOfEnName = CursorUtil.getColumnIndexOrThrow(_cursor, "enName");
                    final int _cursorIndexOfScName = CursorUtil.getColumnIndexOrThrow(_cursor, "scName");
                    final int _cursorIndexOfTcName = CursorUtil.getColumnIndexOrThrow(_cursor, "tcName");
                    final int _cursorIndexOfExchange = CursorUtil.getColumnIndexOrThrow(_cursor, "exchange");
                    final int _cursorIndexOfMarginPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "marginPercent");
                    final int _cursorIndexOfSymbol = CursorUtil.getColumnIndexOrThrow(_cursor, "symbol");
                    final int _cursorIndexOfStockStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "stockStatus");
                    final int _cursorIndexOfChineseFirstSpell = CursorUtil.getColumnIndexOrThrow(_cursor, "chineseFirstSpell");
                    final int _cursorIndexOfChineseSpell = CursorUtil.getColumnIndexOrThrow(_cursor, "chineseSpell");
                    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                    final int _cursorIndexOfSymbolType = CursorUtil.getColumnIndexOrThrow(_cursor, "symbolType");
                    final int _cursorIndexOfSymbolId = CursorUtil.getColumnIndexOrThrow(_cursor, "symbolId");
                    // The list is presized from the row count. Rows come back in whatever order
                    // SQLite returns them, not in the order of myKeyList, because the query has no
                    // ORDER BY.
                    final List<Stock> _result = new ArrayList<Stock>(_cursor.getCount());
                    // moveToNext starts before the first row, so a query matching nothing yields
                    // an empty list rather than null.
                    while (_cursor.moveToNext()) {
                        final Stock _item_1;
                        final String _tmpMyKey;
                        _tmpMyKey = _cursor.getString(_cursorIndexOfMyKey);
                        final String _tmpCurrency;
                        if (_cursor.isNull(_cursorIndexOfCurrency)) {
                            _tmpCurrency = null;
                        } else {
                            _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
                        }
                        final String _tmpEnName;
                        if (_cursor.isNull(_cursorIndexOfEnName)) {
                            _tmpEnName = null;
                        } else {
                            _tmpEnName = _cursor.getString(_cursorIndexOfEnName);
                        }
                        final String _tmpScName;
                        if (_cursor.isNull(_cursorIndexOfScName)) {
                            _tmpScName = null;
                        } else {
                            _tmpScName = _cursor.getString(_cursorIndexOfScName);
                        }
                        final String _tmpTcName;
                        if (_cursor.isNull(_cursorIndexOfTcName)) {
                            _tmpTcName = null;
                        } else {
                            _tmpTcName = _cursor.getString(_cursorIndexOfTcName);
                        }
                        final String _tmpExchange;
                        if (_cursor.isNull(_cursorIndexOfExchange)) {
                            _tmpExchange = null;
                        } else {
                            _tmpExchange = _cursor.getString(_cursorIndexOfExchange);
                        }
                        final String _tmpMarginPercent;
                        if (_cursor.isNull(_cursorIndexOfMarginPercent)) {
                            _tmpMarginPercent = null;
                        } else {
                            _tmpMarginPercent = _cursor.getString(_cursorIndexOfMarginPercent);
                        }
                        final String _tmpSymbol;
                        if (_cursor.isNull(_cursorIndexOfSymbol)) {
                            _tmpSymbol = null;
                        } else {
                            _tmpSymbol = _cursor.getString(_cursorIndexOfSymbol);
                        }
                        final String _tmpStockStatus;
                        if (_cursor.isNull(_cursorIndexOfStockStatus)) {
                            _tmpStockStatus = null;
                        } else {
                            _tmpStockStatus = _cursor.getString(_cursorIndexOfStockStatus);
                        }
                        final String _tmpChineseFirstSpell;
                        if (_cursor.isNull(_cursorIndexOfChineseFirstSpell)) {
                            _tmpChineseFirstSpell = null;
                        } else {
                            _tmpChineseFirstSpell = _cursor.getString(_cursorIndexOfChineseFirstSpell);
                        }
                        final String _tmpChineseSpell;
                        if (_cursor.isNull(_cursorIndexOfChineseSpell)) {
                            _tmpChineseSpell = null;
                        } else {
                            _tmpChineseSpell = _cursor.getString(_cursorIndexOfChineseSpell);
                        }
                        final String _tmpStatus;
                        if (_cursor.isNull(_cursorIndexOfStatus)) {
                            _tmpStatus = null;
                        } else {
                            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                        }
                        final String _tmpSymbolType;
                        if (_cursor.isNull(_cursorIndexOfSymbolType)) {
                            _tmpSymbolType = null;
                        } else {
                            _tmpSymbolType = _cursor.getString(_cursorIndexOfSymbolType);
                        }
                        final String _tmpSymbolId;
                        if (_cursor.isNull(_cursorIndexOfSymbolId)) {
                            _tmpSymbolId = null;
                        } else {
                            _tmpSymbolId = _cursor.getString(_cursorIndexOfSymbolId);
                        }
                        _item_1 = new Stock(_tmpMyKey,_tmpCurrency,_tmpEnName,_tmpScName,_tmpTcName,_tmpExchange,_tmpMarginPercent,_tmpSymbol,_tmpStockStatus,_tmpChineseFirstSpell,_tmpChineseSpell,_tmpStatus,_tmpSymbolType,_tmpSymbolId);
                        _result.add(_item_1);
                    }
                    return _result;
                } finally {
                    // Cleanup mirrors getStock: the cursor is closed, then the pooled statement is
                    // released, on both normal return and exception.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }
    
    // Also reads only. It finds a stock by symbol and exchange and returns the first match, or
    // null when no row matches.
    @Override
    public Object deleteStock(final String symbol, final String exchange,
            Continuation<? super Stock> $completion) {
        // Filters on symbol, where getStock filters on symbolId. The binding, single-row mapping
        // and release steps are otherwise the same.
        final String _sql = "Select * From Stock where symbol = ? and exchange = ? ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindString(_argIndex, symbol);
        _argIndex = 2;
        _statement.bindString(_argIndex, exchange);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Stock>() {
            @Override
            public Stock call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfMyKey = CursorUtil.getColumnIndexOrThrow(_cursor, "myKey");
                    final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
                    final int _cursorIndexOfEnName = CursorUtil.getColumnIndexOrThrow(_cursor, "enName");
                    final int _cursorIndexOfScName = CursorUtil.getColumnIndexOrThrow(_cursor, "scName");
                    final int _cursorIndexOfTcName = CursorUtil.getColumnIndexOrThrow(_cursor, "tcName");
                    final int _cursorIndexOfExchange = CursorUtil.getColumnIndexOrThrow(_cursor, "exchange");
                    final int _cursorIndexOfMarginPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "marginPercent");
                    final int _cursorIndexOfSymbol = CursorUtil.getColumnIndexOrThrow(_cursor, "symbol");
                    final int _cursorIndexOfStockStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "stockStatus");
                    final int _cursorIndexOfChineseFirstSpell = CursorUtil.getColumnIndexOrThrow(_cursor, "chineseFirstSpell");
                    final int _cursorIndexOfChineseSpell = CursorUtil.getColumnIndexOrThrow(_cursor, "chineseSpell");
                    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                    final int _cursorIndexOfSymbolType = CursorUtil.getColumnIndexOrThrow(_cursor, "symbolType");
                    final int _cursorIndexOfSymbolId = CursorUtil.getColumnIndexOrThrow(_cursor, "symbolId");
                    final Stock _result;
                    // As in getStock, only the first matching row becomes the result; any later
                    // rows with the same symbol and exchange are ignored.
                    if (_cursor.moveToFirst()) {
                        final String _tmpMyKey;
                        _tmpMyKey = _cursor.getString(_cursorIndexOfMyKey);
                        final String _tmpCurrency;
                        if (_cursor.isNull(_cursorIndexOfCurrency)) {
                            _tmpCurrency = null;
                        } else {
                            _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
                        }
                        final String _tmpEnName;
                        if (_cursor.isNull(_cursorIndexOfEnName)) {
                            _tmpEnName = null;
                        } else {
                            _tmpEnName = _cursor.getString(_cursorIndexOfEnName);
                        }
                        final String _tmpScName;
                        if (_cursor.isNull(_cursorIndexOfScName)) {
                            _tmpScName = null;
                        } else {
                            _tmpScName = _cursor.getString(_cursorIndexOfScName);
                        }
                        final String _tmpTcName;
                        if (_cursor.isNull(_cursorIndexOfTcName)) {
                            _tmpTcName = null;
                        } else {
                            _tmpTcName = _cursor.getString(_cursorIndexOfTcName);
                        }
                        final String _tmpExchange;
                        if (_cursor.isNull(_cursorIndexOfExchange)) {
                            _tmpExchange = null;
                        } else {
                            _tmpExchange = _cursor.getString(_cursorIndexOfExchange);
                        }
                        final String _tmpMarginPercent;
                        if (_cursor.isNull(_cursorIndexOfMarginPercent)) {
                            _tmpMarginPercent = null;
                        } else {
                            _tmpMarginPercent = _cursor.getString(_cursorIndexOfMarginPercent);
                        }
                        final String _tmpSymbol;
                        if (_cursor.isNull(_cursorIndexOfSymbol)) {
                            _tmpSymbol = null;
                        } else {
                            _tmpSymbol = _cursor.getString(_cursorIndexOfSymbol);
                        }
                        final String _tmpStockStatus;
                        if (_cursor.isNull(_cursorIndexOfStockStatus)) {
                            _tmpStockStatus = null;
                        } else {
                            _tmpStockStatus = _cursor.getString(_cursorIndexOfStockStatus);
                        }
                        final String _tmpChineseFirstSpell;
                        if (_cursor.isNull(_cursorIndexOfChineseFirstSpell)) {
                            _tmpChineseFirstSpell = null;
                        } else {
                            _tmpChineseFirstSpell = _cursor.getString(_cursorIndexOfChineseFirstSpell);
                        }
                        final String _tmpChineseSpell;
                        if (_cursor.isNull(_cursorIndexOfChineseSpell)) {
                            _tmpChineseSpell = null;
                        } else {
                            _tmpChineseSpell = _cursor.getString(_cursorIndexOfChineseSpell);
                        }
                        final String _tmpStatus;
                        if (_cursor.isNull(_cursorIndexOfStatus)) {
                            _tmpStatus = null;
                        } else {
                            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                        }
                        final String _tmpSymbolType;
                        if (_cursor.isNull(_cursorIndexOfSymbolType)) {
                            _tmpSymbolType = null;
                        } else {
                            _tmpSymbolType = _cursor.getString(_cursorIndexOfSymbolType);
                        }
                        final String _tmpSymbolId;
                        if (_cursor.isNull(_cursorIndexOfSymbolId)) {
                            _tmpSymbolId = null;
                        } else {
                            _tmpSymbolId = _cursor.getString(_cursorIndexOfSymbolId);
                        }
                        _result = new Stock(_tmpMyKey,_tmpCurrency,_tmpEnName,_tmpScName,_tmpTcName,_tmpExchange,_tmpMarginPercent,_tmpSymbol,_tmpStockStatus,_tmpChineseFirstSpell,_tmpChineseSpell,_tmpStatus,_tmpSymbolType,_tmpSymbolId);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // Runs whether mapping succeeded or threw, so the cursor is closed and the
                    // pooled statement is returned on every exit from call.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }
    
    // Unlike the other reads, this returns a Flow immediately without suspending. The SQL and its
    // arguments are fixed from myKeyList at call time, so a different key set needs a new call and
    // a new Flow.
    @Override
    public Flow<List<Stock>> observeStocks(final List<String> myKeyList) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM Stock WHERE myKey IN (");
        final int _inputSize = myKeyList.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        // Acquired once and kept for the life of the Flow; every rerun of the Callable executes
        // this same bound statement.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (String _item : myKeyList) {
            _statement.bindString(_argIndex, _item);
            _argIndex++;
        }
        // The table array tells Room which table to watch. Each time Stock is invalidated by a
        // write through this database, the Callable runs again and a fresh list is emitted. The
        // false flag means no transaction around each read.
        return CoroutinesRoom.createFlow(__db, false, new String[] {"Stock"}, new Callable<List<Stock>>() {
            @Override
            public List<Stock> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfMyKey = CursorUtil.getColumnIndexOrThrow(_cursor, "myKey");
                    final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
                    final int _cursorIndexOfEnName = CursorUtil.getColumnIndexOrThrow(_cursor, "enName");
                    final int _cursorIndexOfScName = CursorUtil.getColumnIndexOrThrow(_cursor, "scName");
                    final int _cursorIndexOfTcName = CursorUtil.getColumnIndexOrThrow(_cursor, "tcName");
                    final int _cursorIndexOfExchange = CursorUtil.getColumnIndexOrThrow(_cursor, "exchange");
                    final int _cursorIndexOfMarginPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "marginPercent");
                    final int _cursorIndexOfSymbol = CursorUtil.getColumnIndexOrThrow(_cursor, "symbol");
                    final int _cursorIndexOfStockStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "stockStatus");
                    final int _cursorIndexOfChineseFirstSpell = CursorUtil.getColumnIndexOrThrow(_cursor, "chineseFirstSpell");
                    final int _cursorIndexOfChineseSpell = CursorUtil.getColumnIndexOrThrow(_cursor, "chineseSpell");
                    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                    final int _cursorIndexOfSymbolType = CursorUtil.getColumnIndexOrThrow(_cursor, "symbolType");
                    final int _cursorIndexOfSymbolId = CursorUtil.getColumnIndexOrThrow(_cursor, "symbolId");
                    // As in deleteStocks, the result is presized from the row count, comes back in
                    // SQLite's row order, and is empty rather than null when nothing matches.
                    final List<Stock> _result = new ArrayList<Stock>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Stock _item_1;
                        final String _tmpMyKey;
                        _tmpMyKey = _cursor.getString(_cursorIndexOfMyKey);
                        final String _tmpCurrency;
                        if (_cursor.isNull(_cursorIndexOfCurrency)) {
                            _tmpCurrency = null;
                        } else {
                            _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
                        }
                        final String _tmpEnName;
                        if (_cursor.isNull(_cursorIndexOfEnName)) {
                            _tmpEnName = null;
                        } else {
                            _tmpEnName = _cursor.getString(_cursorIndexOfEnName);
                        }
                        final String _tmpScName;
                        if (_cursor.isNull(_cursorIndexOfScName)) {
                            _tmpScName = null;
                        } else {
                            _tmpScName = _cursor.getString(_cursorIndexOfScName);
                        }
                        final String _tmpTcName;
                        if (_cursor.isNull(_cursorIndexOfTcName)) {
                            _tmpTcName = null;
                        } else {
                            _tmpTcName = _cursor.getString(_cursorIndexOfTcName);
                        }
                        final String _tmpExchange;
                        if (_cursor.isNull(_cursorIndexOfExchange)) {
                            _tmpExchange = null;
                        } else {
                            _tmpExchange = _cursor.getString(_cursorIndexOfExchange);
                        }
                        final String _tmpMarginPercent;
                        if (_cursor.isNull(_cursorIndexOfMarginPercent)) {
                            _tmpMarginPercent = null;
                        } else {
                            _tmpMarginPercent = _cursor.getString(_cursorIndexOfMarginPercent);
                        }
                        final String _tmpSymbol;
                        if (_cursor.isNull(_cursorIndexOfSymbol)) {
                            _tmpSymbol = null;
                        } else {
                            _tmpSymbol = _cursor.getString(_cursorIndexOfSymbol);
                        }
                        final String _tmpStockStatus;
                        if (_cursor.isNull(_cursorIndexOfStockStatus)) {
                            _tmpStockStatus = null;
                        } else {
                            _tmpStockStatus = _cursor.getString(_cursorIndexOfStockStatus);
                        }
                        final String _tmpChineseFirstSpell;
                        if (_cursor.isNull(_cursorIndexOfChineseFirstSpell)) {
                            _tmpChineseFirstSpell = null;
                        } else {
                            _tmpChineseFirstSpell = _cursor.getString(_cursorIndexOfChineseFirstSpell);
                        }
                        final String _tmpChineseSpell;
                        if (_cursor.isNull(_cursorIndexOfChineseSpell)) {
                            _tmpChineseSpell = null;
                        } else {
                            _tmpChineseSpell = _cursor.getString(_cursorIndexOfChineseSpell);
                        }
                        final String _tmpStatus;
                        if (_cursor.isNull(_cursorIndexOfStatus)) {
                            _tmpStatus = null;
                        } else {
                            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                        }
                        final String _tmpSymbolType;
                        if (_cursor.isNull(_cursorIndexOfSymbolType)) {
                            _tmpSymbolType = null;
                        } else {
                            _tmpSymbolType = _cursor.getString(_cursorIndexOfSymbolType);
                        }
                        final String _tmpSymbolId;
                        if (_cursor.isNull(_cursorIndexOfSymbolId)) {
                            _tmpSymbolId = null;
                        } else {
                            _tmpSymbolId = _cursor.getString(_cursorIndexOfSymbolId);
                        }
                        _item_1 = new Stock(_tmpMyKey,_tmpCurrency,_tmpEnName,_tmpScName,_tmpTcName,_tmpExchange,_tmpMarginPercent,_tmpSymbol,_tmpStockStatus,_tmpChineseFirstSpell,_tmpChineseSpell,_tmpStatus,_tmpSymbolType,_tmpSymbolId);
                        _result.add(_item_1);
                    }
                    return _result;
                } finally {
                    // Only the cursor is closed here. The statement has to survive, because the
                    // same bound query runs again on every invalidation.
                    _cursor.close();
                }
            }

            // The pooled statement is returned only when this Callable becomes unreachable and its
            // finalizer runs, since the Callable may execute any number of times while the Flow is
            // collected.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }
    
    // Runs a query built by the caller and maps its rows with readStock, which tolerates absent
    // columns, so the query may select any subset of the Stock columns. Only the cursor is closed
    // here; the query object is left to the caller.
    @Override
    public Object rawQuery(final SupportSQLiteQuery query, Continuation<? super List<Stock>> $completion) {
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Stock>>() {
            @Override
            public List<Stock> call() throws Exception {
                // Any arguments come from the SupportSQLiteQuery itself, since this method binds
                // nothing of its own.
                final Cursor _cursor = DBUtil.query(__db, query, false, null);
                try {
                    final List<Stock> _result = new ArrayList<Stock>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Stock _item;
                        // readStock looks up the column indexes again for each row, and every
                        // column missing from the query's result yields a null property.
                        _item = readStock(_cursor);
                        _result.add(_item);
                    }
                    // A query matching no rows returns an empty list.
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
        }, $completion);
    }
    
    // Builds a Stock from the current row; columns missing from the cursor are read as null.
    public final Stock readStock(Cursor _cursor) {
        // getColumnIndex returns -1 for an absent column instead of throwing, and each field below
        // checks for -1 before touching the cursor.
        final int _cursorIndexOfMyKey = CursorUtil.getColumnIndex(_cursor, "myKey");
        final int _cursorIndexOfCurrency = CursorUtil.getColumnIndex(_cursor, "currency");
        final int _cursorIndexOfEnName = CursorUtil.getColumnIndex(_cursor, "enName");
        final int _cursorIndexOfScName = CursorUtil.getColumnIndex(_cursor, "scName");
        final int _cursorIndexOfTcName = CursorUtil.getColumnIndex(_cursor, "tcName");
        final int _cursorIndexOfExchange = CursorUtil.getColumnIndex(_cursor, "exchange");
        final int _cursorIndexOfMarginPercent = CursorUtil.getColumnIndex(_cursor, "marginPercent");
        final int _cursorIndexOfSymbol = CursorUtil.getColumnIndex(_cursor, "symbol");
        final int _cursorIndexOfStockStatus = CursorUtil.getColumnIndex(_cursor, "stockStatus");
        final int _cursorIndexOfChineseFirstSpell = CursorUtil.getColumnIndex(_cursor, "chineseFirstSpell");
        final int _cursorIndexOfChineseSpell = CursorUtil.getColumnIndex(_cursor, "chineseSpell");
        final int _cursorIndexOfStatus = CursorUtil.getColumnIndex(_cursor, "status");
        final int _cursorIndexOfSymbolType = CursorUtil.getColumnIndex(_cursor, "symbolType");
        final int _cursorIndexOfSymbolId = CursorUtil.getColumnIndex(_cursor, "symbolId");
        // myKey is the only field without an isNull test: a present column is read directly, and
        // an absent one becomes null. For a query such as SELECT symbol, exchange FROM Stock,
        // every property except symbol and exchange comes out null, myKey included.
        final String _tmpMyKey = _cursorIndexOfMyKey == -1 ? null : _cursor.getString(_cursorIndexOfMyKey);
        // The -1 test comes first in the short-circuit OR, so isNull and getString are never
        // called with a missing index.
        final String _tmpCurrency = _cursorIndexOfCurrency == -1 || _cursor.isNull(_cursorIndexOfCurrency) ? null : _cursor.getString(_cursorIndexOfCurrency);
        final String _tmpEnName = _cursorIndexOfEnName == -1 || _cursor.isNull(_cursorIndexOfEnName) ? null : _cursor.getString(_cursorIndexOfEnName);
        final String _tmpScName = _cursorIndexOfScName == -1 || _cursor.isNull(_cursorIndexOfScName) ? null : _cursor.getString(_cursorIndexOfScName);
        final String _tmpTcName = _cursorIndexOfTcName == -1 || _cursor.isNull(_cursorIndexOfTcName) ? null : _cursor.getString(_cursorIndexOfTcName);
        final String _tmpExchange = _cursorIndexOfExchange == -1 || _cursor.isNull(_cursorIndexOfExchange) ? null : _cursor.getString(_cursorIndexOfExchange);
        final String _tmpMarginPercent = _cursorIndexOfMarginPercent == -1 || _cursor.isNull(_cursorIndexOfMarginPercent) ? null : _cursor.getString(_cursorIndexOfMarginPercent);
        final String _tmpSymbol = _cursorIndexOfSymbol == -1 || _cursor.isNull(_cursorIndexOfSymbol) ? null : _cursor.getString(_cursorIndexOfSymbol);
        final String _tmpStockStatus = _cursorIndexOfStockStatus == -1 || _cursor.isNull(_cursorIndexOfStockStatus) ? null : _cursor.getString(_cursorIndexOfStockStatus);
        final String _tmpChineseFirstSpell = _cursorIndexOfChineseFirstSpell == -1 || _cursor.isNull(_cursorIndexOfChineseFirstSpell) ? null : _cursor.getString(_cursorIndexOfChineseFirstSpell);
        final String _tmpChineseSpell = _cursorIndexOfChineseSpell == -1 || _cursor.isNull(_cursorIndexOfChineseSpell) ? null : _cursor.getString(_cursorIndexOfChineseSpell);
        final String _tmpStatus = _cursorIndexOfStatus == -1 || _cursor.isNull(_cursorIndexOfStatus) ? null : _cursor.getString(_cursorIndexOfStatus);
        final String _tmpSymbolType = _cursorIndexOfSymbolType == -1 || _cursor.isNull(_cursorIndexOfSymbolType) ? null : _cursor.getString(_cursorIndexOfSymbolType);
        final String _tmpSymbolId = _cursorIndexOfSymbolId == -1 || _cursor.isNull(_cursorIndexOfSymbolId) ? null : _cursor.getString(_cursorIndexOfSymbolId);
        // Arguments are passed positionally in the same order used by getStock and the other
        // readers, so every path builds Stock identically from a full row.
        return new Stock(_tmpMyKey,_tmpCurrency,_tmpEnName,_tmpScName,_tmpTcName,_tmpExchange,_tmpMarginPercent,_tmpSymbol,_tmpStockStatus,_tmpChineseFirstSpell,_tmpChineseSpell,_tmpStatus,_tmpSymbolType,_tmpSymbolId);
    }
}
