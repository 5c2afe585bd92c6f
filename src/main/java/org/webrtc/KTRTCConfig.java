/*
 * Holds process-wide WebRTC settings and codec bookkeeping in one lazily created singleton that
 * other classes reach through getInstance; for example, the file dump helper reads the YUV save
 * path from it. Most members are plain getters and setters over fields. The rest track how many
 * H.264 encoders and decoders are in use, and every decrement clamps at zero so an unmatched
 * release cannot drive a count negative. release drops the instance, so the next getInstance
 * builds a new one with every field back at its default.
 */
package org.webrtc;

/**
 * webrtc配置文件类
 */

public class KTRTCConfig {
    /**
     * Volatile so that the double-checked creation in getInstance hands other threads a fully
     * constructed object.
     */
    private static volatile KTRTCConfig sInstance = null;
    /**
     * Choices for systemVolumeType; the default set below is the VoIP type.
     */
    public static final int SYSTEM_VOLUME_TYPE_AUTO = 0;
    public static final int SYSTEM_VOLUME_TYPE_VOIP = 1;
    public static final int SYSTEM_VOLUME_TYPE_MEDIA = 2;
    /**
     * Choices for gSensorMode; the default set below is the auto layout mode.
     */
    public static final int GSENSOR_MODE_DISABLE = 0;
    public static final int GSENSOR_MODE_UIFIXLAYOUT = 1;
    public static final int GSENSOR_MODE_UIAUTOLAYOUT = 2;

    /**
     * Choices for mode3A, which starts in auto mode.
     */
    public static final int RTC_3A_AUTO_MODE = 0;
    public static final int RTC_3A_SW_MODE = 1;
    public static final int RTC_3A_HW_MODE = 2;

    private int systemVolumeType = SYSTEM_VOLUME_TYPE_VOIP;
    private boolean isShowLog;
    private int gSensorMode = GSENSOR_MODE_UIAUTOLAYOUT;
    private int previewRotate = 0; //点击屏幕旋转角度
    private int encodeRotate = 0;//编码旋转角度
    /**
     * Stays at zero until set, which makes isHwEncoderFull return true from the start.
     */
    private int allH264EncoderCount;//最大硬编码数目
    private int currentH264EncoderCount;//当前硬编码数目
    private boolean isNeedUseSoftEncoder = false;
    private boolean isUseShareSoftEncoder = false;
    private boolean encodeMirror = false;
    private boolean isKeTian;//是否在课堂里
    private boolean isWriteAudioLog;
    private int mode3A = RTC_3A_AUTO_MODE; //网关3A模式选择
    private boolean isUseMic;
    private boolean isUseScaleVideo;//是否使用缩放编码
    private boolean enableCustomAGC = false;
    private boolean isWriteVideoDelayLog;
    private boolean isUseSoftwareDecoder = false;//是否使用软解码
    private boolean isUseSoftWareDecoderForSmallVideo = false;//小视频是否使用软解码
    private int currentDecoderCount = 0;
    /**
     * Starts at zero by default initialization and changes only through its add and sub methods.
     */
    private int currentSoftwareDecoderCount;
    private int hwDecoderCount = 0;
    private boolean isTv;
    private boolean isUseNoBlockAudioReocrd;
    /**
     * Null until set; while it is null or empty, the dump helper falls back to its own default
     * directory.
     */
    private String yuvSavePath;

    /**
     * The outer check skips locking once the instance exists; the inner check, made under the
     * lock, stops two threads that both saw null from each creating an instance.
     */
    public static KTRTCConfig getInstance(){
        if(sInstance == null){
            synchronized (KTRTCConfig.class){
                if(sInstance == null){
                    sInstance = new KTRTCConfig();
                }
            }
        }
        return sInstance;
    }

    /**
     * Callers that kept an earlier reference still hold the old object; only later getInstance
     * calls get a fresh one.
     */
    public void release(){
        sInstance = null;
    }

    private KTRTCConfig() {
        // Puts the encoder and decoder flags and counters into their starting state on every new
        // instance, including one created after release.
        resetEncoderDecoder();
    }

    private void resetEncoderDecoder(){
        isNeedUseSoftEncoder = false;
        isUseShareSoftEncoder = false;
        isUseSoftwareDecoder = false;
        currentH264EncoderCount = 0;
        currentDecoderCount = 0;
    }

    public int getSystemVolumeType() {
        return systemVolumeType;
    }

    public void setSystemVolumeType(int systemVolumeType) {
        this.systemVolumeType = systemVolumeType;
    }

    public boolean isShowLog() {
        return isShowLog;
    }

    public void setShowLog(boolean showLog) {
        isShowLog = showLog;
    }

    public int getGSensorMode() {
        return gSensorMode;
    }

    public void setGSensorMode(int gSensorMode) {
        this.gSensorMode = gSensorMode;
    }

    public int getPreviewRotate() {
        return previewRotate;
    }

    public void setPreviewRotate(int previewRotate) {
        this.previewRotate = previewRotate;
    }

    public int getEncodeRotate() {
        return encodeRotate;
    }

    public void setEncodeRotate(int encodeRotate) {
        this.encodeRotate = encodeRotate;
    }

    public int getAllH264EncoderCount() {
        return allH264EncoderCount;
    }

    public void setAllH264EncoderCount(int allH264EncoderCount) {
        this.allH264EncoderCount = allH264EncoderCount;
    }

    public int getCurrentH264EncoderCount() {
        return currentH264EncoderCount;
    }

