/*
 * Static helpers with no shared state. They format amounts given in fen into yuan text and styled
 * spans, open URLs and APK installs through intents, convert images to and from Base64, check the
 * current process and top activity, read the version name, and find a local IPv4 address.
 * numFormatSpan builds on numFormatSpanNoFlag, which builds on numFormatWithDot, so both span
 * builders show exactly two decimals.
 */
package com.hikvision.carservice.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Base64;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.List;

/**
 * 应用级工具：金额格式化（金额单位为分）、浏览器、图片 Base64、进程与版本信息、安装包。
 */
public class AppUtil {

    /** 分转元，去掉多余的 0：500 -> "5"，1250 -> "12.5" */
    public static String numFormat(int fen) {
        // The "0.##" pattern drops trailing zeros: 1205 gives "12.05", 1200 gives "12", and -50
        // gives "-0.5".
        return new DecimalFormat("0.##").format(fen / 100.0);
    }

    /** 分转元，保留两位小数：500 -> "5.00" */
    public static String numFormatWithDot(int fen) {
        // Always two decimals: 7 gives "0.07" and 1250 gives "12.50".
        return new DecimalFormat("0.00").format(fen / 100.0);
    }

    /** "¥12.50"：金额加粗，符号与小数部分缩小 */
    public static SpannableStringBuilder numFormatSpan(Context context, int fen) {
        // The 0.7 size span covers only the ¥ sign at index 0.
        SpannableStringBuilder builder = new SpannableStringBuilder("¥");
        builder.setSpan(new RelativeSizeSpan(0.7f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Appending another SpannableStringBuilder keeps its bold and size spans at their shifted
        // positions.
        return builder.append(numFormatSpanNoFlag(context, fen));
    }

    /** "12.50"：整数部分加粗，小数部分缩小 */
    public static SpannableStringBuilder numFormatSpanNoFlag(Context context, int fen) {
        String num = numFormatWithDot(fen);
        // The number always ends in a dot and two digits, so length minus 3 is the dot. For
        // "12.50", dot is 2 and the small span covers ".50".
        int dot = num.length() - 3;
        SpannableStringBuilder builder = new SpannableStringBuilder(num);
        builder.setSpan(new StyleSpan(Typeface.BOLD), 0, num.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new RelativeSizeSpan(0.7f), dot, num.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /** 用系统浏览器打开网址 */
    public static void goToBrowser(String url, Context context) {
        // FLAG_ACTIVITY_NEW_TASK lets this be called with a non-Activity context such as the
        // Application.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** 读取图片文件并转为 Base64（无换行），读取失败返回 null */
    public static String imageToBase64(String path) {
        File file = new File(path);
        // A missing file has length 0, but opening it still throws FileNotFoundException, an
        // IOException, so the result is null.
        byte[] data = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < data.length) {
                // A single read may return fewer bytes than asked for, so the loop keeps filling
                // from the current offset until the array is full or the stream ends.
                int n = in.read(data, read, data.length - read);
                if (n < 0) break;
                read += n;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /** Base64 图片（可带 "data:image/...;base64," 前缀）转 Bitmap */
    public static Bitmap base64ToBitmap(String base64) {
        // Without a prefix, indexOf gives -1, so substring(0) keeps the whole string; with a
        // "data:...;base64," prefix, decoding starts after the comma. Bytes that are not an image
        // make decodeByteArray return null.
        byte[] bytes = Base64.decode(base64.substring(base64.indexOf(',') + 1), Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /** 当前进程是否为应用主进程 */
    public static boolean isMainProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The system can return null here, which the null check turns into false.
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == Process.myPid()) {
                    // The process with our pid counts as main only if its name equals the package
                    // name; a process named "<package>:push" would not match.
                    return context.getPackageName().equals(info.processName);
                }
            }
        }
        // Reached when the list is null or does not contain our pid.
        return false;
    }

    /** 栈顶 Activity 的类名是否包含 name */
    public static boolean isTopActivity(String name, Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks only for the frontmost task. Because name is matched as a substring, "Main" matches
        // both MainActivity and MainSettingsActivity.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        return tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null
                && tasks.get(0).topActivity.getClassName().contains(name);
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty string stands in when the package cannot be found.
            return "";
        }
    }

    /** 本机 IPv4 地址（支付下单的 clientIp），取不到时返回空串 */
    public static String getLocalIp(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // Returns the first non-loopback IPv4 address in interface enumeration order.
                    // When several interfaces have one, that order decides which is returned.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        // Also reached when no interface has a non-loopback IPv4 address.
        return "";
    }

    /** 调起系统安装器安装下载的 apk（Android 7.0 起经 FileProvider "包名.fileprovider"） */
    public static void installApk(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority has to match a FileProvider declared in the manifest; otherwise
            // getUriForFile throws IllegalArgumentException.
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            // Without this grant, the installer could not read the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            // Before Android 7.0, a plain file URI is accepted.
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
