package com.oppo.settings;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
        public static final int drawableId=0x7f010001;
        public static final int id=0x7f010000;
        public static final int removable=0x7f010003;
        public static final int type=0x7f010004;
        public static final int using=0x7f010002;
    }
    public static final class color {
        public static final int change_header_pic_normal=0x7f050009;
        public static final int change_header_pic_select=0x7f050008;
        public static final int dialog_title_text_color=0x7f050000;
        public static final int edit_text_color=0x7f05000a;
        public static final int elegant_black_other=0x7f050002;
        public static final int elegant_title_black=0x7f050001;
        public static final int list_item_background_no_select=0x7f050007;
        public static final int list_item_background_select=0x7f050006;
        public static final int text_black=0x7f050004;
        public static final int title_shadow_color=0x7f050005;
        public static final int title_shadowlight_color=0x7f050003;
    }
    public static final class drawable {
        public static final int activity_divide_line=0x7f020000;
        public static final int activity_listitem_selector=0x7f020001;
        public static final int add_portrait=0x7f020002;
        public static final int add_portrait_press=0x7f020003;
        public static final int create_view_selector=0x7f020004;
        public static final int default_head_portrait_3=0x7f020005;
        public static final int default_head_portrait_4=0x7f020006;
        public static final int default_head_portrait_5=0x7f020007;
        public static final int del_icon=0x7f020008;
        public static final int head_highlight=0x7f020009;
        public static final int head_portrait_view_bg=0x7f02000a;
        public static final int ic_launcher=0x7f02000b;
        public static final int item_bg=0x7f02000c;
        public static final int layout_shape=0x7f02000d;
        public static final int line=0x7f02000e;
        public static final int oppo_background_null=0x7f02000f;
        public static final int recent_portrait_bg=0x7f020010;
        public static final int select_portrait=0x7f020011;
        public static final int textview_selector=0x7f020012;
    }
    public static final class dimen {
        public static final int grid_view_horizontal_spacing=0x7f06001e;
        public static final int grid_view_padding_bottom=0x7f06001d;
        public static final int grid_view_padding_left=0x7f06001a;
        public static final int grid_view_padding_right=0x7f06001b;
        public static final int grid_view_padding_top=0x7f06001c;
        public static final int grid_view_vertical_spacing=0x7f06001f;
        public static final int head_history_padding_bottom=0x7f060019;
        public static final int head_history_padding_top=0x7f060018;
        public static final int line_height=0x7f060021;
        public static final int portrait_height=0x7f060001;
        public static final int portrait_icon_height=0x7f060003;
        public static final int portrait_icon_rel_margin_bottom=0x7f060007;
        public static final int portrait_icon_rel_width=0x7f060006;
        public static final int portrait_icon_width=0x7f060002;
        public static final int portrait_img_margin_top=0x7f06000c;
        public static final int portrait_selector_arround_icon_margin_left=0x7f060010;
        public static final int portrait_selector_arround_icon_margin_top=0x7f06000f;
        public static final int portrait_selector_arround_icon_width=0x7f06000e;
        public static final int portrait_selector_delet_width=0x7f060013;
        public static final int portrait_selector_icon_margin_left=0x7f060011;
        public static final int portrait_selector_icon_margin_top=0x7f060012;
        public static final int portrait_selector_rel_width=0x7f06000d;
        public static final int portrait_setting_padding_bottom=0x7f060005;
        public static final int portrait_setting_padding_top=0x7f060004;
        public static final int portrait_switch_margin_left=0x7f06000a;
        public static final int portrait_switch_margin_right=0x7f06000b;
        public static final int portrait_switch_margin_top=0x7f060009;
        public static final int portrait_text_margin_top=0x7f060008;
        public static final int portrait_width=0x7f060000;
        public static final int user_image_height=0x7f060020;
        public static final int user_info_checkbox_left=0x7f060015;
        public static final int user_info_checkbox_top=0x7f060014;
        public static final int user_info_edittext_left=0x7f060017;
        public static final int user_info_edittext_top=0x7f060016;
    }
    public static final class id {
        public static final int arroundicon=0x7f090005;
        public static final int change_portrait=0x7f090003;
        public static final int delet=0x7f090007;
        public static final int dialog_pick_layout_ll=0x7f090000;
        public static final int dialog_pickpic_lv_list=0x7f090001;
        public static final int head_history_frame=0x7f09000c;
        public static final int head_pic_bg=0x7f09000b;
        public static final int head_portrait_imageview=0x7f090002;
        public static final int icon=0x7f090006;
        public static final int selectlabel=0x7f090008;
        public static final int showing_on_screen_checkbox=0x7f090009;
        public static final int toggle_display_on_screens=0x7f090004;
        public static final int user_info_edittext=0x7f09000a;
        public static final int user_portraits_gridview=0x7f09000d;
    }
    public static final class layout {
        public static final int dialog_pick_layout=0x7f030000;
        public static final int head_portrait_view=0x7f030001;
        public static final int portrait_selector_item=0x7f030002;
        public static final int select_item=0x7f030003;
        public static final int user_info_details=0x7f030004;
        public static final int user_portrait_settings_view=0x7f030005;
    }
    public static final class string {
        public static final int app_name=0x7f070000;
        public static final int attachToContact=0x7f070006;
        public static final int change_portrait=0x7f070002;
        public static final int history_portrait=0x7f070005;
        public static final int lock_show_head=0x7f070009;
        public static final int pick_photo=0x7f070008;
        public static final int showing_on_screen_checkbox_content=0x7f070003;
        public static final int take_photo=0x7f070007;
        public static final int userInfoActivity_label=0x7f070001;
        public static final int userPortraitActivity_label=0x7f070004;
    }
    public static final class style {
        public static final int ActivityBasicBoldlDivide=0x7f080004;
        public static final int ActivityTextShadow=0x7f080006;
        public static final int DialogContainer=0x7f080001;
        public static final int DialogNoTitleBar=0x7f080005;
        public static final int DialogTitle=0x7f080002;
        public static final int DialogTitleText=0x7f080003;
        public static final int ScrollViewStyle=0x7f080000;
    }
    public static final class xml {
        public static final int default_portraits=0x7f040000;
        public static final int userinfo_setting=0x7f040001;
    }
    public static final class styleable {
        public static final int[] Portrait={0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004};
        public static final int Portrait_drawableId=1;
        public static final int Portrait_id=0;
        public static final int Portrait_removable=3;
        public static final int Portrait_type=4;
        public static final int Portrait_using=2;
    }
}
