/*
 * Maps a field position to its key rows: field 0 gets provinces, field 1 letters, field 6 of a
 * 7-field plate the extra row set, and any other field letters and digits. Every result shares the
 * static arrays, so callers must not modify rows.
 */
package com.dortatec.keyboard.engine;

import java.util.Arrays;

/**
 * 某一格对应的键盘按键：第 1 格为省份简称，第 2 格为字母，其余为字母和数字（不含 I、O），
 * 普通车牌（7 格）的最后一格另有 港澳学警挂领。
 */
public class KeyboardEntry {
    private static final String[] PROVINCES = {"京津沪渝冀豫云辽黑湘", "皖鲁新苏浙赣鄂桂甘晋", "蒙陕吉闽贵粤青藏川宁", "琼"};
    private static final String[] LETTERS = {"ABCDEFGHJK", "LMNPQRSTUV", "WXYZ"};
    private static final String[] LETTERS_DIGITS = {"1234567890", "ABCDEFGHJK", "LMNPQRSTUV", "WXYZ"};
    private static final String[] LAST_OF_SEVEN = {"1234567890", "ABCDEFGHJK", "LMNPQRSTUV", "WXYZ港澳学警挂领"};

    /** 当前选中的格子 */
    public final int selectIndex;
    /** 按键，每个字符串是一行，每个字符是一个键 */
    public final String[] rows;

    private KeyboardEntry(int selectIndex, String[] rows) {
        this.selectIndex = selectIndex;
        this.rows = rows;
    }

    /** 选中第 selectIndex 格、共 fieldCount 格时的键盘 */
    public static KeyboardEntry of(int selectIndex, int fieldCount) {
        String[] rows;
        if (selectIndex == 0) {
            rows = PROVINCES;
        } else if (selectIndex == 1) {
            rows = LETTERS;
        } else if (fieldCount == 7 && selectIndex == 6) {
            rows = LAST_OF_SEVEN;
        } else {
            rows = LETTERS_DIGITS;
        }
        return new KeyboardEntry(selectIndex, rows);
    }

    /** 与另一键盘的按键是否相同 */
    public boolean sameKeys(KeyboardEntry other) {
        // Compares rows only, so fields 3 and 4 count as the same keys; null never matches.
        return other != null && Arrays.equals(rows, other.rows);
    }
}
