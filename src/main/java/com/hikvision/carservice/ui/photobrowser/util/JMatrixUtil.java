package com.hikvision.carservice.ui.photobrowser.util;

import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Where an ImageView's picture is drawn on screen.
 */
public class JMatrixUtil {

    /**
     * The drawable's bounds after the view's image matrix, in screen coordinates; empty when the
     * view shows nothing.
     */
    public static Rect getDrawableBoundsInView(ImageView view) {
        Rect rect = new Rect();
        Drawable drawable = view == null ? null : view.getDrawable();
        if (drawable == null) {
            return rect;
        }
        RectF bounds = new RectF(drawable.getBounds());
        // Maps the drawable into the view's content area, which starts inside the padding.
        view.getImageMatrix().mapRect(bounds);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0] + view.getPaddingLeft();
        int top = location[1] + view.getPaddingTop();
        // Example: view at (100, 200) on screen, padding 10, mapped bounds (0, 5)-(300, 205) give
        // (110, 215)-(410, 415).
        rect.set(left + Math.round(bounds.left), top + Math.round(bounds.top),
                left + Math.round(bounds.right), top + Math.round(bounds.bottom));
        return rect;
    }
}
