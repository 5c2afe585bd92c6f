package com.bridavio.meetlib.model;

/**
 * One width and height pair, the same as the one in a stream's optional resolution list.
 */
public class ResolutionBean extends StreamBean.MediaBean.VideoBean.OptionalBeanX.ParametersBean.ResolutionBean {
    /**
     * Goes through the inherited setters, so the parent's fields hold the pair.
     */
    public ResolutionBean(int width, int height) {
        setWidth(width);
        setHeight(height);
    }
}
