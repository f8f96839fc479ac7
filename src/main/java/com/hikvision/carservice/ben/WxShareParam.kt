/*
 * Immutable share parameters extending BaseBen: minPage and h5Page paths, title, content, imgUrl,
 * goodId and groupMemberId.
 */
package com.hikvision.carservice.ben

import com.hikvision.baselib.base.BaseBen

data class WxShareParam(
    val minPage:String,
    val title:String,
    val content:String,
    val goodId:String,
    val groupMemberId:String,
    val h5Page: String,
    val imgUrl: String
): BaseBen() {

}
