/*
 * Dumps raw bytes to files on external storage for debugging: one fixed log file under a default
 * directory, and I420 frame files whose directory can be overridden by the YUV save path in the
 * shared KTRTCConfig singleton. Each method creates the directory if it is missing. It writes only
 * when the target already exists as a regular file or was just created, and an IOException is
 * reported by printing its stack trace.
 */
package org.webrtc;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public class FileWirterUtil {
    /**
     * Resolved once at class load from the external storage root; the trailing slash lets file
     * names be added by plain concatenation.
     */
    private final static String path = Environment
            .getExternalStorageDirectory() + "/kty/webrtc/h264/";

    /**
     * 写入内存卡文本，字节流
     *
     * @param buffer
     */
    public static void outByFileWriter(byte[] buffer) {
        try {
            File dir = new File(path);
            if (!dir.exists()) {
                //创建目录
                dir.mkdirs();
            }
            // The stream below is opened in append mode, so every call adds to the end of this
            // same file.
            String fileName = "ktylog.txt";
            File file = new File(path + fileName);
            FileOutputStream out;
            if (file.exists()) {
                if(file.isFile()){
                    out = new FileOutputStream(file.getAbsoluteFile(), true);
                    out.write(buffer);
                    out.close();
                }
            }else if(file.createNewFile()){
                out = new FileOutputStream(file.getAbsoluteFile(), true);
                out.write(buffer);
                out.close();
            }


        } catch (IOException e) {
            e.printStackTrace();
        }
    }



	public static void outByFileWriterByBuffer(ByteBuffer byteBuffer,String pxielInfo) {
        // Declared outside the try so the finally block can close the stream whether the writes
        // succeed or throw.
        FileOutputStream out = null ;
		try {
		    String filepath = path;
		    // A configured path replaces the default only when it is non-empty, and it is joined
		    // to the file name with no separator, so it must end with its own slash.
		    if(!TextUtils.isEmpty(KTRTCConfig.getInstance().getYuvSavePath())){
		        filepath = KTRTCConfig.getInstance().getYuvSavePath();
            }
			File dir = new File(filepath);
			if (!dir.exists()) {
				// 创建目录
				dir.mkdirs();
			}
			String fileName = "screenYuv"+pxielInfo+".i420";
			File file = new File(filepath + fileName);
			// The stream is opened without append, so an existing dump with the same pixel info is
			// overwritten by this frame.
			if (file.exists()) {
				if (file.isFile()) {
					out = new FileOutputStream(file.getAbsoluteFile());
					// Absolute get reads indices 0 to capacity minus one, so the buffer's position
					// and limit are neither used nor moved.
					for (int i=0;i<byteBuffer.capacity();i++) {
						out.write(byteBuffer.get(i));
					}
				}
			} else if (file.createNewFile()) {
                Log.d("webrtc2","进入了dump共享帧2222");
				out = new FileOutputStream(file.getAbsoluteFile());
                Log.d("webrtc2","进入了dump共享帧5555");
				for (int i=0;i<byteBuffer.capacity();i++) {
					out.write(byteBuffer.get(i));
				}
                Log.d("webrtc2","进入了dump共享帧66666");
			}


		} catch (IOException e) {
			e.printStackTrace();
            Log.d("webrtc2","进入了dump共享帧33："+e.getMessage());
		}finally {
		    if(out != null){
		        try{
		            out.close();
                } catch (IOException e) {
		            e.printStackTrace();
                    Log.d("webrtc2","进入了dump共享帧444："+e.getMessage());
                }
            }
        }
	}

	public static void outByFileWriterToYuv(byte []byteBuffer,String pxielInfo) {
		try {
		    String filepath = path;
		    if(!TextUtils.isEmpty(KTRTCConfig.getInstance().getYuvSavePath())){
		        filepath = KTRTCConfig.getInstance().getYuvSavePath();
            }
			File dir = new File(filepath);
			if (!dir.exists()) {
				// 创建目录
				dir.mkdirs();
			}
			String fileName = "screenYuv"+pxielInfo+".i420";
			File file = new File(filepath + fileName);
			if (file.exists()) {
				if (file.isFile()) {
					// Appends, so repeated calls with the same pixel info collect frames in one
					// file; two 100-byte frames leave a 200-byte file.
					FileOutputStream out = new FileOutputStream(file.getAbsoluteFile(),
							true);
					out.write(byteBuffer);
					out.close();
				}
			} else if (file.createNewFile()) {
				FileOutputStream out = new FileOutputStream(file.getAbsoluteFile(),
						true);
				out.write(byteBuffer);
				out.close();
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
