/*
 * Carries the conference id, page url, width and height set by the constructor; the class has no
 * getters or setters.
 */
package com.bridavio.meetlib.http.request;

/**
 * 打开白板
 */
public class OpenWhiteBoardRequestBean {
    private String confId;
    private String url;
    private int width;
    private int height;

    public OpenWhiteBoardRequestBean(String confId, String url, int width, int height) {
        this.confId = confId;
        this.url = url;
        this.width = width;
        this.height = height;
    }
}
