/*
 * Provides Room access to parkConditionHistory_table, where lookups and deletes match the plate
 * exactly.
 */
package com.hikvision.carservice.room

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface ConditionPartHistoryDao {

    /**
     * With the unique plate index, REPLACE removes any existing row for the same plate and then
     * inserts this one, so a repeated plate gets a new row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(data: ConditionPartHistoryBean):Long

    @Delete
    fun delete(data: ConditionPartHistoryBean)

    @Query("SELECT * FROM parkConditionHistory_table ")
    fun getAllHistoryWords(): List<ConditionPartHistoryBean>

    @Update
    fun update(data: ConditionPartHistoryBean)


    /**
     * Removes the row for this plate, or does nothing if none exists.
     */
    @Query("DELETE FROM parkConditionHistory_table WHERE plate=:plate")
    fun deleteHistoryByKeyword(plate: String)

    /**
     * Returns at most one row because plate is unique, or an empty list when the plate is absent.
     */
    @Query("SELECT * FROM parkConditionHistory_table WHERE plate=:plate")
    fun getSearchHistory(plate: String): List<ConditionPartHistoryBean>
}
