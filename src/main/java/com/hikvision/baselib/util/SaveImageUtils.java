/*
 * Saves a bitmap as a PNG under a fixed folder in external storage and reports success or failure
 * by toast. saveImage checks the storage permission on API 23 and above before calling
 * saveImageToGallery, which writes the file and asks the media scanner to index it.
 */
package com.hikvision.baselib.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.app.ActivityCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SaveImageUtils {

    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};


    public static void saveImage(Activity activity, Bitmap bitmap) {
        if (Build.VERSION.SDK_INT >= 23) {
            try {
                int permission = ActivityCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE");
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    // When the permission is missing, both storage permissions are requested with
                    // code 1 and nothing is saved; the image is written only if saveImage is
                    // called again after the grant.
                    ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
                } else if (saveImageToGallery(activity, bitmap)) {
                    ToastUtil.getInstance().showToast("保存图片成功");
                } else {
                    ToastUtil.getInstance().showToast("保存图片失败");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (saveImageToGallery(activity, bitmap)) {
                ToastUtil.getInstance().showToast("保存图片成功");
            } else {
                ToastUtil.getInstance().showToast("保存图片失败");
            }
        }
    }


    public static boolean saveImageToGallery(Context context, Bitmap bmp) {
        // 首先保存图片
        String storePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "ttxn";
        File appDir = new File(storePath);
        if (!appDir.exists()) {
            // mkdir creates only this last folder, so it relies on the external storage root
            // already existing.
            appDir.mkdir();
        }
        // Names are the current time in milliseconds, so two saves in the same millisecond write
        // the same file.
        String fileName = System.currentTimeMillis() + ".png";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            //通过io流的方式来压缩保存图片
            boolean isSuccess = bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();

            Uri uri = Uri.fromFile(file);
            //通知图库去更新
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            return isSuccess;

        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }
}
