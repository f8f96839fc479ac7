/* Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which no registry serves here: a rounded line along the bottom edge under the current tab. MODE_WRAP_CONTENT makes it as wide as the title
 * text, MODE_EXACTLY lineWidth wide, centred on the title. While the pager scrolls, its left end moves to the next
 * tab along startInterpolator and its right end along endInterpolator. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Draws the tab underline as a rounded bar whose ends are interpolated between the current and
 * next tab rects on each scroll. Unlike MagicIndicator, this stub has no edge-matching mode and no
 * x or y offsets.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mode = MODE_WRAP_CONTENT;
    private float lineHeight, lineWidth, roundRadius;
    private Interpolator startInterpolator = new LinearInterpolator();
    private Interpolator endInterpolator = new LinearInterpolator();
    private List<Integer> colors;
    private List<Rect> positions = new ArrayList<>();
    private float left, right;

    public LinePagerIndicator(Context context) {
        super(context);
        float d = getResources().getDisplayMetrics().density;
        lineHeight = 3 * d;
        lineWidth = 10 * d;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public float getLineHeight() {
        return lineHeight;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public float getRoundRadius() {
        return roundRadius;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    public Interpolator getStartInterpolator() {
        return startInterpolator;
    }

    public void setStartInterpolator(Interpolator startInterpolator) {
        this.startInterpolator = startInterpolator;
    }

    public Interpolator getEndInterpolator() {
        return endInterpolator;
    }

    public void setEndInterpolator(Interpolator endInterpolator) {
        this.endInterpolator = endInterpolator;
    }

    /** One colour per tab, repeated when there are more tabs than colours. */
    public void setColors(Integer... colors) {
        this.colors = Arrays.asList(colors);
    }

    @Override
    public void onPositionDataProvide(List<Rect> positions) {
        this.positions = positions;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (positions.isEmpty()) return;
        Rect current = positions.get(Math.max(0, Math.min(position, positions.size() - 1)));
        Rect next = positions.get(Math.max(0, Math.min(position + 1, positions.size() - 1)));
        float currentLeft = current.left, currentRight = current.right, nextLeft = next.left, nextRight = next.right;
        if (mode == MODE_EXACTLY) {
            currentLeft = current.exactCenterX() - lineWidth / 2;
            currentRight = currentLeft + lineWidth;
            nextLeft = next.exactCenterX() - lineWidth / 2;
            nextRight = nextLeft + lineWidth;
        }
        left = currentLeft + (nextLeft - currentLeft) * startInterpolator.getInterpolation(positionOffset);
        right = currentRight + (nextRight - currentRight) * endInterpolator.getInterpolation(positionOffset);
        // Unlike MagicIndicator, which blends the current and next tab colours by positionOffset,
        // this stub changes colour only when position changes.
        if (colors != null && !colors.isEmpty()) paint.setColor(colors.get(Math.max(0, position) % colors.size()));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (right > left) {
            canvas.drawRoundRect(left, getHeight() - lineHeight, right, getHeight(), roundRadius, roundRadius, paint);
        }
    }
}
