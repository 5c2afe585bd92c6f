/*
 * Defines video size presets as width and height pairs. VideoProfileType sizes published video and
 * RemoteVideoProfileType names remote subscription profiles. Both are listed from smallest to
 * largest. Each remote name states the height, so L360P is 480x360.
 */
package com.bridavio.meetlib.constans;

public class VideoContants {
    public static enum VideoProfileType{
        Low(480, 360), Standard(640, 480), HD720P(1280, 720), HD1080P(1920, 1080);
        public int width;
        public int height;
        VideoProfileType(int width, int height) {
            this.width = width;
            this.height = height;
        }
    };

    public static enum RemoteVideoProfileType{
        L120P(160, 120), L180P(240, 180), L240P(320, 240), L360P(480, 360)
        , S480P(640, 480), H720P(1280, 720), H1080P(1920, 1080);
        public int width;
        public int height;
        RemoteVideoProfileType(int width, int height) {
            this.width = width;
            this.height = height;
        }

        /**
         * The profile name passed to VideoSubscribeUtil.subscriptSingleStream.
         */
        public String getValue() {
            // Returns the constant's name, such as "H720P", so renaming a constant changes the
            // value passed on.
            return name();
        }
    };
}
