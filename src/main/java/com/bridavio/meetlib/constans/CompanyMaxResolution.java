/*
 * Holds a video size cap for each deployment. Each constant pairs an identifier string with
 * maximum camera width and height, maximum screen-share width and height, and a bitrate
 * multiplier. Every constant here uses a multiplier of 1.0.
 */
package com.bridavio.meetlib.constans;

//发布端与接收端，每个分辨率都对应一个最大分辨率，如果大于，则采用当前配置的最大分辨率
public enum CompanyMaxResolution {
    KTY("ketianyun",640,480,1280,720,1.0),
    HH_MOBILE("honghu_mobile",1920,1080,1920,1080,1.0),
    HH_TV("honghu_tv",1920,1080,1920,1080,1.0),
    LN_MOBILE("leiniao_mobile",1920,1080,1920,1080,1.0),
    LN_TV("leiniao_tv",1920,1080,1920,1080,1.0),
    V60_TV("V60_tv",1920,1080,1920,1080,1.0),
    CW_MOBILE("chuangwei_mobile",1280,720,1280,720,1.0),
    CW_TV("chuangwei_tv",1920,1080,1920,1080,1.0),
    ;
    /**
     * This field holds the lowercase identifier and differs from the constant's own name(). For
     * example, KTY's name() is "KTY" but this field does not match it.
     */
    public String name;
    public int resolutionWidth;
    public int resolutionHeight;
    public int shareResolutionWidth;
    public int shareResolutionHeight;
    public double bitrateMultiplier;
    CompanyMaxResolution(String name,int resolutionWidth,int resolutionHeight,int shareResolutionWidth,int shareResolutionHeight,double bitrateMultiplier){
        this.name = name;
        this.resolutionWidth = resolutionWidth;
        this.resolutionHeight = resolutionHeight;
        this.shareResolutionWidth = shareResolutionWidth;
        this.shareResolutionHeight = shareResolutionHeight;
        this.bitrateMultiplier = bitrateMultiplier;
    }
}
