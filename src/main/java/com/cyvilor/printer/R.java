package com.cyvilor.printer;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 2131755055;
        public static final int edit_hint_text_login_sms_code = 2131755101;

        private string() {
        }
    }

    public static final class drawable {
        public static final int printer_lib_food1 = 2131166180;

        public static final int food1;

        public static final int food10;
        public static final int food11;
        public static final int food12;
        public static final int food2;
        public static final int food25;
        public static final int food26;
        public static final int food27;
        public static final int food28;
        public static final int food29;
        public static final int food3;
        public static final int food4;
        public static final int food5;
        public static final int food6;
        public static final int food7;
        public static final int food8;
        public static final int food9;

        static {
            food1 = 2131165568;
            food10 = 2131165569;
            food11 = 2131165570;
            food12 = 2131165571;
            food2 = 2131165572;
            food25 = 2131165573;
            food26 = 2131165574;
            food27 = 2131165575;
            food28 = 2131165576;
            food29 = 2131165577;
            food3 = 2131165578;
            food4 = 2131165579;
            food5 = 2131165580;
            food6 = 2131165581;
            food7 = 2131165582;
            food8 = 2131165583;
            food9 = 2131165584;
        }

        private drawable() {
        }
    }

}
