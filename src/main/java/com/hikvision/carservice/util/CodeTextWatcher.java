/*
 * Limits an EditText to at most 17 ASCII letters and digits. Any edit whose result fails the
 * pattern is reverted to the text captured in beforeTextChanged, and the cursor moves to the end.
 */
package com.hikvision.carservice.util;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.regex.Pattern;

public class CodeTextWatcher implements TextWatcher {
    private Pattern mPattern;
    private EditText mEditText;
    private String mBeforeText;
    private String mAfterText;

    public CodeTextWatcher(EditText editText) {
        this.mEditText = editText;
        mPattern = Pattern.compile("^[a-zA-Z0-9]{0,17}$");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        mBeforeText = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Empty text is never checked, so clearing the field is always allowed.
        if(TextUtils.isEmpty(s)){
            return;
        }
        mAfterText = s.toString();
        if (!mPattern.matcher(mAfterText).matches()) {
            // setText calls this watcher again with the restored text.
            mEditText.setText(mBeforeText);
            mEditText.setSelection(mEditText.length());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
