package com.evdefen.chessmobi;

public final class R {
    private R() {}

    public static final class color {
        public static int white = 0x7f050068;

        private color() {}
    }

    public static final class drawable {
        public static int background = 0x7f070052;
        public static int launch_screen = 0x7f070076;

        private drawable() {}
    }

    public static final class layout {
        public static int loader = 0x7f0b0022;

        private layout() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f0c0000;

        private mipmap() {}
    }

    public static final class string {
        public static int admob_Interstitial_id_test = 0x7f0e001b;
        public static int admob_Interstitial_video_id_test = 0x7f0e001c;
        public static int admob_Native_Advanced_id_test = 0x7f0e001d;
        public static int admob_Native_Advanced_video_id_test = 0x7f0e001e;
        public static int admob_app_id = 0x7f0e001f;
        public static int admob_banner_id = 0x7f0e0020;
        public static int admob_banner_id_test = 0x7f0e0021;
        public static int admob_rewarded_video_id_test = 0x7f0e0022;
        public static int app_name = 0x7f0e0024;
        public static int default_web_client_id = 0x7f0e003f;
        public static int facebook_app_client_token = 0x7f0e0040;
        public static int facebook_app_id = 0x7f0e0041;
        public static int fb_login_protocol_scheme = 0x7f0e0045;
        public static int firebase_database_url = 0x7f0e0046;
        public static int gcm_defaultSenderId = 0x7f0e0047;
        public static int google_api_key = 0x7f0e0048;
        public static int google_app_id = 0x7f0e0049;
        public static int google_crash_reporting_api_key = 0x7f0e004a;
        public static int google_storage_bucket = 0x7f0e004b;
        public static int project_id = 0x7f0e005a;

        private string() {}
    }

    public static final class style {
        public static int Launcher = 0x7f0f00a1;
        public static int Loader = 0x7f0f00a2;
        public static int LoaderAnimation = 0x7f0f00a3;
        public static int SplashTheme = 0x7f0f00bf;

        private style() {}
    }

    public static final class xml {
        public static int network_security_config = 0x7f110002;

        private xml() {}
    }
}
