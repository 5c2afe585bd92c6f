/*
 * Decodes Base64 image strings written as header,payload, using only the text after the first
 * comma. One method writes the bytes to a timestamped file under DCIM and reports the outcome
 * through a callback. The other decodes them into an in-memory Bitmap.
 */
package com.bridavio.meetlib.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;

import com.bridavio.meetlib.callback.SaveImageCallBack;

import app.task.core.ThreadPoolUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片的base64编码的转换
 *
 */
public class ImageBase64Utils {

    // 将Base64编码的图片解码后保存到相册目录，并通知媒体库扫描
    public static void saveImageByBase64File(Context context, String base64Code, SaveImageCallBack saveImageCallBack) {
        String storePath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/";
        File appDir = new File(storePath);
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // The file name is fixed before the Runnable starts. The bytes are written unchanged, so
        // the .PNG suffix does not depend on the actual image format.
        String fileName = storePath + "img" + System.currentTimeMillis() + ".PNG";
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Without a comma baseStr[1] throws, and invalid Base64 makes decode throw.
                    // Both land in the outer catch, so neither the broadcast nor the callback
                    // happens.
                    String[] baseStr = base64Code.split(",");
                    byte[] b = Base64.decode(baseStr[1], Base64.DEFAULT);
                    boolean isSuccess = false;
                    // 写入图片文件
                    FileOutputStream out = null;
                    try {
                        out = new FileOutputStream(fileName);
                        out.write(b);
                        isSuccess = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        isSuccess = false;
                    } finally {
                        try {
                            if (out != null) {
                                out.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // The media scan broadcast is sent only for a written file. The callback,
                    // invoked inside the Runnable, also receives false when opening or writing
                    // failed.
                    if (isSuccess) {
                        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                Uri.parse("file://" + fileName)));
                    }
                    if (saveImageCallBack != null) {
                        saveImageCallBack.saveImageResult(isSuccess);
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    // 将Base64编码的字符串解码为Bitmap
    public Bitmap stringToBitmap(String imgBase64){
        Bitmap bitmap = null;
        try {
            // Returns null when the string has no comma, the Base64 is invalid, or BitmapFactory
            // cannot decode the bytes.
            byte[]  bytes = Base64.decode(imgBase64.split(",")[1], Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e){
            e.printStackTrace();
        }
        return bitmap;
    }
}
