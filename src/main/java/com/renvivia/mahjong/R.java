package com.renvivia.mahjong;

public final class R {
    private R() {}

    public static final class array {
        public static int bundled_libs = 0x7f030000;
        public static int load_local_libs = 0x7f030001;
        public static int qt_libs = 0x7f030002;
        private array() {}
    }

    public static final class drawable {
        public static int gamelogo = 0x7f0800b0;
        public static int gsoftteamlogoscreen = 0x7f0800b3;
        public static int icon = 0x7f0800cf;
        public static int logo_landscape = 0x7f0800d0;
        public static int logo_portrait = 0x7f0800d1;
        public static int logol = 0x7f0800d2;
        public static int logop = 0x7f0800d3;
        private drawable() {}
    }

    public static final class mipmap {
        public static int gamelogo = 0x7f0d0000;
        public static int icon = 0x7f0d0001;
        public static int icon_bg = 0x7f0d0002;
        public static int icon_fg = 0x7f0d0003;
        public static int icon_fg_round = 0x7f0d0004;
        public static int icon_round = 0x7f0d0005;
        private mipmap() {}
    }

    public static final class string {
        public static int achievement = 0x7f0f001c;
        public static int achievement_arrogant_toast_text = 0x7f0f001d;
        public static int achievement_humble_toast_text = 0x7f0f001e;
        public static int achievement_leet_toast_text = 0x7f0f001f;
        public static int achievement_prime_toast_text = 0x7f0f0020;
        public static int achievements_exception = 0x7f0f0021;
        public static int app_name = 0x7f0f0024;
        public static int bundle_local_qt_libs = 0x7f0f0026;
        public static int choose_difficulty = 0x7f0f002e;
        public static int clear = 0x7f0f002f;
        public static int default_web_client_id = 0x7f0f0043;
        public static int digit0 = 0x7f0f0044;
        public static int digit1 = 0x7f0f0045;
        public static int digit2 = 0x7f0f0046;
        public static int digit3 = 0x7f0f0047;
        public static int digit4 = 0x7f0f0048;
        public static int digit5 = 0x7f0f0049;
        public static int digit6 = 0x7f0f004a;
        public static int digit7 = 0x7f0f004b;
        public static int digit8 = 0x7f0f004c;
        public static int digit9 = 0x7f0f004d;
        public static int easy = 0x7f0f004e;
        public static int easy_mode_explanation = 0x7f0f004f;
        public static int fatal_error_msg = 0x7f0f0053;
        public static int firebase_database_url = 0x7f0f00b2;
        public static int gcm_defaultSenderId = 0x7f0f00b3;
        public static int google_api_key = 0x7f0f00b4;
        public static int google_app_id = 0x7f0f00b5;
        public static int google_crash_reporting_api_key = 0x7f0f00b6;
        public static int google_storage_bucket = 0x7f0f00b7;
        public static int gpgs_app_id = 0x7f0f00b8;
        public static int hard = 0x7f0f00b9;
        public static int hard_mode_explanation = 0x7f0f00ba;
        public static int initial_input = 0x7f0f00c1;
        public static int leaderboards_exception = 0x7f0f00c3;
        public static int my_I8N_AppName = 0x7f0f00c5;
        public static int ok = 0x7f0f00d4;
        public static int players_exception = 0x7f0f00d6;
        public static int project_id = 0x7f0f00d7;
        public static int see_your_progress = 0x7f0f00e0;
        public static int show_achievements = 0x7f0f00e1;
        public static int show_leaderboards = 0x7f0f00e2;
        public static int sign_in_to_upload_this_score = 0x7f0f00e3;
        public static int sign_in_why = 0x7f0f00e4;
        public static int sign_out = 0x7f0f00e5;
        public static int signed_out_greeting = 0x7f0f00e6;
        public static int signin_other_error = 0x7f0f00e7;
        public static int static_init_classes = 0x7f0f00ec;
        public static int status_exception_error = 0x7f0f00ee;
        public static int system_libs_prefix = 0x7f0f00ef;
        public static int title_activity_main = 0x7f0f00f1;
        public static int unsupported_android_version = 0x7f0f00f2;
        public static int use_local_qt_libs = 0x7f0f00f3;
        public static int what_score_do_you_deserve = 0x7f0f00f5;
        public static int you_are_signed_in = 0x7f0f00f7;
        public static int you_win = 0x7f0f00f8;
        public static int your_progress_will_be_uploaded = 0x7f0f00f9;
        private string() {}
    }

    public static final class style {
        public static int Theme_App_Starting = 0x7f100108;
        private style() {}
    }

    public static final class xml {
        public static int network_security_config = 0x7f120004;
        public static int qtprovider_paths = 0x7f120005;
        private xml() {}
    }
}
