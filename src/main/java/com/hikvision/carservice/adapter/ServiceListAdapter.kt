package com.hikvision.carservice.adapter

/**
 * 服务管家功能列表: the same grid of service icons and names as the home page's top services.
 */
typealias ServiceListAdapter = ServiceTopAdapter
