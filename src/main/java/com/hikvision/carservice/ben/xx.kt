/*
 * Mutable holder of an integer balance and a nullable list of amount, explain and tagName entries.
 */
package com.hikvision.carservice.ben

class xx {
    var balance: Int = 0
    var list: List<ListBean>? = null

    class ListBean {
        var amount: Int = 0
        var explain: String? = null
        var tagName: String? = null
    }
}
