/*
 * Holds one list row's values: an integer shown by MapAdapter and an optional string that defaults
 * to empty.
 */
package com.hikvision.carservice.ui.test.map

public class BehaviorBean(val data: Int, val data1 : String = "")
