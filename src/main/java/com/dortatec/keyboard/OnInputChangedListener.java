package com.dortatec.keyboard;

/**
 * 车牌号输入变化的回调
 */
public interface OnInputChangedListener {

    /** 每次输入、删除或更新车牌号后调用；isCompleted 表示所有显示的格子都已填满 */
    void onChanged(String number, boolean isCompleted);

    /** 车牌号填满时调用：输入最后一格时 isAutoCompleted 为 true，按“确定”键时为 false */
    void onCompleted(String number, boolean isAutoCompleted);
}
