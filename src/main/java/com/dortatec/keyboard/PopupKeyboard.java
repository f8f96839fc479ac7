/*
 * Owns one KeyboardView and its controller, and shows the keyboard by adding it to the activity's
 * content view at full width, pinned to the bottom. dismiss() removes it, and isShown() is simply
 * whether it has a parent. After attach(), every field tap selects through the controller and
 * shows the keyboard again if it was dismissed.
 */
package com.dortatec.keyboard;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dortatec.keyboard.view.InputView;
import com.dortatec.keyboard.view.KeyboardView;

/**
 * 弹出式车牌键盘：显示在页面内容（android.R.id.content）的底部，点击 InputView 的格子时弹出。
 */
public class PopupKeyboard {
    private final KeyboardView mKeyboardView;
    private final KeyboardInputController mController;

    public PopupKeyboard(Context context) {
        mKeyboardView = new KeyboardView(context);
        mController = new KeyboardInputController(mKeyboardView);
    }

    public KeyboardView getKeyboardView() {
        return mKeyboardView;
    }

    public KeyboardInputController getController() {
        return mController;
    }

    /** 绑定输入框并弹出键盘 */
    public void attach(InputView inputView, final Activity activity) {
        mController.attach(inputView);
        // This listener replaces InputView's default of selecting the tapped field itself, so the
        // switch-verify cap applies and the keys are redrawn.
        inputView.setOnFieldClickListener(index -> {
            mController.selectField(index);
            show(activity);
        });
        show(activity);
    }

    public void dismiss(Activity activity) {
        ViewGroup parent = (ViewGroup) mKeyboardView.getParent();
        if (parent != null) {
            parent.removeView(mKeyboardView);
        }
    }

    public boolean isShown() {
        return mKeyboardView.getParent() != null;
    }

    private void show(Activity activity) {
        // Without this guard a second addView would throw, since a view can have only one parent.
        if (isShown()) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(mKeyboardView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }
}
