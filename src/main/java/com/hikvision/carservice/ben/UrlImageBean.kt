package com.hikvision.carservice.ben

/*
* 获取图片路径字符串
* */
data class UrlImageBean(
        /*
        * 地址
        * */
        val picUrl: String)
