/*
 * Describes an RTMP stream push: a target URL, an owner string, and three nested parts holding
 * attributes (audio status, video status and a source), media flags and a transport protocol. The
 * outer class has only the default constructor, so every field is null until set. Callers build
 * each nested bean and attach it with the matching setter. Of the nested types, only TransportBean
 * takes a constructor argument.
 */
package com.bridavio.meetlib.http.request;

/**
 * 推流
 */
public class RtmpStreamInRequestBean {


    /**
     * attributes : {"audioStatus":"ACTIVE","from":"c02563e2-fe09-4ac3-893b-485ee258aa28","videoStatus":"INACTIVE"}
     * media : {"audio":true,"video":true}
     * owner : c02563e2-fe09-4ac3-893b-485ee258aa28
     * transport : {"protocol":"tcp"}
     * url : rtmp://localhost:1935/mario/ABC
     */

    private AttributesBean attributes;
    private MediaBean media;
    private String owner;
    private TransportBean transport;
    private String url;

    /**
     * Returns null until setAttributes has been called. The nested bean is returned by reference,
     * so changes to it alter this request.
     */
    public AttributesBean getAttributes() {
        return attributes;
    }

    public MediaBean getMedia() {
        return media;
    }

    public String getOwner() {
        return owner;
    }

    public TransportBean getTransport() {
        return transport;
    }

    public String getUrl() {
        return url;
    }

    public void setAttributes(AttributesBean attributes) {
        this.attributes = attributes;
    }

    public void setMedia(MediaBean media) {
        this.media = media;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setTransport(TransportBean transport) {
        this.transport = transport;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Status values are free strings; nothing restricts them to particular words.
     */
    public static class AttributesBean {
        /**
         * audioStatus : ACTIVE
         * from : c02563e2-fe09-4ac3-893b-485ee258aa28
         * videoStatus : INACTIVE
         */

        private String audioStatus;
        private String from;
        private String videoStatus;

        public String getAudioStatus() {
            return audioStatus;
        }

        public String getFrom() {
            return from;
        }

        public String getVideoStatus() {
            return videoStatus;
        }

        public void setAudioStatus(String audioStatus) {
            this.audioStatus = audioStatus;
        }

        public void setFrom(String from) {
            this.from = from;
        }

        public void setVideoStatus(String videoStatus) {
            this.videoStatus = videoStatus;
        }
    }

    /**
     * Both flags default to false, so a new MediaBean has neither audio nor video enabled until
     * setAudio or setVideo runs.
     */
    public static class MediaBean {
        /**
         * audio : true
         * video : true
         */

        private boolean audio;
        private boolean video;

        public boolean isAudio() {
            return audio;
        }

        public boolean isVideo() {
            return video;
        }

        public void setAudio(boolean audio) {
            this.audio = audio;
        }

        public void setVideo(boolean video) {
            this.video = video;
        }
    }

    /**
     * This type has only a one-argument constructor, so new TransportBean() does not compile and
     * the protocol must be given up front.
     */
    public static class TransportBean {
        /**
         * protocol : tcp
         */

        private String protocol;

        public TransportBean(String protocol) {
            this.protocol = protocol;
        }

        public String getProtocol() {
            return protocol;
        }

        public void setProtocol(String protocol) {
            this.protocol = protocol;
        }
    }
}
