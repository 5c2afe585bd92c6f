// Stand-in for the conference client SDK's com.bridavio.conference.SubscriptionCapabilities.
package com.bridavio.conference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SubscriptionCapabilities {
    public static class VideoSubscriptionCapabilities {
        public List<HashMap<String, Integer>> resolutions = new ArrayList<>();
        public List<Integer> frameRates = new ArrayList<>();
        public List<Double> bitrateMultipliers = new ArrayList<>();
        public List<Integer> keyFrameIntervals = new ArrayList<>();
    }

    public VideoSubscriptionCapabilities videoSubscriptionCapabilities;
}
