/*
 * One page of FeedbackBean results together with page number, page size and overall totals.
 */
package com.hikvision.carservice.ui.my.model

data class FeedbackDataBean(val pageNo:Int,val pageSize:Int,
                            val results:List<FeedbackBean>,val totalPage:Int, val totalRecord:Int)
