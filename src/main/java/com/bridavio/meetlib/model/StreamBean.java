/*
 * Mirrors a stream description as a tree of nested beans. The top level holds an id, a type, an
 * info block about ownership and layout, and a media block that splits into audio and video. For
 * each medium the tree keeps a single status and current format, plus lists of alternatives under
 * optional. Every class is a mutable record with an implicit no-argument constructor, plain
 * getters and setters and no validation, so unset objects are null and unset ints are 0. Callers
 * walking down the getters must therefore check each level for null.
 */
package com.bridavio.meetlib.model;

import java.util.List;

public class StreamBean {

    private String id;
    private InfoBean info;
    private MediaBean media;
    /**
     * This top-level type is stored separately from InfoBean's own type field, and nothing here
     * keeps the two in step.
     */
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

    public static class InfoBean {

        private String owner;
        private String label;
        private String type;
        private String activeInput;
        /**
         * Because it is declared as List<?>, elements can be read only as Object and nothing but
         * null can be added through this reference. Callers need their own cast to use a layout
         * entry.
         */
        private List<?> layout;

        public String getActiveInput() {
            return activeInput;
        }

        public String getLabel() {
            return label;
        }

        /**
         * Returns the stored list itself rather than a copy, so changes made through it show up in
         * this bean. The same holds for every list getter and setter in this file.
         */
        public List<?> getLayout() {
            return layout;
        }

        public String getOwner() {
            return owner;
        }

        public String getType() {
            return type;
        }

