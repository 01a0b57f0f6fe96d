package com.ok.agricultureproduct;

public final class R {
    private R() {
    }

    public static final class color {
        public static int black = 2131034145;
        public static int colorAccent = 2131034160;
        public static int colorPrimary = 2131034161;
        public static int colorPrimaryDark = 2131034162;
        public static int colorRecieveText = 2131034163;
        public static int colorSendText = 2131034164;
        public static int colorStatusText = 2131034165;
        public static int ic_launcher_background = 2131034225;
        public static int purple_200 = 2131034890;
        public static int purple_500 = 2131034891;
        public static int purple_700 = 2131034892;
        public static int teal_200 = 2131034905;
        public static int teal_700 = 2131034906;
        public static int white = 2131034909;

        private color() {
        }
    }

    public static final class drawable {
        public static int ic_launcher_background = 2131165349;
        public static int ic_launcher_foreground = 2131165350;

        private drawable() {
        }
    }

    public static final class id {
        public static int main = 2131230967;
        public static int webView = 2131231217;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_intro = 2131427356;
        public static int activity_main = 2131427357;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131558400;
        public static int ic_launcher_background = 2131558401;
        public static int ic_launcher_foreground = 2131558402;
        public static int ic_launcher_round = 2131558403;
        public static int intro_logo = 2131558404;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_name = 2131755036;
        public static int default_notification_channel_description = 2131755073;
        public static int default_notification_channel_id = 2131755074;
        public static int default_notification_channel_name = 2131755075;
        public static int fcm_message = 2131755082;
        public static int gcm_defaultSenderId = 2131755083;
        public static int google_api_key = 2131755084;
        public static int google_app_id = 2131755085;
        public static int google_crash_reporting_api_key = 2131755086;
        public static int google_storage_bucket = 2131755087;
        public static int notification_error_ssl_cert_invalid = 2131755191;
        public static int progress_message = 2131755197;
        public static int project_id = 2131755198;

        private string() {
        }
    }

    public static final class style {
        public static int AppTheme = 2131820555;
        public static int Base_Theme_OkPost = 2131820665;
        public static int ProgressDialogStyle = 2131820870;
        public static int Theme_OkPost = 2131821175;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2131951616;
        public static int data_extraction_rules = 2131951617;
        public static int file_paths = 2131951618;
        public static int network_security_config = 2131951619;

        private xml() {
        }
    }
}
