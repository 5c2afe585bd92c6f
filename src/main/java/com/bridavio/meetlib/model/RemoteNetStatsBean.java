/*
 * Holds one snapshot of network figures for a participant in a conference. It keeps identifying
 * strings, then audio, video and share measurements split into send and receive sides, then a
 * remark and two time strings. The class has only the implicit no-argument constructor, so every
 * String starts null and every measurement starts at 0.0 until its setter runs. Each getter and
 * setter touches a single field and does no conversion, range check or unit change, so values come
 * out exactly as they were put in.
 */
package com.bridavio.meetlib.model;

public  class RemoteNetStatsBean{

    /**
     * All identifiers are kept as Strings with no format checks, and nothing here ties
     * conference_id, participant_id, org_id or ongoing_id to one another.
     */
    private String id;
    private String conference_id;
    private String participant_id;
    private String org_id;
    private String ongoing_id;
    /**
     * Audio has level and volume figures with no send or receive side, plus send and receive pairs
     * for packet loss, bit rate and delay. Like video and share, audio records jitter only on the
     * receive side.
     */
    private double audio_level;
    private double audio_volume;
    /**
     * Because these are primitive doubles, a packet-loss value of 0.0 reads the same whether the
     * loss was zero or the field was never set. The same holds for every other measurement in the
     * class.
     */
    private double audio_send_packlost;
    private double audio_recv_packlost;
    private double audio_send_biterate;
    private double audio_recv_biterate;
    private double audio_send_delay;
    private double audio_recv_delay;
    private double audio_recv_jitter;
    /**
     * Video adds frame rate and resolution to the loss, bit rate and delay pairs that audio has.
     * Resolution is a single double rather than a width and height pair, so whatever encoding the
     * producer uses for it passes through unchanged.
     */
    private double video_send_packlost;
    private double video_recv_packlost;
    private double video_send_biterate;
    private double video_recv_biterate;
    private double video_send_framerate;
    private double video_recv_framerate;
    private double video_send_resolution;
    private double video_recv_resolution;
    private double video_send_delay;
    private double video_recv_delay;
    private double video_recv_jitter;
    /**
     * The share figures mirror the video set field for field, with the same send and receive split
     * and the same single-value resolution.
     */
    private double share_send_packlost;
    private double share_recv_packlost;
    private double share_send_biterate;
    private double share_recv_biterate;
    private double share_send_framerate;
    private double share_recv_framerate;
    private double share_send_resolution;
    private double share_recv_resolution;
    private double share_send_delay;
    private double share_recv_delay;
    private double share_recv_jitter;
    /**
     * remark and the two time fields are free Strings. No time format is parsed or enforced, so
     * ordering by created_time or updated_time depends entirely on what the producer writes.
     */
    private String remark;
    private String created_time;
    private String updated_time;

    /**
     * The getters, like the setters further down, follow the alphabetical order of the field names
     * rather than the order in which the fields are declared. Neighbours in this list are
     * therefore not always related metrics.
     */
    public double getAudio_level() {
        return audio_level;
    }

    public double getAudio_recv_biterate() {
        return audio_recv_biterate;
    }

    public double getAudio_recv_delay() {
        return audio_recv_delay;
    }

    public double getAudio_recv_jitter() {
        return audio_recv_jitter;
    }

    public double getAudio_recv_packlost() {
        return audio_recv_packlost;
    }

    public double getAudio_send_biterate() {
        return audio_send_biterate;
    }

    public double getAudio_send_delay() {
        return audio_send_delay;
    }

    public double getAudio_send_packlost() {
        return audio_send_packlost;
    }

    public double getAudio_volume() {
        return audio_volume;
    }

    public String getConference_id() {
        return conference_id;
    }

    public String getCreated_time() {
        return created_time;
    }

    public String getId() {
        return id;
    }

    public String getOngoing_id() {
        return ongoing_id;
    }

    public String getOrg_id() {
        return org_id;
    }

    public String getParticipant_id() {
        return participant_id;
    }

    public String getRemark() {
        return remark;
    }

    public double getShare_recv_biterate() {
        return share_recv_biterate;
    }

    public double getShare_recv_delay() {
        return share_recv_delay;
    }

    public double getShare_recv_framerate() {
        return share_recv_framerate;
    }

    public double getShare_recv_jitter() {
        return share_recv_jitter;
    }

    public double getShare_recv_packlost() {
        return share_recv_packlost;
    }

    public double getShare_recv_resolution() {
        return share_recv_resolution;
    }

    public double getShare_send_biterate() {
        return share_send_biterate;
    }

    public double getShare_send_delay() {
        return share_send_delay;
    }

    public double getShare_send_framerate() {
        return share_send_framerate;
    }

    public double getShare_send_packlost() {
        return share_send_packlost;
    }

    public double getShare_send_resolution() {
        return share_send_resolution;
    }

    public String getUpdated_time() {
        return updated_time;
    }

    public double getVideo_recv_biterate() {
        return video_recv_biterate;
    }

    public double getVideo_recv_delay() {
        return video_recv_delay;
    }

    public double getVideo_recv_framerate() {
        return video_recv_framerate;
    }

