/*
 * Caps bitrates by video profile. The camera cap depends on the profile and on whether fps is at
 * most 15, and a caller's current value only lowers it. The screen-share methods return fixed caps
 * per profile, and any other profile gets the smallest values.
 */
package com.bridavio.meetlib.codec;

import com.bridavio.meetlib.constans.VideoContants;

public class MaxBitrateUtil {
    public static int getMaxBitrate(VideoContants.VideoProfileType videoProfileType, int currMaxBitrate, int fps) {
        if (videoProfileType == VideoContants.VideoProfileType.HD1080P) {
            if (fps <= 15) {
                return getBitrate(1800, currMaxBitrate);
            }
            return getBitrate(3500, currMaxBitrate);
        } else if (videoProfileType == VideoContants.VideoProfileType.HD720P) {
            if (fps <= 15) {
                return getBitrate(1300, currMaxBitrate);
            }
            return getBitrate(1800, currMaxBitrate);
        }
        // Every profile other than HD1080P and HD720P, including null, lands here.
        if (fps <= 15) {
            return getBitrate(1000, currMaxBitrate);
        }
        return getBitrate(1300, currMaxBitrate);
    }

    public static int getMaxShareScreenBitrate(VideoContants.VideoProfileType videoProfileType) {
        if (videoProfileType == VideoContants.VideoProfileType.HD1080P) {
            return 800;
        }
        if (videoProfileType == VideoContants.VideoProfileType.HD720P) {
            return 400;
        }
        return 200;
    }

    public static int getMaxShareScreenBitrateByH264(VideoContants.VideoProfileType videoProfileType) {
        if (videoProfileType == VideoContants.VideoProfileType.HD1080P) {
            return 1000;
        }
        if (videoProfileType == VideoContants.VideoProfileType.HD720P) {
            return 500;
        }
        return 300;
    }

    /**
     * A current value of zero or below counts as unset and yields the cap; otherwise the smaller
     * value wins. For HD720P at 30 fps, a current value of 2000 gives 1800, 1200 gives 1200, and 0
     * gives 1800.
     */
    private static int getBitrate(int maxBitrate, int currMaxBitrate) {
        if (currMaxBitrate <= 0) {
            return maxBitrate;
        }
        if (currMaxBitrate > maxBitrate) {
            return maxBitrate;
        }
        return currMaxBitrate;
    }
}
