/*
 * Eight equal-width TextView fields in a row, the eighth hidden unless new-energy mode is on;
 * every field count is read from that eighth field's visibility. The selected field gets a blue
 * border through the view's selected state. The number is the concatenation of the visible fields'
 * texts. input() and delete() act at the selected index and move it, and setSelectedIndex clamps
 * every index into the visible range. A field click goes to the OnFieldClickListener when one is
 * set, otherwise it selects that field directly.
 */
package com.dortatec.keyboard.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 车牌号输入框：一行 7 个格子，打开新能源时 8 个；选中的格子蓝框显示，点击格子选中它。
 */
public class InputView extends LinearLayout {

    /** 格子被点击 */
    public interface OnFieldClickListener {
        void onFieldClick(int index);
    }

    private final TextView[] mFields = new TextView[8];
    private int mSelectedIndex;
    private OnFieldClickListener mOnFieldClickListener;

    public InputView(Context context) {
        this(context, null);
    }

    public InputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int margin = dp(3);
        for (int i = 0; i < mFields.length; i++) {
            final int index = i;
            TextView field = new TextView(context);
            field.setGravity(Gravity.CENTER);
            field.setMinHeight(dp(44));
            field.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            field.setTextColor(Color.parseColor("#333333"));
            field.setBackground(fieldBackground());
            field.setOnClickListener(v -> {
                if (mOnFieldClickListener != null) {
                    mOnFieldClickListener.onFieldClick(index);
                } else {
                    setSelectedIndex(index);
                }
            });
            // Zero width with weight 1 splits the row evenly among the visible fields; a GONE
            // eighth field gives its share to the other seven.
            LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            lp.setMargins(margin, 0, margin, 0);
            addView(field, lp);
            mFields[i] = field;
        }
        mFields[7].setVisibility(GONE);
        setSelectedIndex(0);
    }

    /** 显示或隐藏第 8 格（新能源），隐藏时清空它 */
    public void set8thVisibility(boolean visible) {
        mFields[7].setVisibility(visible ? VISIBLE : GONE);
        // Hidden text would reappear when the field is shown again, so it is cleared; field 7
        // cannot stay selected once the count is 7.
        if (!visible) {
            mFields[7].setText("");
            if (mSelectedIndex == 7) {
                setSelectedIndex(6);
            }
        }
    }

    /** 已输入的车牌号 */
    public String getNumber() {
        StringBuilder sb = new StringBuilder();
        // Empty fields add nothing, so a gap shortens the result: fields "京", "" and "A" give
        // "京A".
        for (int i = 0; i < getFieldCount(); i++) {
            sb.append(mFields[i].getText());
        }
        return sb.toString();
    }

    /** 显示的格子数：7 或 8 */
    public int getFieldCount() {
        return mFields[7].getVisibility() == VISIBLE ? 8 : 7;
    }

    /** 显示的格子都已填满 */
    public boolean isCompleted() {
        return getNumber().length() == getFieldCount();
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    public void setSelectedIndex(int index) {
        // With 7 fields, index 7 becomes 6 and index -1 becomes 0; input() relies on this to stay
        // on the last field.
        mSelectedIndex = Math.max(0, Math.min(index, getFieldCount() - 1));
        for (int i = 0; i < mFields.length; i++) {
            mFields[i].setSelected(i == mSelectedIndex);
        }
    }

    /** 把车牌号填入格子（超出的字符丢弃），并选中第一个空格子 */
    public void updateNumber(String number) {
        int count = getFieldCount();
        for (int i = 0; i < mFields.length; i++) {
            mFields[i].setText(i < count && i < number.length() ? String.valueOf(number.charAt(i)) : "");
        }
        // Selects the first empty field, or the last field when the number fills them all: 5
        // characters select field 5.
        setSelectedIndex(number.length());
    }

    /** 在选中的格子填入 text，并选中下一格 */
    public void input(String text) {
        mFields[mSelectedIndex].setText(text);
        setSelectedIndex(mSelectedIndex + 1);
    }

    /** 清空选中的格子；它本来为空时，退回前一格并清空前一格 */
    public void delete() {
        // On an empty field, delete steps back and clears the previous one; on an empty field 0
        // nothing changes.
        if (mFields[mSelectedIndex].length() == 0 && mSelectedIndex > 0) {
            setSelectedIndex(mSelectedIndex - 1);
        }
        mFields[mSelectedIndex].setText("");
    }

    public void setOnFieldClickListener(OnFieldClickListener listener) {
        mOnFieldClickListener = listener;
    }

    private StateListDrawable fieldBackground() {
        StateListDrawable drawable = new StateListDrawable();
        // The selected state must come first, since a StateListDrawable uses the first matching
        // entry and the empty set matches every state.
        drawable.addState(new int[]{android.R.attr.state_selected}, border(dp(2), "#218FF0"));
        drawable.addState(new int[]{}, border(dp(1), "#CCCCCC"));
        return drawable;
    }

    private GradientDrawable border(int width, String color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.WHITE);
        drawable.setCornerRadius(dp(4));
        drawable.setStroke(width, Color.parseColor(color));
        return drawable;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
