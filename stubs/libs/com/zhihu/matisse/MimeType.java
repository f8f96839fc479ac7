/* Stand-in for Matisse's MimeType (com.zhihu.matisse), which no registry serves here: the video types
   the project's filter names, each with its MIME type string. */
package com.zhihu.matisse;

public enum MimeType {
    MP4("video/mp4"),
    AVI("video/avi"),
    QUICKTIME("video/quicktime");

    private final String mimeTypeName;

    MimeType(String mimeTypeName) {
        this.mimeTypeName = mimeTypeName;
    }

    @Override
    public String toString() {
        return mimeTypeName;
    }
}
