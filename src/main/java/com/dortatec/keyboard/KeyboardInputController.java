/*
 * Connects a KeyboardView to an InputView. The constructor registers a keyboard listener whose
 * callbacks edit the attached InputView. Each edit runs changed(), which redraws the keys for the
 * newly selected field and passes the number and whether it is full to every
 * OnInputChangedListener. Until attach() supplies an InputView, key presses and
 * updateNumberLockType() do nothing. onCompleted fires with true when a typed key fills the last
 * field and all fields are full, and with false when confirm is pressed on a full number.
 */
package com.dortatec.keyboard;

import android.util.Log;

import com.dortatec.keyboard.engine.KeyboardEntry;
import com.dortatec.keyboard.view.InputView;
import com.dortatec.keyboard.view.KeyboardView;
import com.dortatec.keyboard.view.OnKeyboardChangedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 把键盘的按键写进 InputView 的格子，并通知 OnInputChangedListener。
 */
public class KeyboardInputController {
    private static final String TAG = "KeyboardInputController";

    private final KeyboardView mKeyboardView;
    private final List<OnInputChangedListener> mListeners = new ArrayList<>();
    private InputView mInputView;
    private boolean mDebugEnabled;
    /** 为 true 时只能选中已输入的格子和第一个空格子 */
    private boolean mSwitchVerify = true;

    KeyboardInputController(KeyboardView keyboardView) {
        mKeyboardView = keyboardView;
        keyboardView.addKeyboardChangedListener(new OnKeyboardChangedListener() {
            @Override
            public void onTextKey(String text) {
                if (mInputView == null) {
                    return;
                }
                // Read before input(), because input() advances the selection and setSelectedIndex
                // clamps it. With 7 fields and field 6 selected, the selection is still 6
                // afterwards, so only the index taken here shows that the last field was typed
                // into.
                boolean lastField = mInputView.getSelectedIndex() == mInputView.getFieldCount() - 1;
                mInputView.input(text);
                changed();
                // A number completed by typing into an earlier gap reports only onChanged, not
                // onCompleted.
                if (lastField && mInputView.isCompleted()) {
                    completed(true);
                }
            }

            @Override
            public void onDeleteKey() {
                if (mInputView == null) {
                    return;
                }
                mInputView.delete();
                changed();
            }

            @Override
            public void onConfirmKey() {
                // Confirm on an incomplete number does nothing, not even onChanged.
                if (mInputView != null && mInputView.isCompleted()) {
                    completed(false);
                }
            }

            @Override
            public void onKeyboardChanged(KeyboardEntry keyboard) {
            }
        });
    }

    public KeyboardInputController setDebugEnabled(boolean debugEnabled) {
        mDebugEnabled = debugEnabled;
        return this;
    }

    public KeyboardInputController setSwitchVerify(boolean switchVerify) {
        mSwitchVerify = switchVerify;
        return this;
    }

    public KeyboardInputController addOnInputChangedListener(OnInputChangedListener listener) {
        mListeners.add(listener);
        return this;
    }

    /**
     * 填入车牌号；lockedOnNewEnergy 为 true 时按新能源车牌显示 8 格，否则 7 格（多出的字符丢弃）
     */
    public void updateNumberLockType(String number, boolean lockedOnNewEnergy) {
        if (mInputView == null) {
            return;
        }
        // Visibility is set first because updateNumber() keeps only getFieldCount() characters; an
        // 8-character number with lockedOnNewEnergy false loses its last character.
        mInputView.set8thVisibility(lockedOnNewEnergy);
        mInputView.updateNumber(number == null ? "" : number);
        changed();
    }

    void attach(InputView inputView) {
        mInputView = inputView;
        refreshKeyboard();
    }

    /** 选中被点击的格子 */
    void selectField(int index) {
        if (mInputView == null) {
            return;
        }
        // With switch verify on, the index is capped at the number's length, which is the first
        // empty field: with 3 characters entered, tapping field 5 selects field 3.
        mInputView.setSelectedIndex(mSwitchVerify ? Math.min(index, mInputView.getNumber().length()) : index);
        refreshKeyboard();
    }

    private void refreshKeyboard() {
        mKeyboardView.update(KeyboardEntry.of(mInputView.getSelectedIndex(), mInputView.getFieldCount()));
    }

    private void changed() {
        refreshKeyboard();
        String number = mInputView.getNumber();
        boolean completed = mInputView.isCompleted();
        if (mDebugEnabled) {
            Log.d(TAG, "number=" + number + ", completed=" + completed);
        }
        // Iterating a copy lets a listener add listeners during the call; those are first called
        // on the next change.
        for (OnInputChangedListener l : new ArrayList<>(mListeners)) {
            l.onChanged(number, completed);
        }
    }

    private void completed(boolean isAutoCompleted) {
        String number = mInputView.getNumber();
        if (mDebugEnabled) {
            Log.d(TAG, "completed number=" + number + ", auto=" + isAutoCompleted);
        }
        for (OnInputChangedListener l : new ArrayList<>(mListeners)) {
            l.onCompleted(number, isAutoCompleted);
        }
    }
}
