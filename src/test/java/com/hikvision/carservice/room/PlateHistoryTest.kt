/*
 * Checks the Room history of searched plates. Inserting the same phone and plate twice keeps a
 * single entry even though the two inserts return different values, and deleting by plate removes
 * only that plate.
 */
package com.hikvision.carservice.room

import com.hikvision.carservice.AppTest
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test

class PlateHistoryTest : AppTest() {

    @Test
    fun aPlateIsKeptOnceAndCanBeCleared() {
        val dao = SearchHistoryDataBase.getDatabase(RuntimeEnvironment.getApplication()).searchConditionHistoryDao()
        val first = dao.insert(ConditionPartHistoryBean("13800000000", "浙A12345"))
        val again = dao.insert(ConditionPartHistoryBean("13800000000", "浙A12345"))
        dao.insert(ConditionPartHistoryBean("13800000000", "浙B88888"))
        assertNotEquals(first, again)
        // The list is sorted because its order is not what is under test.
        assertEquals(listOf("浙A12345", "浙B88888"), dao.getAllHistoryWords().map { it.plate }.sorted())
        dao.deleteHistoryByKeyword("浙A12345")
        assertEquals(listOf("浙B88888"), dao.getAllHistoryWords().map { it.plate })
    }
}
