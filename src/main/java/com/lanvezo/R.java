package com.lanvezo;

public final class R {

    public static final class drawable {
        public static final int icon = 2130837539;
        public static final int mf_splash = 2130837540;
    }

    public static final class id {
        public static final int button1 = 2131296318;
        public static final int editText1 = 2131296317;
        public static final int game_gl_surfaceview = 2131296316;
        public static final int imageview1 = 2131296319;
    }

    public static final class layout {
        public static final int game_demo = 2130903056;
        public static final int mf_splash_screen = 2130903057;
    }

    public static final class string {
        public static final int app_name = 2131165230;
        public static final int ime_ok_text = 2131165267;
    }
}
