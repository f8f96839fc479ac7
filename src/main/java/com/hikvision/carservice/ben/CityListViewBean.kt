/*
 * Bundles the city list, letter index, hot cities and history cities for one view.
 */
package com.hikvision.carservice.ben

import java.util.ArrayList

class CityListViewBean(
    val listData: ArrayList<CityListBean>,
    val lettersData: ArrayList<LetterBean>,
    val hotCitys: ArrayList<HotCityBean>,
    val historyCitys: ArrayList<HotCityBean>
)
