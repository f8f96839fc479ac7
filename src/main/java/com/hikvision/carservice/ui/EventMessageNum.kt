package com.hikvision.carservice.ui

/**
 * Event carrying the unread message count for the tab badge.
 */
data class EventMessageNum(var messageNum: Int) {

}
