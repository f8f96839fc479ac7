/*
 * Holds one page of ArticleListBean items together with paging counters and navigation flags, and
 * extends BaseBen.
 */
package com.hikvision.carservice.ben

import com.hikvision.baselib.base.BaseBen

 /**
  * All properties are val, but list and navigatepageNums are MutableList, so their contents can
  * still change after construction.
  */
 data class ArticleBean(
     val endRow: Int,
     val hasNextPage: Boolean,
     val hasPreviousPage: Boolean,
     val isFirstPage: Boolean,
     val isLastPage: Boolean,
     val list: MutableList<ArticleListBean>,
     val navigateFirstPage: Int,
     val navigateLastPage: Int,
     val navigatePages: Int,
     val navigatepageNums: MutableList<Int>,
     val nextPage: Int,
     val pageNum: Int,
     val pageSize: Int,
     val pages: Int,
     val prePage: Int,
     val size: Int,
     val startRow: Int,
     val total: Int
) : BaseBen()
