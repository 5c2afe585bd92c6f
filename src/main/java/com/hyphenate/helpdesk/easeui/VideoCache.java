/*
 * Compresses and sends chat video messages through one shared instance.
 * compressAndSendVideoMessage accepts only a video-bodied message in CREATE status whose id is not
 * already in inCompressionMap. A file under MAX_VIDEO_LENGTH is sent at once; anything else is
 * recorded in the map and handed to the thread pool. The worker reads width, height, bitrate and
 * duration, derives a target bitrate and size, and writes a new mp4. On success it hops to the UI
 * thread to repoint the body, send and drop the map entry; on error it marks the message FAIL.
 */
package com.hyphenate.helpdesk.easeui;

import android.app.Activity;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.util.Log;

import com.hw.videoprocessor.VideoProcessor;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.EMVideoMessageBody;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.callback.Callback;
import com.hyphenate.util.EMLog;
import com.hyphenate.util.PathUtil;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VideoCache {

    // 最大限制，10M。 大于10M必须压缩（即使小于100M）超过100M 压到100M内
    public static final int MAX_VIDEO_LENGTH = 10 * 1024 * 1024;
    /**
     * Above this size, the output dimensions are divided by the rounded-up ratio of file size to
     * this value.
     */
    public static final int MAX_LIMIT_LENGTH = 100 * 1024 * 1024;
    /**
     * Cap for the longer side of the output; the shorter side scales by the same ratio.
     */
    public static final int MX_VIDEO_WIDTH_HEIGHT = 1920;
    /**
     * Bitrate floor in bits per second, used when a long video would give a lower figure.
     */
    public static final int MIN_VIDEO_BITRATE = 10 * 1000;

    /**
     * A cached pool, so several compressions can run at once, each on its own thread.
     */
    private ExecutorService compressVideoThread;

    /**
     * Message ids with a compression in flight: filled on the caller's thread and emptied on the
     * UI thread after a successful send.
     */
    private HashMap<String, Message> inCompressionMap = null;

    private static VideoCache videoCache;

    private VideoCache() {
        compressVideoThread = Executors.newCachedThreadPool();
        inCompressionMap = new HashMap<>();
    }

    /**
     * Creates the single instance lazily; synchronized so that two first callers cannot build two
     * pools and two maps.
     */
    public static synchronized VideoCache getInstance() {
        if (videoCache == null) {
            videoCache = new VideoCache();
        }
        return videoCache;
    }

    /**
     * 发送视频消息。
     */
    private void sendVideoMessage(final Message message) {
        ChatClient.getInstance().chatManager().sendMessage(message, new Callback() {

            @Override
            public void onSuccess() {
                Log.i("IMLog", "压缩并发送视频成功");
            }

            @Override
            public void onError(int code, String error) {
                Log.e("IMLog", "压缩并发送视频失败 i = " + code + " s = " + error);
            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
    }

    /**
     * 压缩并发送视频。 需要大小超过10M才进行压缩，否则直接发送
     */
    public void compressAndSendVideoMessage(final Context context, final Message message, final String videoPath) {
        if (!(message.body() instanceof EMVideoMessageBody)) {
            EMLog.d("ChatManager", "download file msg body is not FileMessageBody");
            Log.i("IMLog", "文件类型不是EMVideoMessageBody");
            return;
        }

        final String msgId = message.getMsgId();
        // A repeated call for an id still compressing, or for a message no longer in CREATE, falls
        // through to the log line at the end.
        if (message.status() == Message.Status.CREATE && !inCompressionMap.containsKey(msgId)) {

            File videoFile = new File(videoPath);
            long originVideoLength = videoFile.length();
            // A missing file reports length 0 but fails exists(), so it goes on to the compression
            // path instead of being sent.
            if (videoFile.exists() && originVideoLength < MAX_VIDEO_LENGTH) {// 小于10M不压直接发
                Log.i("IMLog", "文件小于10M，直接发送");
                sendVideoMessage(message);
                return;
            }

            // Registered before the task is queued, so a second call made meanwhile is turned away
            // by the check above.
            inCompressionMap.put(msgId, message);

            final String outputPath = PathUtil.getInstance().getVideoPath() + "/video_compressed_" + System.currentTimeMillis() + ".mp4";
            final String finalOutputPath = new File(outputPath).getAbsolutePath();
            Log.i("IMLog", "压缩输出的文件目录 = " + finalOutputPath);

            compressVideoThread.execute(new Runnable() {
                @Override
                public void run() {
                    Log.i("IMLog", "进来开始压缩视频");

                    boolean isSuccess = true;
                    // Any throw, including parsing absent metadata or the zero-duration division
                    // below, lands in the catch and marks the send failed.
                    try {
                        MediaMetadataRetriever retr = new MediaMetadataRetriever();
                        retr.setDataSource(videoPath);
                        int videoWidth = Integer.parseInt(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                        int videoHeight = Integer.parseInt(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                        int originBitrate = Integer.parseInt(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));
                        long fileLength = originVideoLength;
                        long duration = Long.parseLong(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)); //measured in millisecond.

                        Log.i("IMLog", "原始宽高 originWidth = " + videoWidth + " originHeight = " + videoHeight);
                        Log.i("IMLog", "原始比特率 bitrate = " + originBitrate);
                        Log.i("IMLog", "时长 duration = " + duration);

                        // Duration rounded up to whole seconds: 4500 ms gives 5, and a duration of
                        // 0 gives 0, which makes the division below throw.
                        double durationDouble = Math.ceil(duration * 1.0 / 1000.0);

                        // 设置视频压缩比特率最大值 (lenth * 8bit) / (duration / 1000)
                        int compressBitrate = MAX_VIDEO_LENGTH * 8 / (int) durationDouble;

                        // If the computed bitrate is under MIN_VIDEO_BITRATE the floor is used,
                        // even when it exceeds the source rate; otherwise the lower of the
                        // computed and source bitrates wins.
                        int resultBitrate = originBitrate;
                        if (compressBitrate < MIN_VIDEO_BITRATE) {
                            resultBitrate = MIN_VIDEO_BITRATE;
                        } else if (compressBitrate < originBitrate) {
                            resultBitrate = compressBitrate;
                        }

                        Log.i("IMLog", "计算的码率 resultBitrate = " + resultBitrate);

                        int resultWidth = videoWidth;
                        int resultHeight = videoHeight;

                        // Scales the longer side to 1920 and the other by the same factor:
                        // 3840×2160 is divided by 2, giving 1920×1080.
                        if (resultWidth > MX_VIDEO_WIDTH_HEIGHT || resultHeight > MX_VIDEO_WIDTH_HEIGHT) {
                            if (resultWidth >= resultHeight) {
                                resultHeight = (int) ((float) resultHeight / (float) (resultWidth * 1.0 / MX_VIDEO_WIDTH_HEIGHT));
                                resultWidth = MX_VIDEO_WIDTH_HEIGHT;
                            } else if (resultWidth < resultHeight) {
                                resultWidth = (int) ((float) resultWidth / (float) (resultHeight * 1.0 / MX_VIDEO_WIDTH_HEIGHT));
                                resultHeight = MX_VIDEO_WIDTH_HEIGHT;
                            }
                        }

                        // Based on the original file size: a 250 MB file gives ceil(2.5) = 3, so
                        // 1920×1080 becomes 640×360.
                        if (fileLength > MAX_LIMIT_LENGTH) {// 大于100M压缩到100M
                            int resultNum = (int) Math.ceil(1.0 * fileLength / MAX_LIMIT_LENGTH);
                            resultWidth = resultWidth / resultNum;
                            resultHeight = resultHeight / resultNum;
                        }

                        // Uses the application context from UIProvider, not the context passed in.
                        VideoProcessor.Processor processorBuilder = VideoProcessor.processor(UIProvider.getInstance().getAppContext());
                        processorBuilder.input(videoPath);
                        processorBuilder.output(finalOutputPath);
                        processorBuilder.outWidth(resultWidth);
                        processorBuilder.outHeight(resultHeight);
                        processorBuilder.bitrate(resultBitrate);

                        processorBuilder.process();
                    } catch (Exception e) {
                        isSuccess = false;
                        Log.e("IMLog", "outFileLength = " + e);
                    }

                    if (isSuccess) {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                EMVideoMessageBody videoMessageBody = (EMVideoMessageBody) message.body();
                                // The body is pointed at the compressed file and saved before
                                // sending, so the send uses the new file.
                                videoMessageBody.setLocalUrl(finalOutputPath);
                                ChatClient.getInstance().chatManager().updateMessageBody(message);

                                sendVideoMessage(message);
                                inCompressionMap.remove(msgId);
                            }
                        });
                    } else {
                        // Runs on the worker thread: the message is marked FAIL and saved, not
                        // sent.
                        message.setStatus(Message.Status.FAIL);
                        ChatClient.getInstance().chatManager().updateMessageBody(message);
                    }
                }
            });
        } else {
            Log.i("IMLog", "这个视频正在压缩中 或者 文件状态不是CREATE");
        }
    }

    /**
     * True from the moment a message is queued for compression until its successful send.
     */
    public boolean containsKey(String key) {
        return inCompressionMap.containsKey(key);
    }

    public interface VideoCompressListener {
        void onCompressSuccess(String path);

        void onCompressError(String error);
    }
}
