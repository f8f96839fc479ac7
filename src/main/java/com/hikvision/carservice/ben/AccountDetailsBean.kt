/*
 * Holds one page of ResultBalanceBargain entries, with its page number and the total page count.
 */
package com.hikvision.carservice.ben

 data class AccountDetailsBean(
     val pageNo: Int,
     val results: MutableList<ResultBalanceBargain>,
     val totalPage: Int
)
