package com.quavatro.ingkee.monitor;

public final class R {

    public static final class string {
        public static final int app_name = 2131689547;

        private string() {
        }
    }

}
