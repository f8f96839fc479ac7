/* Stand-in for XPopup (com.lxj.xpopup), which no registry serves here: a centred popup with a title, a content text
 * and cancel/confirm buttons. A layout bound with bindLayout() must name its views tv_title, tv_content, tv_cancel
 * and tv_confirm; without one, a plain layout built in code is used. An empty title or content is hidden, an empty
 * button text keeps the layout's own text. Either button dismisses the popup and then calls its listener. */
package com.lxj.xpopup.impl;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

public class ConfirmPopupView extends CenterPopupView {
    private final CharSequence title, content, cancelText, confirmText;
    private final OnConfirmListener confirmListener;
    private final OnCancelListener cancelListener;
    private final boolean hideCancel;
    private int layoutId;

    public ConfirmPopupView(Context context, CharSequence title, CharSequence content, CharSequence cancelText,
                            CharSequence confirmText, OnConfirmListener confirmListener,
                            OnCancelListener cancelListener, boolean hideCancel) {
        super(context);
        this.title = title;
        this.content = content;
        this.cancelText = cancelText;
        this.confirmText = confirmText;
        this.confirmListener = confirmListener;
        this.cancelListener = cancelListener;
        this.hideCancel = hideCancel;
    }

    public ConfirmPopupView bindLayout(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    @Override
    protected int getImplLayoutId() {
        return layoutId;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        if (layoutId == 0) addView(defaultLayout());
        bind("tv_title", title, true);
        bind("tv_content", content, true);
        TextView cancel = bind("tv_cancel", cancelText, false);
        if (cancel != null) {
            if (hideCancel) cancel.setVisibility(GONE);
            cancel.setOnClickListener(v -> {
                dismiss();
                if (cancelListener != null) cancelListener.onCancel();
            });
        }
        TextView confirm = bind("tv_confirm", confirmText, false);
        if (confirm != null) {
            confirm.setOnClickListener(v -> {
                dismiss();
                if (confirmListener != null) confirmListener.onConfirm();
            });
        }
    }

    private TextView bind(String name, CharSequence text, boolean hideIfEmpty) {
        TextView view;
        if (layoutId == 0) {
            view = findViewWithTag(name);
        } else {
            Resources res = getResources();
            int id = res.getIdentifier(name, "id", res.getResourcePackageName(layoutId));
            view = id == 0 ? null : findViewById(id);
        }
        if (view != null) {
            if (!TextUtils.isEmpty(text)) view.setText(text);
            else if (hideIfEmpty) view.setVisibility(GONE);
        }
        return view;
    }

    /**
     * The code-built default is used whenever bindLayout() was not called, unlike XPopup, whose
     * default confirm popup inflates the library's own XML layout.
     */
    private LinearLayout defaultLayout() {
        float d = getResources().getDisplayMetrics().density;
        LinearLayout box = new LinearLayout(getContext());
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding((int) (12 * d), (int) (12 * d), (int) (12 * d), (int) (4 * d));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(10 * d);
        box.setBackground(background);
        box.addView(textView("tv_title", 18, Color.BLACK));
        box.addView(textView("tv_content", 15, 0xFF666666));
        LinearLayout buttons = new LinearLayout(getContext());
        buttons.setGravity(Gravity.END);
        buttons.addView(textView("tv_cancel", 15, 0xFF999999));
        buttons.addView(textView("tv_confirm", 15, 0xFF218FF0));
        box.addView(buttons);
        box.setLayoutParams(new FrameLayout.LayoutParams((int) (getResources().getDisplayMetrics().widthPixels * 0.8f),
                FrameLayout.LayoutParams.WRAP_CONTENT));
        return box;
    }

    private TextView textView(String tag, int sizeSp, int color) {
        TextView view = new TextView(getContext());
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        view.setTag(tag);
        view.setTextSize(sizeSp);
        view.setTextColor(color);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }
}
