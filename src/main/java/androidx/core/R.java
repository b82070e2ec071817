package androidx.core;

public final class R {

    public static final class styleable {
        public static final int ColorStateListItem_alpha = 2;
        public static final int ColorStateListItem_android_alpha = 1;
        public static final int ColorStateListItem_android_color = 0;
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int GradientColorItem_android_color = 0;
        public static final int GradientColorItem_android_offset = 1;
        public static final int GradientColor_android_centerColor = 7;
        public static final int GradientColor_android_centerX = 3;
        public static final int GradientColor_android_centerY = 4;
        public static final int GradientColor_android_endColor = 1;
        public static final int GradientColor_android_endX = 10;
        public static final int GradientColor_android_endY = 11;
        public static final int GradientColor_android_gradientRadius = 5;
        public static final int GradientColor_android_startColor = 0;
        public static final int GradientColor_android_startX = 8;
        public static final int GradientColor_android_startY = 9;
        public static final int GradientColor_android_tileMode = 6;
        public static final int GradientColor_android_type = 2;
        public static final int[] ColorStateListItem = {16843173, 16843551, attr.alpha};
        public static final int[] FontFamily = {attr.fontProviderAuthority, attr.fontProviderCerts, attr.fontProviderFetchStrategy, attr.fontProviderFetchTimeout, attr.fontProviderPackage, attr.fontProviderQuery};
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, attr.font, attr.fontStyle, attr.fontVariationSettings, attr.fontWeight, attr.ttcIndex};
        public static final int[] GradientColor = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        public static final int[] GradientColorItem = {16843173, 16844052};
    }

    public static final class attr {
        public static final int alpha = 2130837546;
        public static final int font = 2130837629;
        public static final int fontProviderAuthority = 2130837631;
        public static final int fontProviderCerts = 2130837632;
        public static final int fontProviderFetchStrategy = 2130837633;
        public static final int fontProviderFetchTimeout = 2130837634;
        public static final int fontProviderPackage = 2130837635;
        public static final int fontProviderQuery = 2130837636;
        public static final int fontStyle = 2130837637;
        public static final int fontVariationSettings = 2130837638;
        public static final int fontWeight = 2130837639;
        public static final int ttcIndex = 2130837799;
    }

    public static final class id {
        public static final int action_container;
        public static final int action_divider;
        public static final int action_image;
        public static final int action_text;
        public static final int actions;
        public static final int async;
        public static final int blocking;
        public static final int chronometer;
        public static final int forever;
        public static final int icon;
        public static final int icon_group;
        public static final int info;
        public static final int italic;
        public static final int line1;
        public static final int line3;
        public static final int normal;
        public static final int notification_background;
        public static final int notification_main_column;
        public static final int notification_main_column_container;
        public static final int right_icon;
        public static final int right_side;
        public static final int tag_transition_group;
        public static final int tag_unhandled_key_event_manager;
        public static final int tag_unhandled_key_listeners;
        public static final int text;
        public static final int text2;
        public static final int time;
        public static final int title;

        static {
            action_container = 2131165203;
            action_divider = 2131165205;
            action_image = 2131165206;
            action_text = 2131165212;
            actions = 2131165213;
            async = 2131165221;
            blocking = 2131165224;
            chronometer = 2131165241;
            forever = 2131165272;
            icon = 2131165277;
            icon_group = 2131165278;
            info = 2131165282;
            italic = 2131165283;
            line1 = 2131165286;
            line3 = 2131165287;
            normal = 2131165296;
            notification_background = 2131165297;
            notification_main_column = 2131165298;
            notification_main_column_container = 2131165299;
            right_icon = 2131165306;
            right_side = 2131165307;
            text = 2131165350;
            text2 = 2131165351;
            time = 2131165354;
            title = 2131165355;
            tag_transition_group = 2131165347;
            tag_unhandled_key_event_manager = 2131165348;
            tag_unhandled_key_listeners = 2131165349;
        }
    }
}
