/*
 * Holds a description of an inbound stream as a tree of plain holder objects. The top level
 * carries an id, a type string, an info branch and a media branch, and media splits into video and
 * audio. Every class has only private fields with public getter and setter pairs and the implicit
 * no-argument constructor, so an instance starts empty and is filled field by field. Nothing is
 * validated or copied on the way in or out. Getters hand back exactly what the setters stored,
 * including the list references themselves, so a change made through one holder is seen by every
 * other holder of the same list.
 */
package com.bridavio.meetlib.http.response;

import java.util.List;

/**
 * Object fields are null until set, so callers must null-check info and media before walking down
 * to nested values.
 */
public class RtmpStreamInResponseBean {

    private String id;
    private InfoBean info;
    private MediaBean media;
    private String type;

    public String getId() {
        return id;
    }

    public InfoBean getInfo() {
        return info;
    }

    public MediaBean getMedia() {
        return media;
    }

    public String getType() {
        return type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public void setMedia(MediaBean media) {
        this.media = media;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * The type here is separate from the outer type field; the two are never compared or kept in
     * step.
     */
    public static class InfoBean {

        private String type;
        private String owner;
        private AttributesBean attributes;
        /**
         * The element type is a wildcard, so the setter accepts a list of any element type and
         * anything read back comes out as Object, which the caller must cast.
         */
        private List<?> inViews;

        public String getType() {
            return type;
        }

        public String getOwner() {
            return owner;
        }

        public AttributesBean getAttributes() {
            return attributes;
        }

        public List<?> getInViews() {
            return inViews;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setOwner(String owner) {
            this.owner = owner;
        }

        public void setAttributes(AttributesBean attributes) {
            this.attributes = attributes;
        }

        public void setInViews(List<?> inViews) {
            this.inViews = inViews;
        }

        /**
         * All three attributes are free-form strings; no set of allowed status values is enforced
         * here.
         */
        public static class AttributesBean {

            private String from;
            private String audioStatus;
            private String videoStatus;

            public String getFrom() {
                return from;
            }

            public String getAudioStatus() {
                return audioStatus;
            }

            public String getVideoStatus() {
                return videoStatus;
            }

            public void setFrom(String from) {
                this.from = from;
            }

            public void setAudioStatus(String audioStatus) {
                this.audioStatus = audioStatus;
            }

            public void setVideoStatus(String videoStatus) {
                this.videoStatus = videoStatus;
            }
        }
    }

    /**
     * Either branch stays null if never set; nothing here requires both to be present.
     */
    public static class MediaBean {

        private VideoBean video;
        private AudioBean audio;

        public VideoBean getVideo() {
            return video;
        }

        public AudioBean getAudio() {
            return audio;
        }

        public void setVideo(VideoBean video) {
            this.video = video;
        }

        public void setAudio(AudioBean audio) {
            this.audio = audio;
        }

        /**
         * The single format and parameters values sit beside optional, whose fields hold lists of
         * the same kinds of values; status is a free-form string.
         */
        public static class VideoBean {

            /**
             * This is a single FormatBeanXX, while optional.format is a list of FormatBeanXXX; the
             * two are never checked against each other.
             */
            private FormatBeanXX format;
            private OptionalBeanX optional;
            private ParametersBean parameters;
            private String status;


            public FormatBeanXX getFormat() {
                return format;
            }

            public OptionalBeanX getOptional() {
                return optional;
            }

            public ParametersBean getParameters() {
                return parameters;
            }

            public String getStatus() {
                return status;
            }

            public void setFormat(FormatBeanXX format) {
                this.format = format;
            }

            public void setOptional(OptionalBeanX optional) {
                this.optional = optional;
            }

            public void setParameters(ParametersBean parameters) {
                this.parameters = parameters;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public static class ParametersBean {

                /**
                 * Null until set, so getResolution().getWidth() throws NullPointerException when
                 * no resolution was stored.
                 */
                private ResolutionBean resolution;

                public ResolutionBean getResolution() {
                    return resolution;
                }

                public void setResolution(ResolutionBean resolution) {
                    this.resolution = resolution;
                }

                /**
                 * Width and height are ints, so an absent value reads as 0 rather than null, and a
                 * 0 by 0 resolution cannot be told apart from a missing one.
                 */
                public static class ResolutionBean {

                    private int width;
                    private int height;

                    public int getWidth() {
                        return width;
                    }

                    public int getHeight() {
                        return height;
                    }

                    public void setWidth(int width) {
                        this.width = width;
                    }

                    public void setHeight(int height) {
                        this.height = height;
                    }
                }
            }

            /**
             * It has the same two fields as FormatBeanXXX, but the types are distinct, so a value
             * of one cannot be assigned to the other without copying field by field.
             */
            public static class FormatBeanXX {

                private String profile;
                private String codec;

                public String getProfile() {
                    return profile;
                }

                public String getCodec() {
                    return codec;
                }

                public void setProfile(String profile) {
                    this.profile = profile;
                }

                public void setCodec(String codec) {
                    this.codec = codec;
                }
            }


            /**
             * Both fields are lists, and the getters return the stored list itself, so adding to
             * or removing from a returned list changes this object.
             */
            public static class OptionalBeanX {

                private ParametersBeanX parameters;
                private List<FormatBeanXXX> format;

                public ParametersBeanX getParameters() {
                    return parameters;
                }

                public List<FormatBeanXXX> getFormat() {
                    return format;
                }

                public void setParameters(ParametersBeanX parameters) {
                    this.parameters = parameters;
                }

                public void setFormat(List<FormatBeanXXX> format) {
                    this.format = format;
                }

                /**
                 * Bitrate is held as strings, while framerate and keyFrameInterval hold boxed
                 * Integers, so their elements can be null and need a check before unboxing to int.
                 */
                public static class ParametersBeanX {

                    private List<ResolutionBeanX> resolution;
                    private List<String> bitrate;
                    private List<Integer> framerate;
                    private List<Integer> keyFrameInterval;

                    public List<ResolutionBeanX> getResolution() {
                        return resolution;
                    }

                    public List<String> getBitrate() {
                        return bitrate;
                    }

                    public List<Integer> getFramerate() {
                        return framerate;
                    }

                    public List<Integer> getKeyFrameInterval() {
                        return keyFrameInterval;
                    }

                    public void setResolution(List<ResolutionBeanX> resolution) {
                        this.resolution = resolution;
                    }

                    public void setBitrate(List<String> bitrate) {
                        this.bitrate = bitrate;
                    }

                    public void setFramerate(List<Integer> framerate) {
                        this.framerate = framerate;
                    }

                    public void setKeyFrameInterval(List<Integer> keyFrameInterval) {
                        this.keyFrameInterval = keyFrameInterval;
                    }

                    /**
                     * It is field for field the same as ResolutionBean, yet a separate type, so
                     * handling both shapes needs two code paths or a conversion.
                     */
                    public static class ResolutionBeanX {

                        private int width;
                        private int height;

                        public int getWidth() {
                            return width;
                        }

                        public int getHeight() {
                            return height;
                        }

                        public void setWidth(int width) {
                            this.width = width;
                        }

                        public void setHeight(int height) {
                            this.height = height;
                        }
                    }
                }

                /**
                 * This is the element type of the optional format list; FormatBeanXX is its
                 * single-value twin with the same fields.
                 */
                public static class FormatBeanXXX {

                    private String profile;
                    private String codec;

                    public String getProfile() {
                        return profile;
                    }

                    public String getCodec() {
                        return codec;
                    }

                    public void setProfile(String profile) {
                        this.profile = profile;
                    }

                    public void setCodec(String codec) {
                        this.codec = codec;
                    }
                }
            }
        }

        /**
         * Unlike the video branch it has no parameters field; format holds only a codec, while the
         * richer per-entry details live in the optional list.
         */
        public static class AudioBean {

            /**
             * A FormatBean, a distinct type from the optional list's FormatBeanX even though both
             * carry a codec.
             */
            private FormatBean format;
            private OptionalBean optional;
            private String status;

            public FormatBean getFormat() {
                return format;
            }

            public OptionalBean getOptional() {
                return optional;
            }

            public String getStatus() {
                return status;
            }

            public void setFormat(FormatBean format) {
                this.format = format;
            }

            public void setOptional(OptionalBean optional) {
                this.optional = optional;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public static class FormatBean {

                private String codec;

                public String getCodec() {
                    return codec;
                }

                public void setCodec(String codec) {
                    this.codec = codec;
                }
            }

            /**
             * Its format list holds FormatBeanX entries, which add channel count and sample rate
             * to the codec.
             */
            public static class OptionalBean {
                private List<FormatBeanX> format;

                public List<FormatBeanX> getFormat() {
                    return format;
                }

                public void setFormat(List<FormatBeanX> format) {
                    this.format = format;
                }

                /**
                 * channelNum and sampleRate are ints that default to 0 when absent, so 0 is also
                 * what a missing value looks like.
                 */
                public static class FormatBeanX {

                    private int channelNum;
                    private int sampleRate;
                    private String codec;

                    public int getChannelNum() {
                        return channelNum;
                    }

                    public int getSampleRate() {
                        return sampleRate;
                    }

                    public String getCodec() {
                        return codec;
                    }

                    public void setChannelNum(int channelNum) {
                        this.channelNum = channelNum;
                    }

                    public void setSampleRate(int sampleRate) {
                        this.sampleRate = sampleRate;
                    }

                    public void setCodec(String codec) {
                        this.codec = codec;
                    }
                }
            }
        }
    }
}
