/*
 * Defines the Room entity for search_history, storing a keyword with an optional phone; the unique
 * keyword index keeps one row per keyword.
 */
package com.hikvision.carservice.room

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(tableName = "search_history", indices = [Index(value = ["keyword"],unique = true)])
data class SearchHisotortBean(var phone: String?,var keyword: String) {
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
}
