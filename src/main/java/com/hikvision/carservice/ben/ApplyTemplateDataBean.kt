/*
 * Wraps the result list of ApplyTemplateBean groups in a single object.
 */
package com.hikvision.carservice.ben

 data class ApplyTemplateDataBean(val results: MutableList<ApplyTemplateBean>)
