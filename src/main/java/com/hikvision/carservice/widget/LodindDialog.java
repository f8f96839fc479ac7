/*
 * Builds its panel in code inside the constructor, so the dialog is complete once created.
 * showDialog only shows it, and changeContent swaps the message text, the one view kept in a
 * field.
 */
package com.hikvision.carservice.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 等待层: a spinner above a message on a dark rounded panel; the back key does not close it and
 * the message can be changed while it shows.
 */
public class LodindDialog extends Dialog {

    private final TextView tvContent;

    public LodindDialog(Context context, String message) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes scale with screen density: on a density-3 screen the padding is 60 px, the
        // message's top gap 30 px and the corner radius 24 px.
        int pad = (int) (20 * density);
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER);
        panel.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        // The 0xCC alpha makes the black panel about 80% opaque.
        bg.setColor(0xCC000000);
        bg.setCornerRadius(8 * density);
        panel.setBackground(bg);
        panel.addView(new ProgressBar(context));
        tvContent = new TextView(context);
        tvContent.setTextColor(Color.WHITE);
        tvContent.setPadding(0, pad / 2, 0, 0);
        tvContent.setText(message);
        panel.addView(tvContent);
        // This must precede setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(panel);
        // Neither the back key nor a touch outside closes it, so the code that showed it has to
        // dismiss it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The transparent window and zero dim leave only the panel visible over the screen.
            getWindow().setDimAmount(0f);
        }
    }

    public void showDialog() {
        show();
    }

    public void changeContent(String message) {
        tvContent.setText(message);
    }
}
