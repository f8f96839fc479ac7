/*
 * Pairs a name with a select flag; both properties are mutable.
 */
package com.hikvision.carservice.ben

import com.hikvision.baselib.base.BaseBen

data class LetterBean(var name:String,var select:Boolean):BaseBen()
