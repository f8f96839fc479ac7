package com.hikvision.carservice.util

import java.io.Serializable

/**
 * 用于经 Intent 传递的 Map。
 */
class SerializableMap<T> : Serializable {
    /**
     * Serializing needs every value to be Serializable. Otherwise writing throws
     * NotSerializableException.
     */
    var map: HashMap<String, T>? = null
}
