package com.quavatro.ingkee.atom;

public final class R {
    private R() {
    }

    public static final class string {

        public final static int app_name = 0x7f0f004b;

        private string() {
        }
    }
}
