/* Stand-in for Matisse's PhotoMetadataUtils (com.zhihu.matisse.internal.utils), which no registry serves
   here: only the byte-to-megabyte conversion the project uses. */
package com.zhihu.matisse.internal.utils;

public final class PhotoMetadataUtils {
    private PhotoMetadataUtils() {
    }

    /** Size in MiB, rounded to one decimal. */
    public static float getSizeInMB(long sizeInBytes) {
        return Math.round(sizeInBytes * 10f / (1024 * 1024)) / 10f;
    }
}
