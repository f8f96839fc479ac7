package com.hikvision.carservice.ui

/**
 * Event asking for the unread counts to be fetched again.
 */
data class EventRefreshMessageNum(var messageNum: Int) {

}
