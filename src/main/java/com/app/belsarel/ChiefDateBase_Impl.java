/*
 * A Room database implementation with four tables: Version, Token, Stock and Spread.
 * createOpenHelper wraps a RoomOpenHelper delegate at schema version 3 in a
 * SupportSQLiteOpenHelper taken from the configured factory. Through that delegate Room creates,
 * drops and validates the tables and records the identity hash. When the file opens, the delegate
 * stores the connection in mDatabase and then starts invalidation tracking, which watches the same
 * four tables. The DAO getters build each DAO the first time it is asked for and then return that
 * one instance for the rest of the database's life.
 */
package com.app.belsarel;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.belsarel.room.SpreadDaoImpl;
import app.belsarel.room.StockDaoImpl;
import app.belsarel.room.VersionDaoImpl;

import com.app.belsarel.dao.SpreadDao;
import com.app.belsarel.dao.StockDao;
import com.app.belsarel.dao.VersionDao;

import java.util.HashMap;
import java.util.HashSet;

/**
 * What Room's processor would generate for ChiefDateBase; Room.databaseBuilder finds it by name.
 * The identity hash is also stored in the room_master_table of assets/chief-app-db.db.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ChiefDateBase_Impl extends ChiefDateBase {
    // Written into room_master_table whenever the tables are created, and passed to RoomOpenHelper
    // as both the identity hash and the legacy hash. On open, Room compares this value with the
    // hash stored in the file and refuses to use a file whose hash matches neither.
    private static final String IDENTITY_HASH = "f1fafcc5c1effb367ab4bb9a421833b2";

    // The three DAO fields are volatile so the unlocked read in each getter sees a fully built DAO
    // that another thread published inside the synchronized block.
    private volatile VersionDao _versionDao;

    private volatile StockDao _stockDao;

    private volatile SpreadDao _spreadDao;

    @Override
    @NonNull
    protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
        // The 3 is the schema version. RoomOpenHelper calls createAllTables for a new file, runs
        // migrations when the stored version differs, and checks the result with onValidateSchema.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(3) {
            @Override
            public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
                // IF NOT EXISTS leaves a table that is already in the file untouched, so this step
                // can run against a file that already holds some of the tables.
                db.execSQL("CREATE TABLE IF NOT EXISTS `Version` (`name` TEXT NOT NULL, `version` TEXT, PRIMARY KEY(`name`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `Token` (`myKey` TEXT NOT NULL, `exchangeId` TEXT NOT NULL, `quotePrecision` TEXT NOT NULL, `quotePrecisionSize` INTEGER NOT NULL, `symbolId` TEXT NOT NULL, `symbolName` TEXT NOT NULL, `symbolTicket` TEXT NOT NULL, `symbolTicketSize` INTEGER NOT NULL, `updateTime` TEXT NOT NULL, `symbolStatus` TEXT NOT NULL, PRIMARY KEY(`myKey`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `Stock` (`myKey` TEXT NOT NULL, `currency` TEXT, `enName` TEXT, `scName` TEXT, `tcName` TEXT, `exchange` TEXT, `marginPercent` TEXT, `symbol` TEXT, `stockStatus` TEXT, `chineseFirstSpell` TEXT, `chineseSpell` TEXT, `status` TEXT, `symbolType` TEXT, `symbolId` TEXT, PRIMARY KEY(`myKey`))");
                // id is AUTOINCREMENT, so SQLite never reuses the id of a deleted row. The
                // backticks let `from` and `to`, which are SQL keywords, be used as column names.
                db.execSQL("CREATE TABLE IF NOT EXISTS `Spread` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `exchange` TEXT NOT NULL, `code` INTEGER NOT NULL, `from` REAL NOT NULL, `to` REAL NOT NULL, `value` REAL NOT NULL)");
                // The master table holds a single row with id 42; INSERT OR REPLACE overwrites
                // whatever hash that row held before.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
            }

            @Override
            public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
                // Only the four entity tables are dropped; room_master_table stays. Room calls
                // this when it takes a destructive fallback instead of a migration.
                db.execSQL("DROP TABLE IF EXISTS `Version`");
                db.execSQL("DROP TABLE IF EXISTS `Token`");
                db.execSQL("DROP TABLE IF EXISTS `Stock`");
                db.execSQL("DROP TABLE IF EXISTS `Spread`");
            }

            @Override
            public void onCreate(@NonNull final SupportSQLiteDatabase db) {
            }

            @Override
            public void onOpen(@NonNull final SupportSQLiteDatabase db) {
                // The connection is stored before the tracker is initialised, so the database
                // object already holds the open connection when tracking starts on it.
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }

            @Override
            public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
            }

            @Override
            public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
            }

            @Override
            @NonNull
            public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
                // The tables are checked in order: Version, Token, Stock, Spread. The first
                // mismatch is returned at once, so the tables after it are not checked. In each
                // Column the boolean is NOT NULL and the number is the column's position in the
                // primary key (1 is the first key column, 0 means not part of the key). No default
                // value is expected.
                final HashMap<String, TableInfo.Column> _columnsVersion = new HashMap<String, TableInfo.Column>(2);
                _columnsVersion.put("name", new TableInfo.Column("name", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVersion.put("version", new TableInfo.Column("version", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                RoomOpenHelper.ValidationResult _result = validate(db, new TableInfo("Version", _columnsVersion, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0)));
                if (!_result.isValid) {
                    return _result;
                }
                final HashMap<String, TableInfo.Column> _columnsToken = new HashMap<String, TableInfo.Column>(10);
                _columnsToken.put("myKey", new TableInfo.Column("myKey", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsToken.put("exchangeId", new TableInfo.Column("exchangeId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsToken.put("quotePrecision", new TableInfo.Column("quotePrecision", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsToken.put("quotePrecisionSize", new TableInfo.Column("quotePrecisionSize", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsToken.put("symbolId", new TableInfo.Column("symbolId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsToken.put("symbolName", new TableInfo.Column("symbolName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsToken.put("symbolTicket", new TableInfo.Column("symbolTicket", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsToken.put("symbolTicketSize", new TableInfo.Column("symbolTicketSize", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsToken.put("updateTime", new TableInfo.Column("updateTime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsToken.put("symbolStatus", new TableInfo.Column("symbolStatus", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _result = validate(db, new TableInfo("Token", _columnsToken, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0)));
                if (!_result.isValid) {
                    return _result;
                }
                // Capacity 14 is the key column plus the 13 nullable TEXT columns that the loop
                // below adds.
                final HashMap<String, TableInfo.Column> _columnsStock = new HashMap<String, TableInfo.Column>(14);
                _columnsStock.put("myKey", new TableInfo.Column("myKey", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                for (String _name : new String[] {"currency", "enName", "scName", "tcName", "exchange", "marginPercent", "symbol", "stockStatus", "chineseFirstSpell", "chineseSpell", "status", "symbolType", "symbolId"}) {
                    _columnsStock.put(_name, new TableInfo.Column(_name, "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                }
                _result = validate(db, new TableInfo("Stock", _columnsStock, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0)));
                if (!_result.isValid) {
                    return _result;
                }
                final HashMap<String, TableInfo.Column> _columnsSpread = new HashMap<String, TableInfo.Column>(6);
                _columnsSpread.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSpread.put("exchange", new TableInfo.Column("exchange", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSpread.put("code", new TableInfo.Column("code", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSpread.put("from", new TableInfo.Column("from", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSpread.put("to", new TableInfo.Column("to", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSpread.put("value", new TableInfo.Column("value", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // Spread is the last table, so its result, valid or not, is the overall result.
                return validate(db, new TableInfo("Spread", _columnsSpread, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0)));
            }

            private RoomOpenHelper.ValidationResult validate(final SupportSQLiteDatabase db, final TableInfo expected) {
                // TableInfo.read takes the table's real columns, foreign keys and indices from the
                // open database. The expected TableInfo was built with empty sets, so it declares
                // no foreign keys and no indices.
                final TableInfo existing = TableInfo.read(db, expected.name);
                if (!expected.equals(existing)) {
                    // The message gives the table name, then the expected and the found schema,
                    // each printed in full. When isValid is false, RoomOpenHelper puts this text
                    // into the exception it throws.
                    return new RoomOpenHelper.ValidationResult(false, expected.name + "(" + expected.name + ").\n Expected:\n" + expected + "\n Found:\n" + existing);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, IDENTITY_HASH, IDENTITY_HASH);
        // The database file name comes from the Room configuration; a null name gives an in-memory
        // database.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name).callback(_openCallback).build();
        return config.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    @NonNull
    protected InvalidationTracker createInvalidationTracker() {
        // The two empty maps mean no shadow tables and no views. Writes to any of the four named
        // tables notify observers of that table.
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, java.util.Set<String>>(0), "Version", "Token", "Stock", "Spread");
    }

    @Override
    public void clearAllTables() {
        // Deletes every row from the four tables. The false tells Room that none of these tables
        // has a foreign key.
        performClear(false, "Version", "Token", "Stock", "Spread");
    }

    @Override
    public VersionDao getVersionDao() {
        // Double-checked lazy creation. The fast path returns the existing DAO without taking a
        // lock; the second null check inside the lock stops two racing threads from each building
        // a DAO.
        if (_versionDao != null) {
            return _versionDao;
        }
        synchronized (this) {
            if (_versionDao == null) {
                _versionDao = new VersionDaoImpl(this);
            }
            return _versionDao;
        }
    }

    @Override
    public StockDao getStockDao() {
        // Same pattern as getVersionDao. All three getters lock on this database object, so DAO
        // creation is serialised across them.
        if (_stockDao != null) {
            return _stockDao;
        }
        synchronized (this) {
            if (_stockDao == null) {
                _stockDao = new StockDaoImpl(this);
            }
            return _stockDao;
        }
    }

    @Override
    public SpreadDao getSpreadDao() {
        if (_spreadDao != null) {
            return _spreadDao;
        }
        synchronized (this) {
            if (_spreadDao == null) {
                _spreadDao = new SpreadDaoImpl(this);
            }
            return _spreadDao;
        }
    }
}
