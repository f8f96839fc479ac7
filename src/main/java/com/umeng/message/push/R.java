package com.umeng.message.push;

public final class R {
    private R() {
    }

    public static final class layout {
        public static final int upush_bar_image_notification = 2131493279;
        public static final int upush_notification_banner = 2131493281;
        public static final int umeng_floataction_layout = 2131493278;

        private layout() {
        }
    }

    public static final class id {
        public static final int u_push_notification_title = 2131297662;
        public static final int u_push_notification_icon = 2131297661;
        public static final int umeng_ad_mark = 2131297670;
        public static final int notification_bar_image = 2131297009;
        public static final int u_push_notification_content = 2131297660;
        public static final int umeng_ad_img = 2131297669;
        public static final int umeng_ad_floataction_layout = 2131297668;
        public static final int umeng_ad_close = 2131297667;
        public static final int u_push_notification_banner_image = 2131297659;
        public static final int u_push_notification_top = 2131297663;

        private id() {
        }
    }

    public static final class string {
        public static final int app_name = 2131820601;

        private string() {
        }
    }

    public static final class drawable {
        public static final int umeng_union_floating_close = 2131231207;
        public static final int umeng_union_mark2 = 2131231209;
        public static final int umeng_union_mark = 2131231208;
        public static final int umeng_union_close2 = 2131231205;
        public static final int umeng_union_floating_admark = 2131231206;
        public static final int umeng_union_close = 2131231204;

        private drawable() {
        }
    }
}
