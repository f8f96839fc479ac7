/*
 * Adds no fields or methods to BaseBen and serves as a separate request type.
 */
package com.hikvision.carservice.http;

import com.hikvision.baselib.base.BaseBen;

public class BaseReqestBean extends BaseBen {
}