    public void setCurrentH264EncoderCount(int currentH264EncoderCount) {
        this.currentH264EncoderCount = currentH264EncoderCount;
    }

    public void addH264EncoderCount(){
        currentH264EncoderCount++;
    }

    /**
     * Clamps at zero, so a sub without a matching add leaves the count at 0 instead of -1.
     */
    public void subH264EncoderCount(){
        currentH264EncoderCount --;
        if(currentH264EncoderCount < 0){
            currentH264EncoderCount = 0;
        }
    }

    /**
     * Compares in-use encoders with the configured maximum; with a maximum of 2, two adds give 2
     * >= 2 and return true, and one sub after that returns false.
     */
    public boolean isHwEncoderFull(){
        return currentH264EncoderCount >= allH264EncoderCount;
    }

    public boolean isNeedUseSoftEncoder() {
        return isNeedUseSoftEncoder;
    }

    public void setNeedUseSoftEncoder(boolean needUseSoftEncoder) {
        isNeedUseSoftEncoder = needUseSoftEncoder;
    }

    public boolean isUseShareSoftEncoder() {
        return isUseShareSoftEncoder;
    }

    public void setUseShareSoftEncoder(boolean useShareSoftEncoder) {
        isUseShareSoftEncoder = useShareSoftEncoder;
    }

    public boolean isEncodeMirror() {
        return encodeMirror;
    }

    public void setEncodeMirror(boolean encodeMirror) {
        this.encodeMirror = encodeMirror;
    }

    public boolean isKeTian() {
        return isKeTian;
    }

    public void setKeTian(boolean keTian) {
        isKeTian = keTian;
    }

    public boolean isWriteAudioLog() {
        return isWriteAudioLog;
    }

    public void setWriteAudioLog(boolean writeAudioLog) {
        isWriteAudioLog = writeAudioLog;
    }

    public int getMode3A() {
        return mode3A;
    }

    public void setMode3A(int mode3A) {
        this.mode3A = mode3A;
    }

    public boolean isUseMic() {
        return isUseMic;
    }

    public void setUseMic(boolean useMic) {
        isUseMic = useMic;
    }

    public boolean isUseScaleVideo() {
        return isUseScaleVideo;
    }

    public void setUseScaleVideo(boolean useScaleVideo) {
        isUseScaleVideo = useScaleVideo;
    }

    public boolean getEnableCustomAGC() {
        return enableCustomAGC;
    }

    public void setEnableCustomAGC(boolean enableCustomAGC) {
        this.enableCustomAGC = enableCustomAGC;
    }

    public boolean isWriteVideoDelayLog() {
        return isWriteVideoDelayLog;
    }

    public void setWriteVideoDelayLog(boolean writeVideoDelayLog) {
        isWriteVideoDelayLog = writeVideoDelayLog;
    }

    public int getCurrentDecoderCount() {
        return currentDecoderCount;
    }

    public void setCurrentDecoderCount(int currentDecoderCount) {
        this.currentDecoderCount = currentDecoderCount;
    }

    /**
     * Synchronized on the instance so concurrent add and sub calls do not lose updates to the
     * decoder count.
     */
    public synchronized void addDecoderCount() {
        currentDecoderCount++;
    }

    /**
     * Clamps at zero like the encoder counter, under the same lock as addDecoderCount.
     */
    public synchronized void subDecoderCount() {
        currentDecoderCount--;
        if(currentDecoderCount < 0){
            currentDecoderCount = 0 ;
        }
    }

    public boolean isUseSoftwareDecoder() {
        return isUseSoftwareDecoder;
    }

    public void setUseSoftwareDecoder(boolean useSoftwareDecoder) {
        isUseSoftwareDecoder = useSoftwareDecoder;
    }

    public int getHwDecoderCount() {
        return hwDecoderCount;
    }

    public void setHwDecoderCount(int hwDecoderCount) {
        this.hwDecoderCount = hwDecoderCount;
    }

    public void addSoftwareDecoderCount() {
        currentSoftwareDecoderCount++;
    }

    /**
     * A sub without a matching add also leaves this count at 0.
     */
    public void subSoftwareDecoderCount() {

        currentSoftwareDecoderCount--;

        if (currentSoftwareDecoderCount < 0) {

            currentSoftwareDecoderCount = 0;
        }
    }

    public boolean isTv() {
        return isTv;
    }

    public void setTv(boolean tv) {
        isTv = tv;
    }

    public int getCurrentSoftwareDecoderCount() {
        return currentSoftwareDecoderCount;
    }

    public boolean isUseNoBlockAudioReocrd() {
        return isUseNoBlockAudioReocrd;
    }

    public void setUseNoBlockAudioReocrd(boolean useNoBlockAudioReocrd) {
        isUseNoBlockAudioReocrd = useNoBlockAudioReocrd;
    }

    public boolean isUseSoftWareDecoderForSmallVideo() {
        return isUseSoftWareDecoderForSmallVideo;
    }

    public void setUseSoftWareDecoderForSmallVideo(boolean useSoftWareDecoderForSmallVideo) {
        isUseSoftWareDecoderForSmallVideo = useSoftWareDecoderForSmallVideo;
    }

    /**
     * Read by the file dump helper on every frame it writes; since it is joined to the file name
     * directly, it must end with a separator.
     */
    public String getYuvSavePath() {
        return yuvSavePath;
    }

    public void setYuvSavePath(String yuvSavePath) {
        this.yuvSavePath = yuvSavePath;
    }
}
