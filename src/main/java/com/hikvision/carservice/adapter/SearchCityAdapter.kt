package com.hikvision.carservice.adapter

import android.content.Context
import com.hikvision.carservice.ben.CityListBean
import com.hikvision.carservice.inner.IOnItemClick

/**
 * 城市搜索结果, shown like the city list.
 */
class SearchCityAdapter(
    context: Context,
    list: ArrayList<CityListBean>,
    mIOnItemClick: IOnItemClick<CityListBean>
) : CityAdapter(list, mIOnItemClick)
