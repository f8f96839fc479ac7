/*
 * Watches global layout passes of the activity's content child and tells the listener whether a
 * soft keyboard appears to be shown. On each pass it compares the bottom edge of the visible
 * display frame with the value from the previous pass and reports only when that edge has moved.
 * The instance is kept alive only by the layout listener it registers, so assistActivity must run
 * after the content view has been set and has a child.
 */
package com.hikvision.carservice.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

public class AndroidWokrBackground {
    private KeyBoradHiddenListener listener;
    private View mChildOfContent;
    /**
     * Starts at 0, so the first layout pass gives a negative difference and reports hidden.
     */
    private int usableHeightPrevious;
    private ConstraintLayout.LayoutParams layoutParams;

    public static void assistActivity(Activity activity,KeyBoradHiddenListener listener){
        new AndroidWokrBackground(activity,listener);
    }

    private AndroidWokrBackground(Activity activity,KeyBoradHiddenListener listener){
        this.listener = listener;
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            int heightDifference = usableHeightPrevious - usableHeightNow;
            // A drop of more than a quarter of the root view height counts as a shown keyboard:
            // root 1920, previous 1920, now 1000 gives 920 > 480, reported as shown with 920. Any
            // smaller drop or any rise is reported as hidden with 0.
            if (heightDifference > (usableHeightSansKeyboard/4)) {
                listener.onHidden(false,heightDifference);
            } else {
                listener.onHidden(true,0);
            }
            mChildOfContent.requestLayout();
        }

        usableHeightPrevious = usableHeightNow;
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        return r.bottom;
    }

    public interface KeyBoradHiddenListener{
        void onHidden(boolean isHidden,int disance);
    }
}
