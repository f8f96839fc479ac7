/* Stand-in for Android-PickerView's TimePickerView (com.bigkoo.pickerview), which no registry serves here:
   inflates the custom layout, puts one NumberPicker wheel per shown field (year, month, day, hour, minute,
   second) into the layout's view with id "timepicker" (or the layout root when it has none), keeps the
   choice inside the range date, and shows it at the bottom of the activity over a dimmed backdrop. */
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;

public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final TimePickerBuilder b;
    private final FrameLayout overlay;
    private final View root;
    private final NumberPicker[] wheels = new NumberPicker[6];
    private final Calendar start, end, selected = Calendar.getInstance();

    public TimePickerView(TimePickerBuilder builder) {
        b = builder;
        Context ctx = b.context;
        start = b.startDate != null ? b.startDate : fixed(1900, 0, 1, 0, 0, 0);
        end = b.endDate != null ? b.endDate : fixed(2100, 11, 31, 23, 59, 59);
        if (b.date != null) selected.setTimeInMillis(b.date.getTimeInMillis());
        clamp();

        overlay = new FrameLayout(ctx);
        overlay.setBackgroundColor(0x60000000);
        overlay.setClickable(true);
        if (b.outSideCancelable) overlay.setOnClickListener(v -> dismiss());
        root = LayoutInflater.from(ctx).inflate(b.layoutRes, overlay, false);
        root.setClickable(true);
        ((FrameLayout.LayoutParams) root.getLayoutParams()).gravity = Gravity.BOTTOM;
        overlay.addView(root);

        Resources res = ctx.getResources();
        int boxId = res.getIdentifier("timepicker", "id", res.getResourcePackageName(b.layoutRes));
        ViewGroup box = boxId != 0 ? root.findViewById(boxId) : null;
        if (box == null) box = (ViewGroup) root;
        LinearLayout row = new LinearLayout(ctx);
        for (int i = 0; i < 6; i++) {
            if (!b.type[i]) continue;
            NumberPicker w = new NumberPicker(ctx);
            w.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            if (Build.VERSION.SDK_INT >= 29) {
                // Text size and centre colour are set only on Android 10 (API 29) and up, where
                // NumberPicker gained these setters; below that the wheels keep the platform look,
                // whereas the library's own wheels always use them.
                w.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, b.textSizeSp, res.getDisplayMetrics()));
                w.setTextColor(b.textColorCenter);
            }
            final int field = i;
            w.setOnValueChangedListener((p, oldVal, newVal) -> onWheel(field, newVal));
            wheels[i] = w;
            row.addView(w, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        box.addView(row, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        refresh();
        if (b.customListener != null) b.customListener.customLayout(root);
    }

    public void show() {
        if (overlay.getParent() == null) {
            ViewGroup content = ((Activity) b.context).findViewById(android.R.id.content);
            content.addView(overlay, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    public void dismiss() {
        // Removes the overlay at once with no exit animation, unlike the library, whose dismiss
        // slides the picker out first.
        if (overlay.getParent() != null) ((ViewGroup) overlay.getParent()).removeView(overlay);
    }

    /** Hands the date on the wheels to the OnTimeSelectListener. */
    public void returnData() {
        if (b.listener != null) b.listener.onTimeSelect(selected.getTime(), root);
    }

    private static Calendar fixed(int y, int mo, int d, int h, int mi, int s) {
        Calendar c = Calendar.getInstance();
        c.set(y, mo, d, h, mi, s);
        return c;
    }

    private void clamp() {
        if (selected.before(start)) selected.setTimeInMillis(start.getTimeInMillis());
        if (selected.after(end)) selected.setTimeInMillis(end.getTimeInMillis());
    }

    private void onWheel(int i, int value) {
        if (FIELDS[i] == Calendar.DAY_OF_MONTH) {
            selected.set(Calendar.DAY_OF_MONTH, value);
        } else {
            // keep the day inside the new month (31 March -> 30 April, not 1 May)
            int day = selected.get(Calendar.DAY_OF_MONTH);
            selected.set(Calendar.DAY_OF_MONTH, 1);
            selected.set(FIELDS[i], value);
            selected.set(Calendar.DAY_OF_MONTH, Math.min(day, selected.getActualMaximum(Calendar.DAY_OF_MONTH)));
        }
        clamp();
        refresh();
    }

    /** Sets each wheel's values: a field is bounded by the range only while the fields above it sit on the range's edge. */
    private void refresh() {
        boolean atStart = true, atEnd = true;
        for (int i = 0; i < 6; i++) {
            int f = FIELDS[i];
            int min = atStart ? start.get(f) : selected.getActualMinimum(f);
            int max = atEnd ? end.get(f) : selected.getActualMaximum(f);
            int value = selected.get(f);
            atStart &= value == start.get(f);
            atEnd &= value == end.get(f);
            NumberPicker w = wheels[i];
            if (w == null) continue;
            String label = b.labels[i] == null ? "" : b.labels[i];
            String[] shown = new String[max - min + 1];
            for (int k = 0; k < shown.length; k++) {
                int v = min + k + (f == Calendar.MONTH ? 1 : 0);
                shown[k] = (f == Calendar.YEAR ? String.valueOf(v) : String.format("%02d", v)) + label;
            }
            w.setDisplayedValues(null);
            w.setMinValue(min);
            w.setMaxValue(max);
            w.setDisplayedValues(shown);
            w.setValue(value);
            w.setWrapSelectorWheel(b.cyclic);
        }
    }
}
