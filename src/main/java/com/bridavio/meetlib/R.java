package com.bridavio.meetlib;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static final int isHideLoadProgress = 2130968845;
        public static final int isNeedMixScreen = 2130968847;
        public static final int mirror = 2130968951;
        public static final int p2p_mirror = 2130968987;
        public static final int p2p_zordermediaoverlay = 2130968988;
        public static final int zoom = 2130969186;
        public static final int zordermediaoverlay = 2130969187;
    }

    public static final class color {
        private color() {
        }

        public static final int bg_gray = 2131099683;
        public static final int kty_colorAccent = 2131099768;
        public static final int kty_sdk_black = 2131099769;
        public static final int kty_transparent_white = 2131099770;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int color_progressbar = 2131230823;
        public static final int kty_video_dialog_loading = 2131231098;
        public static final int kty_video_loading = 2131231099;
    }

    public static final class id {
        private id() {
        }

        public static final int full_renderer = 2131296493;
        public static final int full_renderer_progress = 2131296494;
        public static final int gestureView = 2131296495;
        public static final int progressBar = 2131296647;
        public static final int video_status_text_view = 2131296918;
        public static final int web_view = 2131296926;
    }

    public static final class layout {
        private layout() {
        }

        public static final int kty_texture_view_video_render = 2131492980;
        public static final int kty_view_local_video_render = 2131492981;
        public static final int kty_view_video_render = 2131492982;
        public static final int kty_view_white_board = 2131492983;
    }

    public static final class raw {
        private raw() {
        }

        public static final int ketianyun = 2131689472;
    }

    public static final class string {
        private string() {
        }

        public static final int chmzzth = 2131755156;
        public static final int cjhytokenkong = 2131755157;
        public static final int cjidkong = 2131755158;
        public static final int conference_not_begin = 2131755179;
        public static final int conference_not_exist = 2131755180;
        public static final int conference_repeat_exist = 2131755181;
        public static final int contact_not_exist = 2131755184;
        public static final int contact_phone_exist = 2131755185;
        public static final int error102 = 2131755206;
        public static final int error103 = 2131755207;
        public static final int error104 = 2131755208;
        public static final int error_106 = 2131755209;
        public static final int error_303 = 2131755210;
        public static final int error_603 = 2131755211;
        public static final int error_700 = 2131755212;
        public static final int error_701 = 2131755213;
        public static final int error_702 = 2131755214;
        public static final int error_703 = 2131755215;
        public static final int error_704 = 2131755216;
        public static final int error_800 = 2131755217;
        public static final int error_801 = 2131755218;
        public static final int error_802 = 2131755219;
        public static final int error_803 = 2131755220;
        public static final int error_804 = 2131755221;
        public static final int error_805 = 2131755222;
        public static final int fail = 2131755233;
        public static final int mail_not_exist = 2131755290;
        public static final int mail_pattern_invalid = 2131755291;
        public static final int mail_phone_null = 2131755292;
        public static final int meeting_key_null = 2131755293;
        public static final int meeting_locked = 2131755294;
        public static final int password_error = 2131755317;
        public static final int phone_not_exist = 2131755318;
        public static final int update_contact_fail = 2131755647;
        public static final int user_invalid = 2131755648;
        public static final int yonghumingmimacw = 2131755657;
        public static final int yxycz = 2131755658;
        public static final int zzhjchm = 2131755663;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] Kty_P2pVideoRender = {2130968987, 2130968988};
        public static final int Kty_P2pVideoRender_p2p_mirror = 0;
        public static final int Kty_P2pVideoRender_p2p_zordermediaoverlay = 1;
        public static final int[] Kty_VideoRender = {2130968845, 2130968847, 2130968951, 2130969186, 2130969187};
        public static final int Kty_VideoRender_isHideLoadProgress = 0;
        public static final int Kty_VideoRender_isNeedMixScreen = 1;
        public static final int Kty_VideoRender_mirror = 2;
        public static final int Kty_VideoRender_zoom = 3;
        public static final int Kty_VideoRender_zordermediaoverlay = 4;
    }
}
