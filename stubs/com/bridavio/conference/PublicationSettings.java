// Stand-in for the conference client SDK's com.bridavio.conference.PublicationSettings.
package com.bridavio.conference;

public class PublicationSettings {
    public static class VideoPublicationSettings {
        public int resolutionWidth;
        public int resolutionHeight;
        public int frameRate;
    }

    public VideoPublicationSettings videoPublicationSettings;
}
