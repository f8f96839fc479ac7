/*
 * Abstract base that implements BaseView and adds no members of its own.
 */
package com.hikvision.carservice.base

abstract class BaseViewAdapter : BaseView
