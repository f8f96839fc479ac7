package com.hikvision.baselib.base;

/**
 * model基类（基类：需要被继承）
 */
public class BaseModel {

}
