/*
 * Repacks the Y, U and V planes of an I420 frame so each row holds exactly the plane width in
 * bytes. uploadFromBuffer pulls strides and plane buffers from a WebRTC I420Buffer and passes them
 * to uploadYuvData. Planes without padding come back as the same ByteBuffer objects, and padded
 * ones come back as new direct copies. getDataYuv applies the same rule to a single plane.
 */
package com.bridavio.meetlib.util;

import java.nio.ByteBuffer;

import org.webrtc.VideoFrame;
import org.webrtc.YuvHelper;

public class I420Util {
    private ByteBuffer[] uploadYuvData (int width, int height, int[] strides,  ByteBuffer[] planes) {
        ByteBuffer[] buffers = new ByteBuffer[3];
        try {
            int[] planeWidths = new int[] { width, width / 2, width / 2 };
            int[] planeHeights = new int[] { height, height / 2, height / 2 };
            // Size of the largest plane that has to be repacked because its stride is padded.
            int copyCount = 0;
            // Chroma planes are half size in each direction. For example, 640x480 with strides
            // {704, 352, 352} gives plane sizes 307200, 76800 and 76800, so copyCount becomes
            // 307200.
            for (int i = 0; i < 3; ++i) {
                if (strides[i] > planeWidths[i]) {
                    copyCount = Math.max(copyCount, planeWidths[i] * planeHeights[i]);
                }
            }
            for (int i = 0; i < 3; ++i) {
                ByteBuffer byteBuffer = null;
                if (strides[i] == planeWidths[i])
                {
                    byteBuffer = planes[i];
                }
                else
                {
                    // Each repacked plane gets its own buffer of copyCount bytes, so a U or V
                    // buffer can be larger than its plane. copyPlane writes the rows with the
                    // plane width as the destination stride.
                    if (copyCount > 0)
                        byteBuffer =  ByteBuffer.allocateDirect(copyCount);
                    YuvHelper.copyPlane(planes[i], strides[i], byteBuffer, planeWidths[i],
                            planeWidths[i], planeHeights[i]);
                }
                buffers[i] = byteBuffer;
            }
            return buffers;
        }catch (Exception e) {
            e.printStackTrace();
            LogUtils.debugErrorInfo("uploadYuvData出现错误：" + e.getMessage());
        }
        return buffers;
    }

    /**
     * A plane whose stride equals width comes back as the given buffer, and a padded plane comes
     * back as a new direct buffer of width*height bytes. Any exception yields null.
     */
    public ByteBuffer getDataYuv(int width, int height, int strides, ByteBuffer plane) {
        try {
            int copyCount = 0;
            if (strides > width) {
                copyCount = Math.max(0, width * height);
            }

            ByteBuffer byteBuffer = null;
            if (strides == width)
            {
                byteBuffer = plane;
            }
            else
            {
                if (copyCount > 0)
                    byteBuffer =  ByteBuffer.allocateDirect(copyCount);
                YuvHelper.copyPlane(plane, strides, byteBuffer, width,
                        width, height);
            }
            return byteBuffer;
        }catch (Exception e) {
            e.printStackTrace();
            LogUtils.debugErrorInfo("uploadYuvData出现错误：" + e.getMessage());
        }
        return null;
    }


    public ByteBuffer[] uploadFromBuffer(VideoFrame.I420Buffer buffer) {
        int[] strides = {buffer.getStrideY(), buffer.getStrideU(), buffer.getStrideV()};
        ByteBuffer[] yuvPlanes = {buffer.getDataY(), buffer.getDataU(), buffer.getDataV()};
        return uploadYuvData(buffer.getWidth(), buffer.getHeight(), strides, yuvPlanes);
    }
}
