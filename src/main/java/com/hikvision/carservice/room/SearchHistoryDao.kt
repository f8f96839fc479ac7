/*
 * Provides Room access to search_history, where keyword lookups and deletes use exact string
 * equality.
 */
package com.hikvision.carservice.room

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface SearchHistoryDao {

    /**
     * IGNORE skips a row whose keyword already exists, leaving the earlier row unchanged; Room
     * then returns -1 instead of a row id.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(data: SearchHisotortBean):Long

    @Delete
    fun delete(data: SearchHisotortBean)

    @Query("SELECT * FROM search_history")
    fun getAllHistoryWords(): List<SearchHisotortBean>

    @Update
    fun update(data: SearchHisotortBean)


    @Query("DELETE FROM search_history WHERE keyword=:keyword")
    fun deleteHistoryByKeyword(keyword: String)

    /**
     * Returns at most one row, since keyword is unique.
     */
    @Query("SELECT * FROM search_history WHERE keyword=:keyword")
    fun getSearchHistory(keyword: String): List<SearchHisotortBean>
}
