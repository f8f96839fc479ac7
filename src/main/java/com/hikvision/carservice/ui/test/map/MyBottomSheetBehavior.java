/*
 * Extends BottomSheetBehavior with its own callback type, whose state-change method also receives
 * the sheet's top coordinate. setBottomSheetCallback wraps a given callback in a standard
 * BottomSheetCallback and registers it, reading bottomSheet.getTop() at each state change; slide
 * events pass straight through. from finds the instance attached to a view through its
 * CoordinatorLayout params.
 */
package com.hikvision.carservice.ui.test.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * BottomSheetBehavior whose callback also gets the sheet's top (finalTop) with each state change,
 * so that the screen can pick the level to snap to.
 */
public class MyBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {

    public MyBottomSheetBehavior() {
    }

    /**
     * CoordinatorLayout calls this constructor when the behavior is declared in layout XML.
     */
    public MyBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unchecked")
    public static <V extends View> MyBottomSheetBehavior<V> from(V view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Throws for a view that is not a direct CoordinatorLayout child, or whose behavior is a
        // plain BottomSheetBehavior or some other type.
        if (!(params instanceof CoordinatorLayout.LayoutParams)
                || !(((CoordinatorLayout.LayoutParams) params).getBehavior() instanceof MyBottomSheetBehavior)) {
            throw new IllegalArgumentException("The view is not associated with MyBottomSheetBehavior");
        }
        // The cast is unchecked because V is erased; the instanceof test above only confirms the
        // raw class.
        return (MyBottomSheetBehavior<V>) ((CoordinatorLayout.LayoutParams) params).getBehavior();
    }

    public void setBottomSheetCallback(BottomSheetCallback callback) {
        // Each call adds another wrapper, so two calls deliver every event to both callbacks.
        addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // The top is read at the moment the state changes; for a settled state, that is
                // where the sheet came to rest.
                callback.onStateChanged(bottomSheet, newState, bottomSheet.getTop());
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                callback.onSlide(bottomSheet, slideOffset);
            }
        });
    }

    public abstract static class BottomSheetCallback {
        public abstract void onStateChanged(@NonNull View bottomSheet, int newState, int finalTop);

        public abstract void onSlide(@NonNull View bottomSheet, float slideOffset);
    }
}
