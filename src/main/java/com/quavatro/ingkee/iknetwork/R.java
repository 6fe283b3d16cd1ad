package com.quavatro.ingkee.iknetwork;

public final class R {

    public static final class string {
        public static final int account_captcha_invalid = 2131689511;
        public static final int account_eeail_used = 2131689512;
        public static final int account_email_activated = 2131689513;
        public static final int account_email_need_activation = 2131689514;
        public static final int account_mobile_activated = 2131689515;
        public static final int account_mobile_need_activation = 2131689516;
        public static final int account_mobile_used = 2131689517;
        public static final int account_need_activation = 2131689518;
        public static final int account_photo_over_max = 2131689519;
        public static final int account_smscode_request_toomuch = 2131689520;
        public static final int account_user_pass_error = 2131689521;
        public static final int add_specific_focus_fail = 2131689526;
        public static final int app_name = 2131689547;
        public static final int login_name_exist = 2131689711;
        public static final int login_name_no_exist = 2131689712;
        public static final int login_nick_name_exist = 2131689713;
        public static final int login_session_timeout = 2131689717;
        public static final int modify_chance_runout = 2131689727;
        public static final int network_connect_server_error = 2131689737;
        public static final int play_fail_disk_full = 2131689752;
        public static final int request_service_canceled = 2131689759;
        private string() {
        }
    }

    public static final class xml {
        public static final int util_code_provider_paths = 2131886084;
        private xml() {
        }
    }

    public static final class style {
        public static final int ActivityTranslucent = 2131755008;
        private style() {
        }
    }
}
