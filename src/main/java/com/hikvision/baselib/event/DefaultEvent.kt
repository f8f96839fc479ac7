/*
 * Event object carrying a single mutable string named default.
 */
package com.hikvision.baselib.event

class DefaultEvent(var default : String)
