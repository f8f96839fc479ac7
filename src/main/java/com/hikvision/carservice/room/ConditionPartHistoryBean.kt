/*
 * Defines the Room entity for parkConditionHistory_table, pairing a phone with a plate; the unique
 * plate index allows at most one row per plate.
 */
package com.hikvision.carservice.room

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.hikvision.baselib.base.BaseBen

@Entity(tableName = "parkConditionHistory_table", indices = [Index(value = ["plate"],unique = true)])
data class ConditionPartHistoryBean(val phone: String,val plate:String):BaseBen() {
    /**
     * Left at zero before insert so Room generates the key.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
}