        public void setActiveInput(String activeInput) {
            this.activeInput = activeInput;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setLayout(List<?> layout) {
            this.layout = layout;
        }

        public void setOwner(String owner) {
            this.owner = owner;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * Either audio or video stays null until it is set, so callers should check each one before
     * reading further.
     */
    public static class MediaBean {

        private AudioBean audio;
        private VideoBean video;

        public AudioBean getAudio() {
            return audio;
        }

        public VideoBean getVideo() {
            return video;
        }

        public void setAudio(AudioBean audio) {
            this.audio = audio;
        }

        public void setVideo(VideoBean video) {
            this.video = video;
        }

        /**
         * Audio keeps its current format as one FormatBean and its alternatives as a list of
         * FormatBeanX under optional. The two classes hold the same channelNum, sampleRate and
         * codec fields but are distinct types, so a FormatBeanX cannot be assigned to format
         * without copying its fields across.
         */
        public static class AudioBean {

            private String status;
            private OptionalBean optional;
            private FormatBean format;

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

            public static class OptionalBean {
                private List<FormatBeanX> format;

                public List<FormatBeanX> getFormat() {
                    return format;
                }

                public void setFormat(List<FormatBeanX> format) {
                    this.format = format;
                }

                public static class FormatBeanX {

                    /**
                     * channelNum and sampleRate are ints, so a value the producer never set reads
                     * 0 rather than null.
                     */
                    private int channelNum;
                    private int sampleRate;
                    private String codec;

                    public int getChannelNum() {
                        return channelNum;
                    }

                    public String getCodec() {
                        return codec;
                    }

                    public int getSampleRate() {
                        return sampleRate;
                    }

                    public void setChannelNum(int channelNum) {
                        this.channelNum = channelNum;
                    }

                    public void setCodec(String codec) {
                        this.codec = codec;
                    }

                    public void setSampleRate(int sampleRate) {
                        this.sampleRate = sampleRate;
                    }
                }
            }

            public static class FormatBean {

                private int channelNum;
                private int sampleRate;
                private String codec;

                public int getChannelNum() {
                    return channelNum;
                }

                public String getCodec() {
                    return codec;
                }

                public int getSampleRate() {
                    return sampleRate;
                }

                public void setChannelNum(int channelNum) {
                    this.channelNum = channelNum;
                }

                public void setCodec(String codec) {
                    this.codec = codec;
                }

                public void setSampleRate(int sampleRate) {
                    this.sampleRate = sampleRate;
                }
            }
        }

        /**
         * Video keeps its current codec in FormatBeanXX and its current resolution, frame rate and
         * key frame interval in ParametersBeanX. Under optional it holds lists of alternatives for
         * both.
         */
        public static class VideoBean {

            private FormatBeanXX format;
            private String status;
            private OptionalBeanX optional;
            private ParametersBeanX parameters;

            public FormatBeanXX getFormat() {
                return format;
            }

            public OptionalBeanX getOptional() {
                return optional;
            }

            public ParametersBeanX getParameters() {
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

            public void setParameters(ParametersBeanX parameters) {
                this.parameters = parameters;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            /**
             * This optional block holds a ParametersBean, whose fields are lists, whereas
             * VideoBean.parameters holds a ParametersBeanX with single values. The X suffix
             * therefore does not mark the same level in the two branches.
             */
            public static class OptionalBeanX {
                private ParametersBean parameters;
                private List<FormatBeanXXX> format;

                public List<FormatBeanXXX> getFormat() {
                    return format;
                }

                public ParametersBean getParameters() {
                    return parameters;
                }

                public void setFormat(List<FormatBeanXXX> format) {
                    this.format = format;
                }

                public void setParameters(ParametersBean parameters) {
                    this.parameters = parameters;
                }

                /**
                 * Holds profile beside codec, while FormatBeanXX, used for the current format, has
                 * codec alone.
                 */
                public static class FormatBeanXXX {

                    private String codec;
                    private String profile;

                    public String getCodec() {
                        return codec;
                    }

                    public String getProfile() {
                        return profile;
                    }

                    public void setCodec(String codec) {
                        this.codec = codec;
                    }

                    public void setProfile(String profile) {
                        this.profile = profile;
                    }
                }

                public static class ParametersBean {
                    /**
                     * Bitrate entries are Strings while framerate and keyFrameInterval entries are
                     * Integers, so comparing bitrates as numbers needs parsing. Unboxing a null
                     * Integer element into an int throws NullPointerException.
                     */
                    private List<String> bitrate;
                    private List<Integer> framerate;
                    private List<Integer> keyFrameInterval;
                    /**
                     * Each list stands alone: nothing pairs the nth framerate with the nth
                     * resolution or bitrate, and nothing makes the lists the same length.
                     */
                    private List<ResolutionBean> resolution;

                    public List<String> getBitrate() {
                        return bitrate;
                    }

                    public List<Integer> getFramerate() {
                        return framerate;
                    }

                    public List<Integer> getKeyFrameInterval() {
                        return keyFrameInterval;
                    }

                    public List<ResolutionBean> getResolution() {
                        return resolution;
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

                    public void setResolution(List<ResolutionBean> resolution) {
                        this.resolution = resolution;
                    }

                    /**
                     * ResolutionBean and ResolutionBeanX hold the same width and height ints but
                     * are separate types. Moving a value between the optional list and the current
                     * parameters means copying both fields.
                     */
                    public static class ResolutionBean {

                        private int width;
                        private int height;

                        public int getHeight() {
                            return height;
                        }

                        public int getWidth() {
                            return width;
                        }

                        public void setHeight(int height) {
                            this.height = height;
                        }

                        public void setWidth(int width) {
                            this.width = width;
                        }
                    }
                }

            }

            public static class ParametersBeanX {

                /**
                 * These are single current values, and because framerate and keyFrameInterval are
                 * plain ints, 0 stands for unset as well as for an actual zero.
                 */
                private ResolutionBeanX resolution;
                private int framerate;
                private int keyFrameInterval;

                public int getFramerate() {
                    return framerate;
                }

                public int getKeyFrameInterval() {
                    return keyFrameInterval;
                }

                public ResolutionBeanX getResolution() {
                    return resolution;
                }

                public void setFramerate(int framerate) {
                    this.framerate = framerate;
                }

                public void setKeyFrameInterval(int keyFrameInterval) {
                    this.keyFrameInterval = keyFrameInterval;
                }

                public void setResolution(ResolutionBeanX resolution) {
                    this.resolution = resolution;
                }

                public static class ResolutionBeanX {

                    private int width;
                    private int height;

                    public int getHeight() {
                        return height;
                    }

                    public int getWidth() {
                        return width;
                    }

                    public void setHeight(int height) {
                        this.height = height;
                    }

                    public void setWidth(int width) {
                        this.width = width;
                    }
                }
            }

            /**
             * Only a codec is kept for the current video format, and there is no profile field
             * here.
             */
            public static class FormatBeanXX {

                private String codec;

                public String getCodec() {
                    return codec;
                }

                public void setCodec(String codec) {
                    this.codec = codec;
                }
            }
        }
    }
}
