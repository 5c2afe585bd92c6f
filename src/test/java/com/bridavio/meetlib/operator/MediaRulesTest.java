/*
 * Checks media rules without a meeting. These cover the resolution and bitrate limits that depend
 * on the static MeetConstans.SDK_COMPANY, the cap MaxBitrateUtil picks per profile and frame rate,
 * the fixed sizes and rates ResolutionUtil gives iOS streams, and how SubscrbeStats turns an
 * RTCStatsReport into VideoStats. The test that changes the company puts the old value back in a
 * finally block.
 */
package com.bridavio.meetlib.operator;

import static org.junit.Assert.assertEquals;

import com.bridavio.conference.RemoteStream;
import com.bridavio.meetlib.codec.MaxBitrateUtil;
import com.bridavio.meetlib.constans.MeetConstans;
import com.bridavio.meetlib.constans.VideoContants.VideoProfileType;
import com.bridavio.meetlib.model.VideoStats;
import com.bridavio.meetlib.model.VideoWidthHeightFrameRateBean;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.webrtc.RTCStats;
import org.webrtc.RTCStatsReport;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** The rules the media jobs rest on: company limits, bitrate choice, stats parsing. */
@RunWith(RobolectricTestRunner.class)
public class MediaRulesTest {

    @Test
    public void companyLimitsPickTheConfiguredCompanyOrFallBack() {
        // SDK_COMPANY is a static field shared by every test, so its old value is saved here and
        // restored in finally, even when an assertion fails.
        String company = MeetConstans.SDK_COMPANY;
        try {
            MeetConstans.SDK_COMPANY = "ketianyun";
            // For "ketianyun", getMaxHeight gives 480 with true and 640 with false, the share
            // height with true is 720, and the bitrate factor is 1.0. For an unknown company,
            // getMaxHeight(false) falls to 480, the share height with false is 720, the max width
            // is 640, and the factor is 0.6.
            assertEquals(480, CompanyMaxResolutionUtil.getMaxHeight(true));
            assertEquals(640, CompanyMaxResolutionUtil.getMaxHeight(false));
            assertEquals(720, CompanyMaxResolutionUtil.getMaxShareHeight(true));
            assertEquals(1.0, ResolutionUtil.getBitrate(), 0);
            MeetConstans.SDK_COMPANY = "nobody";
            assertEquals(480, CompanyMaxResolutionUtil.getMaxHeight(false));
            assertEquals(720, CompanyMaxResolutionUtil.getMaxShareHeight(false));
            assertEquals(640, CompanyMaxResolutionUtil.getMaxWidth());
            assertEquals(0.6, ResolutionUtil.getBitrate(), 0);
        } finally {
            MeetConstans.SDK_COMPANY = company;
        }
    }

    @Test
    public void iosStreamWithoutServerResolutionsGetsFixedAspectAndRate() throws Exception {
        // A CAMERA stream from ios at 640x480 and 15 fps yields width 3 and height 4 rather than
        // pixels, and the company's maximum bitrate. A SCREEN_CAST stream yields 9 by 16 at 6 fps,
        // whatever rate it declares.
        String camera = "{\"id\":\"s1\",\"info\":{\"attributes\":{\"from\":\"ios\"}},\"media\":{\"video\":{\"source\":\"CAMERA\","
                + "\"parameters\":{\"resolution\":{\"width\":640,\"height\":480},\"framerate\":15}}}}";
        VideoWidthHeightFrameRateBean bean = ResolutionUtil.getRemoteStreamWidthAndHeight(new RemoteStream(new JSONObject(camera)));
        assertEquals(3, bean.getWidth());
        assertEquals(4, bean.getHeight());
        assertEquals(15, bean.getFramerate());
        assertEquals(CompanyMaxResolutionUtil.getMaxBitrate(), bean.getBitrate(), 0);

        bean = ResolutionUtil.getRemoteStreamWidthAndHeight(new RemoteStream(new JSONObject(camera.replace("CAMERA", "SCREEN_CAST"))));
        assertEquals(9, bean.getWidth());
        assertEquals(16, bean.getHeight());
        assertEquals(6, bean.getFramerate());
    }

    @Test
    public void bitrateIsCappedByProfileAndFrameRate() {
        // HD1080P caps at 3500 at 30 fps and at 1800 at 15 fps. A requested 2000 drops to 1300 for
        // HD720P, a requested 900 stays for Standard, and a request of 0 gives the cap itself, for
        // example 1000 for Low at 15 fps.
        assertEquals(3500, MaxBitrateUtil.getMaxBitrate(VideoProfileType.HD1080P, 0, 30));
        assertEquals(1800, MaxBitrateUtil.getMaxBitrate(VideoProfileType.HD1080P, 0, 15));
        assertEquals(1300, MaxBitrateUtil.getMaxBitrate(VideoProfileType.HD720P, 2000, 15));
        assertEquals(900, MaxBitrateUtil.getMaxBitrate(VideoProfileType.Standard, 900, 30));
        assertEquals(1000, MaxBitrateUtil.getMaxBitrate(VideoProfileType.Low, 0, 15));
    }

    /**
     * Builds an RTCStats with timestamp 0 from alternating name and value arguments. A null type
     * is passed through unchanged, as the "odd" entry below needs.
     */
    private static RTCStats stats(String type, String id, Object... members) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < members.length; i += 2) {
            map.put((String) members[i], members[i + 1]);
        }
        return new RTCStats(0, type, id, map);
    }

    @Test
    public void statsReportWithMissingMembersStillGivesTheRest() {
        Map<String, RTCStats> map = new LinkedHashMap<>();
        // no framesEncoded, no frame size, an entry without a type
        map.put("out", stats("outbound-rtp", "out", "mediaType", "video", "codecId", "codec", "bytesSent", BigInteger.valueOf(2000)));
        map.put("track", stats("track", "track", "kind", "video"));
        map.put("codec", stats("codec", "codec", "mimeType", "video/VP8"));
        map.put("pair", stats("candidate-pair", "pair", "currentRoundTripTime", 0.045));
        map.put("odd", stats(null, "odd"));
        // 2000 bytes sent times 8 is 16,000 bits, shown as "16 Kb/s". The 0.045 s round trip
        // becomes "45". The mime type loses its "video/" prefix. The missing frame count and frame
        // size come out as "0" and "0x0".
        VideoStats videoStats = new SubscrbeStats().getUpdateStats(new RTCStatsReport(0, map), true, 1);
        assertEquals("VP8", videoStats.getVideoCodec());
        assertEquals("16 Kb/s", videoStats.getBitrate());
        assertEquals("0", videoStats.getFrameRate());
        assertEquals("0x0", videoStats.getResolution());
        assertEquals("45", videoStats.getRoundTripTime());
    }
}
