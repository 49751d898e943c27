package cc.welveno.ipu;

public final class R {
    private R() {}

    public static final class layout {
        public static int activity_main = 0x7f0b001c;
        public static int widget = 0x7f0b002a;
        private layout() {}
    }

    public static final class id {
        public static int sp_cur = 0x7f080091;
        public static int btn_refresh = 0x7f080042;
        public static int et_myr = 0x7f080054;
        public static int et_other = 0x7f080055;
        public static int tab_ipu = 0x7f0800a1;
        public static int tab_rate = 0x7f0800a2;
        public static int sec_ipu = 0x7f08008a;
        public static int sec_rate = 0x7f08008b;
        public static int t_station = 0x7f08009e;
        public static int t_band = 0x7f08009c;
        public static int t_status = 0x7f08009f;
        public static int t_api = 0x7f08009b;
        public static int t_meta = 0x7f08009d;
        public static int spark = 0x7f080093;
        public static int rate_list = 0x7f080078;
        public static int nearby_list = 0x7f08006b;

        // widget views
        public static int w_zone_ipu = 0x7f0800d1;
        public static int w_zone_rates = 0x7f0800d2;
        public static int w_place = 0x7f0800cf;
        public static int w_api = 0x7f0800c3;
        public static int w_meta = 0x7f0800ce;
        public static int w_band = 0x7f0800c4;
        public static int w_l1 = 0x7f0800ca;
        public static int w_l2 = 0x7f0800cb;
        public static int w_l3 = 0x7f0800cc;
        public static int w_l4 = 0x7f0800cd;
        public static int w_usd = 0x7f0800d0;
        public static int w_btc = 0x7f0800c6;
        public static int w_gold = 0x7f0800c9;
        public static int w_cny = 0x7f0800c7;
        public static int w_divider = 0x7f0800c8;
        public static int w_bg = 0x7f0800c5;
        public static int badge = 0x7f08003e;
        private id() {}
    }

    public static final class color {
        public static int accent = 0x7f050019;
        public static int on_light = 0x7f050047;
        public static int on_dark = 0x7f050046;
        public static int divider = 0x7f050030;
        public static int surface = 0x7f050056;
        public static int surface_alt = 0x7f050057;
        public static int text_primary = 0x7f05005e;
        public static int text_secondary = 0x7f05005f;
        public static int ic_launcher_background = 0x7f050037;
        private color() {}
    }

    public static final class drawable {
        public static int badge_circle = 0x7f07004f;
        public static int widget_bg = 0x7f07006f;
        public static int ic_launcher_foreground = 0x7f07005e;
        private drawable() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f0c0000;
        private mipmap() {}
    }

    public static final class string {
        public static int app_name = 0x7f0d001d;
        public static int loading = 0x7f0d0027;
        public static int refresh = 0x7f0d002c;
        public static int tab_ipu = 0x7f0d0030;
        public static int tab_rate = 0x7f0d0031;
        public static int need_location = 0x7f0d0029;
        public static int no_data = 0x7f0d002a;
        public static int last_24h = 0x7f0d0026;
        public static int amount = 0x7f0d001b;
        public static int rates_title = 0x7f0d002b;
        public static int nearby = 0x7f0d0028;
        public static int stale = 0x7f0d002e;
        public static int gold_note = 0x7f0d0025;
        public static int widget_desc = 0x7f0d0032;
        private string() {}
    }

    public static final class style {
        public static int AppTheme = 0x7f0e0005;
        private style() {}
    }

    public static final class xml {
        public static int widget_info = 0x7f100000;
        private xml() {}
    }
}
