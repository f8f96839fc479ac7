/*
 * Builds styled text for display: each public method wraps the given string in a new
 * SpannableStringBuilder, attaches foreground-color, relative-size and/or bold spans over a chosen
 * character range, and returns it. Colors are looked up through ColorUtil from a color resource
 * id, as getGoodsPriceSpan shows by passing R.color.color_9. Every span uses
 * SPAN_INCLUSIVE_INCLUSIVE, so text inserted later at either edge of a range takes on its style.
 * The methods keep no state between calls, so any caller can use the shared instance from
 * getInstance.
 */
package com.hikvision.baselib.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

import com.hikversion.baselib.R;
import com.hikvision.carservice.util.ColorUtil;

/**
 *  文本开发设置工具类
 *
 */
public class SpannerableTextUtil {

    /**
     * Holds the single shared instance; volatile so a thread reading it sees the fully constructed
     * object.
     */
    private static volatile SpannerableTextUtil sInstance = null;

    private SpannerableTextUtil(){

    }

    /**
     * Takes the class lock on every call and creates the instance only on the first, so concurrent
     * first calls still get one object.
     */
    public static SpannerableTextUtil getInstance(){
        synchronized (SpannerableTextUtil.class){
            if(sInstance == null){
                sInstance = new SpannerableTextUtil();
            }
        }
        return sInstance;
    }


    /**
     *  字符串颜色设置
     * @param colorId  颜色值
     * @param value  字符串
     * @param startIndex  开始坐标
     * @return
     */
    public SpannableStringBuilder getColorSpan(int colorId, String value, int startIndex){
        // Colors from startIndex to the end of value; a startIndex equal to the length leaves an
        // empty range, and one past it makes setSpan throw IndexOutOfBoundsException.
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(value);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ColorUtil.getInstance().getColor(colorId));
        stringBuilder.setSpan(colorSpan, startIndex, stringBuilder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return stringBuilder;
    }
    /**
     *  字符串局部颜色设置
     * @param colorId  颜色值
     * @param value  字符串
     * @param startIndex  开始坐标
     * @return
     */
    public SpannableStringBuilder getColorSpan(int colorId, String value, int startIndex,int endIndex){
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(value);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ColorUtil.getInstance().getColor(colorId));
        // endIndex is exclusive: for value "Total 42" with startIndex 6 and endIndex 8, only "42"
        // is colored; an endIndex below startIndex or past the length makes setSpan throw.
        stringBuilder.setSpan(colorSpan, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return stringBuilder;
    }

