package com.hikvision.carservice.ui

/**
 * Event telling the message lists that a notification arrived; tag 10 reloads them.
 */
data class EventGetNotification(var tag: Int) {

}
