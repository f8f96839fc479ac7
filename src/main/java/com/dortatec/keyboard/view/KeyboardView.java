/*
 * Draws the current KeyboardEntry as one horizontal row of Buttons per row string, with delete and
 * confirm keys added to the last row. update() rebuilds the views only when the new entry's keys
 * differ from the current ones, then reports onKeyboardChanged. Each press goes to every
 * registered listener through a copy of the list, so a listener added during a callback waits for
 * the next press.
 */
package com.dortatec.keyboard.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dortatec.keyboard.engine.KeyboardEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * 车牌键盘：按 KeyboardEntry 排出按键，最后一行另有“删除”和“确定”键，按键结果交给监听者。
 */
public class KeyboardView extends LinearLayout {
    private static final String KEY_DELETE = "删除";
    private static final String KEY_CONFIRM = "确定";

    private final List<OnKeyboardChangedListener> mListeners = new ArrayList<>();
    /**
     * Starts null, so the first update() always lays out keys.
     */
    private KeyboardEntry mEntry;

    public KeyboardView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.parseColor("#D5D8DE"));
        int padding = dp(3);
        setPadding(padding, padding, padding, padding);
        // 吃掉按键之间的点击，不让它落到键盘下面的页面
        setClickable(true);
    }

    public void addKeyboardChangedListener(OnKeyboardChangedListener listener) {
        mListeners.add(listener);
    }

    /** 换成 entry 的按键；按键与当前不同时重排并通知 onKeyboardChanged */
    public void update(KeyboardEntry entry) {
        // Compared before assigning, since afterwards both would be the same entry; the entry is
        // stored even when the keys match, so its selectIndex stays current.
        boolean changed = !entry.sameKeys(mEntry);
        mEntry = entry;
        if (!changed) {
            return;
        }
        removeAllViews();
        for (int r = 0; r < entry.rows.length; r++) {
            String row = entry.rows[r];
            LinearLayout line = new LinearLayout(getContext());
            line.setOrientation(HORIZONTAL);
            boolean last = r == entry.rows.length - 1;
            // Character keys weigh 1 and delete and confirm weigh 1.5 each, so the last row adds
            // 3. The floor of 10 keeps keys in short rows as wide as in a full row. The last row
            // "WXYZ" gives 4 + 3 = 7, raised to 10; "WXYZ港澳学警挂领" gives 13, so its keys are
            // narrower.
            line.setWeightSum(Math.max(10, row.length() + (last ? 3 : 0)));
            for (int i = 0; i < row.length(); i++) {
                // Each key captures its own character for its listener.
                final String text = String.valueOf(row.charAt(i));
                line.addView(key(text, v -> {
                    for (OnKeyboardChangedListener l : new ArrayList<>(mListeners)) {
                        l.onTextKey(text);
                    }
                }), keyParams(1));
            }
            if (last) {
                line.addView(key(KEY_DELETE, v -> {
                    for (OnKeyboardChangedListener l : new ArrayList<>(mListeners)) {
                        l.onDeleteKey();
                    }
                }), keyParams(1.5f));
                line.addView(key(KEY_CONFIRM, v -> {
                    for (OnKeyboardChangedListener l : new ArrayList<>(mListeners)) {
                        l.onConfirmKey();
                    }
                }), keyParams(1.5f));
            }
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        for (OnKeyboardChangedListener l : new ArrayList<>(mListeners)) {
            l.onKeyboardChanged(entry);
        }
    }

    private Button key(String text, View.OnClickListener onClick) {
        Button key = new Button(getContext());
        key.setText(text);
        key.setAllCaps(false);
        key.setTextSize(TypedValue.COMPLEX_UNIT_SP, text.length() > 1 ? 14 : 18);
        key.setTextColor(Color.parseColor("#333333"));
        key.setBackgroundColor(Color.WHITE);
        // Both minimum widths are cleared so a Button's default minimum does not stop narrow keys
        // from shrinking to their weight.
        key.setMinWidth(0);
        key.setMinimumWidth(0);
        key.setMinHeight(dp(44));
        key.setPadding(0, 0, 0, 0);
        key.setOnClickListener(onClick);
        return key;
    }

    private LayoutParams keyParams(float weight) {
        LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, weight);
        int margin = dp(3);
        lp.setMargins(margin, margin, margin, margin);
        return lp;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
