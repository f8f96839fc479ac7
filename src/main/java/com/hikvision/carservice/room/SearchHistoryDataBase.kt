/*
 * Lazily builds one shared Room database named searchHistory_database that serves both history
 * tables through their two DAOs.
 */
package com.hikvision.carservice.room

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase

@Database(entities = [SearchHisotortBean::class, ConditionPartHistoryBean::class], version = 3, exportSchema = false)
abstract class SearchHistoryDataBase : RoomDatabase() {
    abstract fun searchHistoryDao(): SearchHistoryDao

    abstract fun searchConditionHistoryDao(): ConditionPartHistoryDao
    companion object {
        private var instance: SearchHistoryDataBase? = null

        /**
         * Synchronized so concurrent first calls build a single instance; using applicationContext
         * keeps the database from holding an Activity.
         */
        @Synchronized
        fun getDatabase(context: Context): SearchHistoryDataBase {
            if (instance == null) {
                instance = Room.databaseBuilder(
                    context.applicationContext,
                    SearchHistoryDataBase::class.java,
                    "searchHistory_database"
                ).fallbackToDestructiveMigration().allowMainThreadQueries().addCallback(object : Callback() {
                    // Only defers to the default behaviour and seeds no rows.
                    override fun onCreate(db: SupportSQLiteDatabase) {
                        super.onCreate(db)
                    }
                }).build()
            }

            return instance!!
        }
    }

}
