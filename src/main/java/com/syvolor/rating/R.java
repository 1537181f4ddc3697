package com.syvolor.rating;

public final class R {
    /**
     * View ids for findViewById; values must match the packaged resource table.
     */
    public static final class id {
        public static final int btn_done = 2131230824;
        public static final int btn_later = 2131230825;
        public static final int btn_yes = 2131230826;
        public static final int lay_full = 2131230948;
        public static final int tv_title = 2131231187;
    }
}