    public double getVideo_recv_jitter() {
        return video_recv_jitter;
    }

    public double getVideo_recv_packlost() {
        return video_recv_packlost;
    }

    public double getVideo_recv_resolution() {
        return video_recv_resolution;
    }

    public double getVideo_send_biterate() {
        return video_send_biterate;
    }

    public double getVideo_send_delay() {
        return video_send_delay;
    }

    public double getVideo_send_framerate() {
        return video_send_framerate;
    }

    public double getVideo_send_packlost() {
        return video_send_packlost;
    }

    public double getVideo_send_resolution() {
        return video_send_resolution;
    }

    /**
     * Setters overwrite without checks, so negative, NaN or infinite values are stored as given
     * and returned unchanged by the matching getter.
     */
    public void setAudio_level(double audio_level) {
        this.audio_level = audio_level;
    }

    public void setAudio_recv_biterate(double audio_recv_biterate) {
        this.audio_recv_biterate = audio_recv_biterate;
    }

    public void setAudio_recv_delay(double audio_recv_delay) {
        this.audio_recv_delay = audio_recv_delay;
    }

    public void setAudio_recv_jitter(double audio_recv_jitter) {
        this.audio_recv_jitter = audio_recv_jitter;
    }

    public void setAudio_recv_packlost(double audio_recv_packlost) {
        this.audio_recv_packlost = audio_recv_packlost;
    }

    public void setAudio_send_biterate(double audio_send_biterate) {
        this.audio_send_biterate = audio_send_biterate;
    }

    public void setAudio_send_delay(double audio_send_delay) {
        this.audio_send_delay = audio_send_delay;
    }

    public void setAudio_send_packlost(double audio_send_packlost) {
        this.audio_send_packlost = audio_send_packlost;
    }

    public void setAudio_volume(double audio_volume) {
        this.audio_volume = audio_volume;
    }

    public void setConference_id(String conference_id) {
        this.conference_id = conference_id;
    }

    public void setCreated_time(String created_time) {
        this.created_time = created_time;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOngoing_id(String ongoing_id) {
        this.ongoing_id = ongoing_id;
    }

    public void setOrg_id(String org_id) {
        this.org_id = org_id;
    }

    public void setParticipant_id(String participant_id) {
        this.participant_id = participant_id;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setShare_recv_biterate(double share_recv_biterate) {
        this.share_recv_biterate = share_recv_biterate;
    }

    public void setShare_recv_delay(double share_recv_delay) {
        this.share_recv_delay = share_recv_delay;
    }

    public void setShare_recv_framerate(double share_recv_framerate) {
        this.share_recv_framerate = share_recv_framerate;
    }

    public void setShare_recv_jitter(double share_recv_jitter) {
        this.share_recv_jitter = share_recv_jitter;
    }

    public void setShare_recv_packlost(double share_recv_packlost) {
        this.share_recv_packlost = share_recv_packlost;
    }

    public void setShare_recv_resolution(double share_recv_resolution) {
        this.share_recv_resolution = share_recv_resolution;
    }

    public void setShare_send_biterate(double share_send_biterate) {
        this.share_send_biterate = share_send_biterate;
    }

    public void setShare_send_delay(double share_send_delay) {
        this.share_send_delay = share_send_delay;
    }

    public void setShare_send_framerate(double share_send_framerate) {
        this.share_send_framerate = share_send_framerate;
    }

    public void setShare_send_packlost(double share_send_packlost) {
        this.share_send_packlost = share_send_packlost;
    }

    public void setShare_send_resolution(double share_send_resolution) {
        this.share_send_resolution = share_send_resolution;
    }

    public void setUpdated_time(String updated_time) {
        this.updated_time = updated_time;
    }

    public void setVideo_recv_biterate(double video_recv_biterate) {
        this.video_recv_biterate = video_recv_biterate;
    }

    public void setVideo_recv_delay(double video_recv_delay) {
        this.video_recv_delay = video_recv_delay;
    }

    public void setVideo_recv_framerate(double video_recv_framerate) {
        this.video_recv_framerate = video_recv_framerate;
    }

    public void setVideo_recv_jitter(double video_recv_jitter) {
        this.video_recv_jitter = video_recv_jitter;
    }

    public void setVideo_recv_packlost(double video_recv_packlost) {
        this.video_recv_packlost = video_recv_packlost;
    }

    public void setVideo_recv_resolution(double video_recv_resolution) {
        this.video_recv_resolution = video_recv_resolution;
    }

    public void setVideo_send_biterate(double video_send_biterate) {
        this.video_send_biterate = video_send_biterate;
    }

    public void setVideo_send_delay(double video_send_delay) {
        this.video_send_delay = video_send_delay;
    }

    public void setVideo_send_framerate(double video_send_framerate) {
        this.video_send_framerate = video_send_framerate;
    }

    public void setVideo_send_packlost(double video_send_packlost) {
        this.video_send_packlost = video_send_packlost;
    }

    public void setVideo_send_resolution(double video_send_resolution) {
        this.video_send_resolution = video_send_resolution;
    }
}
