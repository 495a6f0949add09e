package com.example.audiotriage;

public final class R {
    private R() {}

    public static final class color {
        private color() {}

        public static int black = 2131034145;
        public static int purple_200 = 2131034199;
        public static int purple_500 = 2131034200;
        public static int purple_700 = 2131034201;
        public static int teal_200 = 2131034214;
        public static int teal_700 = 2131034215;
        public static int white = 2131034220;
    }

    public static final class drawable {
        private drawable() {}

        public static int hsini = 2131165293;
        public static int ic_launcher_background = 2131165300;
        public static int ic_launcher_foreground = 2131165301;
        public static int myprophoto = 2131165302;
    }

    public static final class id {
        private id() {}

        public static int task1 = 2131230917;
        public static int task2 = 2131230918;
        public static int task3 = 2131230919;
        public static int widget_container = 2131230951;
        public static int widget_title = 2131230952;
    }

    public static final class layout {
        private layout() {}

        public static int widget_layout = 2131427369;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 2131492864;
        public static int ic_launcher_round = 2131492865;
    }

    public static final class string {
        private string() {}

        public static int app_name = 2131558430;
    }

    public static final class style {
        private style() {}

        public static int Theme_AudioTriage = 2131624206;
    }

    public static final class xml {
        private xml() {}

        public static int backup_rules = 2131755008;
        public static int data_extraction_rules = 2131755009;
        public static int widget_info = 2131755010;
    }
}
