/*
 * Callbacks from KeyboardView: one for each kind of key pressed, and one when its key set is
 * rebuilt.
 */
package com.dortatec.keyboard.view;

import com.dortatec.keyboard.engine.KeyboardEntry;

/**
 * 键盘按键与布局变化的回调
 */
public interface OnKeyboardChangedListener {

    void onTextKey(String text);

    void onDeleteKey();

    void onConfirmKey();

    /** 键盘换成另一组按键（省份、字母、字母数字）时调用 */
    void onKeyboardChanged(KeyboardEntry keyboard);
}
