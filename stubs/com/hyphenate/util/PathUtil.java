package com.hyphenate.util;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for the helpdesk SDK's storage paths (com.hyphenate.util.PathUtil): per app key and user,
 * folders under the app's files directory, made when the client starts and when a user signs in.
 */
public class PathUtil {
    private static PathUtil instance;

    private File imagePath;
    private File videoPath;

    public static synchronized PathUtil getInstance() {
        if (instance == null) instance = new PathUtil();
        return instance;
    }

    public synchronized void initDirs(Context context, String appKey, String userName) {
        File base = new File(new File(context.getFilesDir(), "hyphenate"), appKey.replace('#', '_'));
        if (userName != null) base = new File(base, userName);
        imagePath = new File(base, "image");
        videoPath = new File(base, "video");
        imagePath.mkdirs();
        videoPath.mkdirs();
    }

    public synchronized String getImagePath() {
        return imagePath == null ? null : imagePath.getPath();
    }

    public synchronized String getVideoPath() {
        return videoPath == null ? null : videoPath.getPath();
    }
}
