/*
 * Holds one frame as a width, a height and three separate plane buffers named Y, U and V. The
 * constructor and setters store the buffer references as given. Nothing checks that the buffer
 * sizes match the dimensions, and each buffer's position and limit stay wherever the caller left
 * them.
 */
package com.bridavio.meetlib.model;

import java.nio.ByteBuffer;

public class YuvI420Bean {

    private ByteBuffer dataU;
    private ByteBuffer dataV;
    private ByteBuffer dataY;
    private int height;
    private int width;

    public YuvI420Bean(int width, int height, ByteBuffer dataY, ByteBuffer dataU, ByteBuffer dataV) {
        this.width = width;
        this.height = height;
        this.dataY = dataY;
        this.dataU = dataU;
        this.dataV = dataV;
    }

    public ByteBuffer getDataU() {
        return dataU;
    }

    public ByteBuffer getDataV() {
        return dataV;
    }

    public ByteBuffer getDataY() {
        return dataY;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public void setDataU(ByteBuffer dataU) {
        this.dataU = dataU;
    }

    public void setDataV(ByteBuffer dataV) {
        this.dataV = dataV;
    }

    public void setDataY(ByteBuffer dataY) {
        this.dataY = dataY;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

}
