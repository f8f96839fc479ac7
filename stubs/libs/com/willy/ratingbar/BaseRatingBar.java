/* Stand-in for SimpleRatingBar's BaseRatingBar (com.willy.ratingbar), which no registry serves here: a row
   of five star images; touching or clicking a star sets the rating to that star's number (1 to 5) and
   calls OnRatingChangeListener with fromUser true. */
package com.willy.ratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class BaseRatingBar extends LinearLayout {
    private static final int STARS = 5;
    private float rating;
    private OnRatingChangeListener onRatingChangeListener;

    public BaseRatingBar(Context context) {
        this(context, null);
    }

    /**
     * Only LinearLayout reads attrs; the library's srb_ attributes such as star count and rating
     * are ignored, so this always shows five platform star images.
     */
    public BaseRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < STARS; i++) {
            ImageView star = new ImageView(context);
            star.setImageResource(android.R.drawable.btn_star_big_off);
            addView(star, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        setClickable(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (isEnabled() && (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP)) {
            for (int i = STARS - 1; i >= 0; i--) {
                if (event.getX() >= getChildAt(i).getLeft()) {
                    changeRating(i + 1, true);
                    break;
                }
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Only touches reach this; the library also has a public setRating.
     */
    private void changeRating(float value, boolean fromUser) {
        if (value == rating) return;
        rating = value;
        for (int i = 0; i < STARS; i++) {
            ((ImageView) getChildAt(i)).setImageResource(i < value ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
        }
        if (onRatingChangeListener != null) onRatingChangeListener.onRatingChange(this, rating, fromUser);
    }

    public float getRating() {
        return rating;
    }

    public OnRatingChangeListener getOnRatingChangeListener() {
        return onRatingChangeListener;
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        onRatingChangeListener = listener;
    }

    public interface OnRatingChangeListener {
        void onRatingChange(BaseRatingBar ratingBar, float rating, boolean fromUser);
    }
}
