/*
 * Room database over the Version, Token, Stock and Spread tables at schema version 3, shared as
 * one lazily built instance. The first getDatabase call copies the bundled asset named after
 * DB_NAME, stores the result in INSTANCE and returns it. Later calls return that instance.
 */
package com.app.belsarel

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.app.belsarel.dao.SpreadDao
import com.app.belsarel.dao.StockDao
import com.app.belsarel.dao.VersionDao
import com.app.belsarel.entity.Spread
import com.app.belsarel.entity.Stock
import com.app.belsarel.entity.Token
import com.app.belsarel.entity.Version
import com.app.main.LocalApplication

@Database(
    entities = [
        Version::class,
        Token::class,
        Stock::class,
        Spread::class
    ],
    version = 3,
    exportSchema = true
)

abstract class ChiefDateBase : RoomDatabase(){
    abstract fun getVersionDao(): VersionDao
    abstract fun getStockDao(): StockDao
    abstract fun getSpreadDao(): SpreadDao
    val versionDao: VersionDao @JvmName("versionDao") get() = getVersionDao()
    val stockDao: StockDao @JvmName("stockDao") get() = getStockDao()
    val spreadDao: SpreadDao @JvmName("spreadDao") get() = getSpreadDao()

    // 统一管理数据库的单例实例
    companion object {
        // Volatile lets a thread reading INSTANCE outside the lock see an instance that another
        // thread has fully published.
        @Volatile
        private var INSTANCE: ChiefDateBase? = null
        private const val DB_NAME: String = "chief-app-db"

        val database: ChiefDateBase @JvmName("database") get() = getDatabase()

        fun getDatabase():ChiefDateBase{
            // Double-checked locking: the first read skips the lock once the database exists, and
            // the second null check inside synchronized stops two threads that raced past it from
            // building two databases.
            return INSTANCE ?: synchronized(this) {
                // With DB_NAME "chief-app-db", Room opens the asset "chief-app-db.db". The apply
                // block stores the built instance before it is returned.
                INSTANCE ?: Room.databaseBuilder(
                    LocalApplication.current,
                    ChiefDateBase::class.java,
                    DB_NAME
                )
                    .createFromAsset("$DB_NAME.db")
                    .fallbackToDestructiveMigration()  // 当数据库版本变化时清除所有数据
                    .build().apply { INSTANCE = this }
            }
        }


    }
}
