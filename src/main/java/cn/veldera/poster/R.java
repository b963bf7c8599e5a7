package cn.veldera.poster;

public final class R {
    private R() {
    }

    public static final class attr {
        public static int fullscreenBackgroundColor = 2130969108;
        public static int fullscreenTextColor = 2130969109;

        private attr() {
        }
    }

    public static final class color {
        public static int black = 2131099681;
        public static int black_overlay = 2131099682;
        public static int button_default_stroke = 2131099689;
        public static int button_default_text = 2131099690;
        public static int button_focused_bg = 2131099691;
        public static int button_focused_text = 2131099692;
        public static int dialog_button_text = 2131099739;
        public static int light_blue_600 = 2131099758;
        public static int light_blue_900 = 2131099759;
        public static int light_blue_A200 = 2131099760;
        public static int light_blue_A400 = 2131099761;

        private color() {
        }
    }

    public static final class drawable {
        public static int dialog_button_bg = 2131230854;

        private drawable() {
        }
    }

    public static final class id {
        public static int dps_banner_view = 2131361954;
        public static int image_view = 2131362074;
        public static int main = 2131362098;
        public static int player_view = 2131362211;
        public static int privacy_text = 2131362216;
        public static int qrcode_dps_company = 2131362219;
        public static int qrcode_dps_container = 2131362220;
        public static int qrcode_dps_icp = 2131362221;
        public static int qrcode_dps_iv = 2131362222;
        public static int qrcode_dps_label = 2131362223;
        public static int tv_cast_code = 2131362347;
        public static int up_file_qr_code = 2131362352;
        public static int view_pager = 2131362357;
        public static int webview = 2131362365;
        public static int wifi_name = 2131362368;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_main2 = 2131558429;
        public static int activity_splash = 2131558430;
        public static int activity_up_file = 2131558431;
        public static int activity_webview = 2131558432;
        public static int dialog_privacy = 2131558449;
        public static int view_dps_banner = 2131558533;
        public static int view_dps_media = 2131558534;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int home_bg = 2131689472;
        public static int ic_launcher = 2131689473;
        public static int posterlogo = 2131689474;
        public static int qrcode_dps = 2131689475;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_name = 2131886108;
        public static int title_activity_main = 2131886328;

        private string() {
        }
    }

    public static final class style {
        public static int ThemeOverlay_Poster_FullscreenContainer = 2131952397;
        public static int Theme_Poster = 2131952281;
        public static int Theme_Poster_Fullscreen = 2131952282;
        public static int Widget_Theme_Poster_ActionBar_Fullscreen = 2131952774;
        public static int Widget_Theme_Poster_ButtonBar_Fullscreen = 2131952775;

        private style() {
        }
    }

    public static final class styleable {
        public static int FullscreenAttrs_fullscreenBackgroundColor;
        public static int FullscreenAttrs_fullscreenTextColor = 1;
        public static int[] FullscreenAttrs = {
                2130969108, 2130969109
        };

        private styleable() {
        }
    }

    public static final class xml {
        public static int network_security_config = 2132082689;

        private xml() {
        }
    }
}
