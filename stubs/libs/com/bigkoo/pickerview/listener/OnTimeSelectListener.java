/* Stand-in for Android-PickerView's OnTimeSelectListener (com.bigkoo.pickerview), which no registry serves
   here: receives the picked date when TimePickerView.returnData() is called. */
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
