/*
 * Maps a remote video's height to a profile. It walks the profile enum in declaration order, keeps
 * the last entry whose height is at most the given height and stops at the first taller one.
 */
package com.bridavio.meetlib.codec;

import com.bridavio.meetlib.constans.VideoContants;
import com.bridavio.meetlib.model.VideoWidthHeightFrameRateBean;

public class RemoteVideoProfileTypeUtil {
    public static VideoContants.RemoteVideoProfileType getRemoteVideoProfileType(VideoWidthHeightFrameRateBean videoWidthHeightFrameRateBean) {
        VideoContants.RemoteVideoProfileType remoteVideoProfileType = null;
        if (videoWidthHeightFrameRateBean != null) {
            for (VideoContants.RemoteVideoProfileType videoRemoteVideoProfileType : VideoContants.RemoteVideoProfileType.values()) {
                // The early break gives the right answer only when the enum is declared in
                // ascending height; with heights 360, 720 and 1080, an input of 800 yields the 720
                // entry.
                if (videoRemoteVideoProfileType.height <= videoWidthHeightFrameRateBean.getHeight()) {
                    remoteVideoProfileType = videoRemoteVideoProfileType;
                } else {
                    // An input below the smallest height still gets the first profile, so null is
                    // returned only for a null bean or an empty enum.
                    if (remoteVideoProfileType == null) {
                        remoteVideoProfileType = videoRemoteVideoProfileType;
                    }
                    break;
                }
            }
        }
        return remoteVideoProfileType;
    }
}
