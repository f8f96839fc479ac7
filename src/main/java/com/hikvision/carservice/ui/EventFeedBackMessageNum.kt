package com.hikvision.carservice.ui

/**
 * Event carrying the unread feedback reply count.
 */
data class EventFeedBackMessageNum(var messageNum: Int) {

}
