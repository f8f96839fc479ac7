/*
 * Builds the Fresco pipeline configuration and shows a network image decoded at a requested size.
 * The configuration turns on downsampling. That lets the ResizeOptions in setImgForWh shrink
 * images while decoding, instead of decoding them at full size first.
 */
package com.hikvision.carservice.util;

import android.content.Context;
import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * Fresco 配置与按尺寸加载图片。
 */
public class ImagePipelineConfigUtils {

    public static ImagePipelineConfig getDefaultImagePipelineConfig(Context context) {
        // Java memory and no native transcoder, so that images decode where Fresco's native
        // libraries cannot be loaded.
        return ImagePipelineConfig.newBuilder(context)
                .setDownsampleEnabled(true)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .experiment().setNativeCodeDisabled(true)
                .build();
    }

    /** 按 width x height 解码后显示网络图片，减少内存占用 */
    public static void setImgForWh(SimpleDraweeView view, String url, int width, int height) {
        // Passing the old controller lets Fresco reuse it rather than build a fresh one. Width and
        // height are pixels and act as a decode target, not an exact output size.
        view.setController(Fresco.newDraweeControllerBuilder()
                .setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                        .setResizeOptions(new ResizeOptions(width, height))
                        .build())
                .setOldController(view.getController())
                .build());
    }
}
