/*
 * Holds a challenge key, its value and a salt, the data getChallengeCode receives.
 */
package com.hikvision.baselib.bean

data class ChallengeBean(
    val codeKey: String,
    val codeValue: String,
    val salt: String
)
