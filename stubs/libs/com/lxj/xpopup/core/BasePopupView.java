/* Stand-in for XPopup (com.lxj.xpopup), which no registry serves here: a popup is a full-screen dimmed overlay added
 * to the activity's content view (android.R.id.content) by show() and removed by dismiss(). Its layout
 * (getPopupLayoutId(), which defaults to getImplLayoutId()) is inflated into it on the first show, then onCreate()
 * runs. A tap outside the layout or the back key dismisses it when the builder allowed that. */
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.lxj.xpopup.enums.PopupAnimation;

public abstract class BasePopupView extends FrameLayout {
    public PopupInfo popupInfo = new PopupInfo();
    /** Where the layout sits when its XML gives no layout_gravity; -1 lets the animation decide. */
    int contentGravity = -1;
    private boolean created;

    public BasePopupView(Context context) {
        super(context);
        setBackgroundColor(0x80000000);
        setFocusableInTouchMode(true);
    }

    protected int getPopupLayoutId() {
        return getImplLayoutId();
    }

    protected int getImplLayoutId() {
        return 0;
    }

    protected void onCreate() {
    }

    /**
     * Only onCreate() runs here. XPopup's onShow() and onDismiss() hooks are never called.
     */
    public BasePopupView show() {
        if (getParent() != null) return this;
        Context context = getContext();
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        ViewGroup root = ((Activity) context).findViewById(android.R.id.content);
        if (!created) {
            created = true;
            int layoutId = getPopupLayoutId();
            if (layoutId != 0) addView(LayoutInflater.from(getContext()).inflate(layoutId, this, false));
            onCreate();
        }
        root.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        requestFocus();
        View content = getChildAt(0);
        if (content != null) {
            PopupAnimation animation = popupInfo.popupAnimation;
            LayoutParams lp = (LayoutParams) content.getLayoutParams();
            if (lp.gravity == -1) {
                lp.gravity = contentGravity != -1 ? contentGravity
                        : animation == PopupAnimation.TranslateFromBottom ? Gravity.BOTTOM
                        : animation == PopupAnimation.TranslateFromRight ? Gravity.END | Gravity.CENTER_VERTICAL
                        : Gravity.CENTER;
            }
            float fromX = animation == PopupAnimation.TranslateFromRight ? 1 : 0;
            float fromY = animation == PopupAnimation.TranslateFromBottom ? 1 : 0;
            Animation enter = animation == null ? new AlphaAnimation(0, 1)
                    : new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromX, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, 0);
            enter.setDuration(250);
            content.startAnimation(enter);
        }
        return this;
    }

    public void dismiss() {
        ViewGroup parent = (ViewGroup) getParent();
        // The popup is removed at once, with no exit animation. XPopup animates it out before
        // removing it.
        if (parent != null) parent.removeView(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && popupInfo.dismissOnTouchOutside) {
            View content = getChildAt(0);
            if (content == null || ev.getX() < content.getLeft() || ev.getX() > content.getRight()
                    || ev.getY() < content.getTop() || ev.getY() > content.getBottom()) {
                dismiss();
            }
        }
        // The activity behind the popup gets no touches while it shows.
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() != KeyEvent.KEYCODE_BACK) return super.dispatchKeyEvent(event);
        if (event.getAction() == KeyEvent.ACTION_UP && popupInfo.dismissOnBackPressed) dismiss();
        return true;
    }
}
