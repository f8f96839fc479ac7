/*
 * Wraps common Glide requests: center-crop fills, placeholder and error images, and center-crop
 * with rounded corners. For the corner variants the radius is converted from dp to pixels by
 * DisplayUtil.dip2px before Glide sees it. Each call binds its request to the lifecycle of the
 * given context. The variant for arbitrary views delivers the drawable into the view's background
 * through a custom target instead of an ImageView.
 */
package com.hikvision.carservice.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Glide 图片加载。圆角半径单位为 dp。
 */
public class GlideUtil {

    /** 居中裁剪并圆角 */
    public static void LoadCornersImage(Context context, String url, ImageView imageView, int radius) {
        // CenterCrop runs before RoundedCorners so the corners are cut on the already cropped
        // bitmap; in the other order the crop could trim the rounded edges away.
        Glide.with(context).load(url)
                .transform(new CenterCrop(), new RoundedCorners(DisplayUtil.dip2px(context, radius)))
                .into(imageView);
    }

    /** 居中裁剪并圆角，加载中与失败时显示 placeholder */
    public static void LoadCornersImage(Context context, String url, int placeholder, ImageView imageView, int radius) {
        Glide.with(context).load(url)
                .placeholder(placeholder).error(placeholder)
                .transform(new CenterCrop(), new RoundedCorners(DisplayUtil.dip2px(context, radius)))
                .into(imageView);
    }

    /** 铺满 ImageView（居中裁剪） */
    public static void LoadImageFill(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).centerCrop().into(imageView);
    }

    public static void LoadImage(Context context, String url, ImageView imageView, int placeholder, int error) {
        Glide.with(context).load(url).placeholder(placeholder).error(error).into(imageView);
    }

    /** 圆角图片作为 view 的背景 */
    public static void LoadCustomCornersImage(Context context, String url, int placeholder, View view, int radius) {
        Glide.with(context).load(url)
                .placeholder(placeholder).error(placeholder)
                .transform(new CenterCrop(), new RoundedCorners(DisplayUtil.dip2px(context, radius)))
                .into(new CustomViewTarget<View, Drawable>(view) {
                    @Override
                    protected void onResourceCleared(@Nullable Drawable placeholder) {
                        // When Glide clears the request it passes the placeholder drawable, which
                        // may be null, and the view's background falls back to it.
                        view.setBackground(placeholder);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // errorDrawable here is the same placeholder resource given to error()
                        // above.
                        view.setBackground(errorDrawable);
                    }

                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        // The transition argument is not used, so the image replaces the
                        // background without animation.
                        view.setBackground(resource);
                    }
                });
    }
}
