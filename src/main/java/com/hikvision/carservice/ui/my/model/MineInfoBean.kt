package com.hikvision.carservice.ui.my.model

import java.io.Serializable

//name 展示内容
//value 修改后的内容
//defaultValue  展示修改后的内容
data class MineInfoBean(var name: String, var value: String?, var defaultValue: String): Serializable