    /**
     *  字体大小右开始颜色设置
     * @param colorId 颜色值
     * @param value 字符串
     * @param startIndex 开始坐标
     * @return
     */
    public SpannableStringBuilder getColorSizeSpan(int colorId,String value,int startIndex){
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(value);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ColorUtil.getInstance().getColor(colorId));
        // The tail is drawn at 70% of the view's text size, so 20sp text becomes 14sp from
        // startIndex on; the size and color spans share one range and both apply.
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.7f);
        stringBuilder.setSpan(sizeSpan, startIndex, stringBuilder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        stringBuilder.setSpan(colorSpan, startIndex, stringBuilder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return stringBuilder;

    }

    /**
     *  商品价格设置
     * @param value 字符串
     * @param priceText 价格
     * @return
     */
    public SpannableStringBuilder getGoodsPriceSpan(String value,String priceText){
        // 实例化SpannableStringBuilder
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(value);
        // 设置前景色
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ColorUtil.getInstance().getColor(R.color.color_9));
        // 设置大小
        RelativeSizeSpan sizeSpan1 =  new RelativeSizeSpan(0.62f);
        // 设置大小
        RelativeSizeSpan sizeSpan2 =  new RelativeSizeSpan(0.46f);
        // 首字符缩小
        stringBuilder.setSpan(sizeSpan1, 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // 末尾价格部分缩小并着色
        stringBuilder.setSpan(sizeSpan2, stringBuilder.length() - priceText.length(), stringBuilder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // The tail range runs from value.length() minus priceText.length() to the end, so
        // priceText must be the suffix of value: for "¥1299/月" with priceText "/月", characters 5
        // to 7 shrink to 46% and take the color, while "¥" is drawn at 62%. A priceText longer
        // than value, or an empty value for the first-character span, makes setSpan throw.
        stringBuilder.setSpan(colorSpan, stringBuilder.length() - priceText.length(), stringBuilder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        return stringBuilder;

    }

    /**
     *  字体大小开始颜色设置
     * @param colorId 颜色值
     * @param value 字符串
     * @param startIndex 开始坐标
     * @return
     */
    public SpannableStringBuilder getColorSizeSpan(int colorId,String value,int startIndex,float sizeValue,int startIndex2,int endIndex2){
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(value);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ColorUtil.getInstance().getColor(colorId));
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(sizeValue);
        // sizeValue scales relative to the view's text size, so 1.5f enlarges and 0.5f halves; the
        // color span below covers the same startIndex-to-end range.
        stringBuilder.setSpan(sizeSpan, startIndex, stringBuilder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        stringBuilder.setSpan(colorSpan, startIndex, stringBuilder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return stringBuilder;

    }

    /**
     *  字体大小
     * @param value 字符串
     * @param startIndex 开始坐标
     * @return
     */
    public SpannableStringBuilder getSizeSpan( float sizeValue,String value,int startIndex){
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(value);
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(sizeValue);
        // Applies only the size span from startIndex to the end; the bounds rules are the same as
        // in getColorSpan.
        stringBuilder.setSpan(sizeSpan, startIndex, stringBuilder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return stringBuilder;

    }

    /**
     *  字体大小
     * @param value 字符串
     * @param startIndex 开始坐标
     * @return
     */
    public SpannableStringBuilder getSizeSpan( float sizeValue,String value,int startIndex,int endIndex){
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(value);
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(sizeValue);
        // Stops before endIndex instead of running to the end of value.
        stringBuilder.setSpan(sizeSpan, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return stringBuilder;

    }

    /**
     *  字体加粗及大小设置
     * @param value 字符串
     * @param startIndex 开始坐标
     * @return
     */
    public SpannableStringBuilder getStyleSizeSpan( float sizeValue,String value,int startIndex){
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(value);
        android.text.style.StyleSpan styleSpan = new android.text.style.StyleSpan(android.graphics.Typeface.BOLD);
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(sizeValue);
        // The size and Typeface.BOLD spans are separate objects over the same range, so they
        // combine rather than replace each other.
        stringBuilder.setSpan(sizeSpan, startIndex, stringBuilder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        stringBuilder.setSpan(styleSpan, startIndex, stringBuilder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        return stringBuilder;

    }

    /**
     * 加粗着色显示
     * @param value
     * @param startIndex
     * @return
     */
    public SpannableStringBuilder getStyleColorSpan( int colorId, String value, int startIndex){
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(value);
        android.text.style.StyleSpan styleSpan = new android.text.style.StyleSpan(android.graphics.Typeface.BOLD);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ColorUtil.getInstance().getColor(colorId));
        // Color and bold share the startIndex-to-end range and style different attributes, so
        // their order does not matter.
        stringBuilder.setSpan(colorSpan, startIndex, stringBuilder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        stringBuilder.setSpan(styleSpan, startIndex, stringBuilder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        return stringBuilder;

    }
    /**
     *  字符串加粗
     * @param value 字符串
     * @param startIndex 开始坐标
     * @return
     */
    public SpannableStringBuilder getStyleSpan(String value,int startIndex){
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(value);
        android.text.style.StyleSpan styleSpan = new android.text.style.StyleSpan(android.graphics.Typeface.BOLD);
        // Bolds from startIndex to the end; a startIndex of 0 bolds the whole string.
        stringBuilder.setSpan(styleSpan, startIndex, stringBuilder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return stringBuilder;

    }

}
