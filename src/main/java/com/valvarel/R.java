package com.valvarel;

/**
 * Generated class that holds resource identifiers. The dimension, colour,
 * attribute and animation identifiers sit in their own nested classes.
 */
public final class R {
    public static final class raw {
        public static final int city=0x7f050000;
    }
    public static final class string {
        public static final int modifu_introduce_success=0x7f08013b;
        public static final int modify_introduce=0x7f08013c;
        public static final int modify_introduce_hint=0x7f08013d;
        public static final int modify_remark=0x7f08013e;
        public static final int modify_remark_success=0x7f08013f;
        public static final int moment=0x7f080140;
        public static final int more_goods=0x7f080141;
        public static final int more_setting=0x7f080142;
        public static final int move_and_zoom=0x7f080143;
        public static final int move_here_to_cancel=0x7f080144;
        public static final int multi_share=0x7f080145;
        public static final int my_address=0x7f080146;
        public static final int my_buyed=0x7f080147;
        public static final int my_fans=0x7f080148;
        public static final int my_follow=0x7f080149;
        public static final int my_join_pin=0x7f08014a;
        public static final int my_offer_price=0x7f08014b;
        public static final int my_pin=0x7f08014c;
        public static final int my_real_commend=0x7f08014d;
        public static final int my_recommend=0x7f08014e;
        public static final int my_send_pin=0x7f08014f;
        public static final int my_zhifubao=0x7f080150;
        public static final int neteasemicroblog=0x7f080151;
        public static final int new_regist_input_code=0x7f080152;
        public static final int new_regist_password=0x7f080153;
        public static final int new_regist_phone_num=0x7f080154;
        public static final int new_regist_resent_verification_code_bt=0x7f080155;
        public static final int new_regist_resent_verification_content=0x7f080156;
        public static final int new_regist_verification_code=0x7f080157;
        public static final int new_regist_verification_code_content=0x7f080158;
        public static final int nickname=0x7f080159;
        public static final int nickname_input_hint=0x7f08015a;
        public static final int nickname_tip=0x7f08015b;
        public static final int noice_title=0x7f08015c;
        public static final int offer_empty_info_toast=0x7f08015d;
        public static final int offer_message_hint=0x7f08015e;
        public static final int offer_price=0x7f08015f;
        public static final int offer_price_hint=0x7f080160;
        public static final int offer_price_list=0x7f080161;
        public static final int offer_price_submit=0x7f080162;
        public static final int offer_price_title=0x7f080163;
        public static final int offline=0x7f080164;
        public static final int ok=0x7f080165;
        public static final int online=0x7f080166;
        public static final int order_info=0x7f080167;
        public static final int password_tip=0x7f080168;
        public static final int phone_member=0x7f080169;
        public static final int picture=0x7f08016a;
        public static final int pin_detail=0x7f08016b;
        public static final int pin_ing=0x7f08016c;
        public static final int pin_number=0x7f08016d;
        public static final int pin_price_hint=0x7f08016e;
        public static final int pinterest=0x7f08016f;
        public static final int pinterest_client_inavailable=0x7f080170;
        public static final int please_introduce_yourself=0x7f080171;
        public static final int pls_insert_sdcard=0x7f080172;
        public static final int pocket=0x7f080173;
        public static final int points_exchange=0x7f080174;
        public static final int portrait=0x7f080175;
        public static final int portrait_tip=0x7f080176;
        public static final int post_pin=0x7f080177;
        public static final int post_pin_hint=0x7f080178;
        public static final int post_share=0x7f080179;
        public static final int previous=0x7f08017a;
        public static final int price_tip=0x7f08017b;
        public static final int pull_to_refresh=0x7f08017c;
        public static final int pull_to_refresh_from_bottom_pull_label=0x7f08017d;
        public static final int pull_to_refresh_from_bottom_refreshing_label=0x7f08017e;
        public static final int pull_to_refresh_from_bottom_release_label=0x7f08017f;
        public static final int pull_to_refresh_pull_label=0x7f080180;
        public static final int pull_to_refresh_refreshing_label=0x7f080181;
        public static final int pull_to_refresh_release_label=0x7f080182;
        public static final int pwd_tips=0x7f080183;
        public static final int qq=0x7f080184;
        public static final int qq_client_inavailable=0x7f080185;
        public static final int qzone=0x7f080186;
        public static final int re_sell=0x7f080187;
        public static final int real_commend=0x7f080188;
        public static final int rebid=0x7f080189;
        public static final int recent_topic=0x7f08018a;
        public static final int recommend=0x7f08018b;
        public static final int recommend_item_hint=0x7f08018c;
        public static final int refreshing=0x7f08018d;
        public static final int reget_sms_verification=0x7f08018e;
        public static final int register_text=0x7f08018f;
        public static final int registered_nick=0x7f080190;
        public static final int registered_phone=0x7f080191;
        public static final int reject=0x7f080192;
        public static final int release_to_refresh=0x7f080193;
        public static final int remark_info=0x7f080194;
        public static final int renren=0x7f080195;
        public static final int reset_password=0x7f080196;
        public static final int reset_password_hint=0x7f080197;
        public static final int save=0x7f080198;
        public static final int search=0x7f080199;
        public static final int select=0x7f08019a;
        public static final int select_a_friend=0x7f08019b;
        public static final int select_country=0x7f08019c;
        public static final int select_one_plat_at_least=0x7f08019d;
        public static final int send=0x7f08019e;
        public static final int send_pin=0x7f08019f;
        public static final int send_post=0x7f0801a0;
        public static final int send_recommend=0x7f0801a1;
        public static final int setting=0x7f0801a2;
        public static final int shake2share=0x7f0801a3;
        public static final int share=0x7f0801a4;
        public static final int share_canceled=0x7f0801a5;
        public static final int share_completed=0x7f0801a6;
        public static final int share_failed=0x7f0801a7;
        public static final int share_to=0x7f0801a8;
        public static final int share_to_baidutieba=0x7f0801a9;
        public static final int share_to_mingdao=0x7f0801aa;
        public static final int share_to_qq=0x7f0801ab;
        public static final int share_to_qzone=0x7f0801ac;
        public static final int share_to_qzone_default=0x7f0801ad;
        public static final int share_to_weixin=0x7f0801ae;
        public static final int share_to_wxserrsion=0x7f0801af;
        public static final int share_with_friends_now=0x7f0801b0;
        public static final int sharing=0x7f0801b1;
        public static final int shortmessage=0x7f0801b2;
        public static final int show_all=0x7f0801b3;
        public static final int sinaweibo=0x7f0801b4;
        public static final int sohumicroblog=0x7f0801b5;
        public static final int sohusuishenkan=0x7f0801b6;
        public static final int submit=0x7f0801b7;
        public static final int submit_buy_hint=0x7f0801b8;
        public static final int submit_buy_title=0x7f0801b9;
        public static final int submit_content_hint=0x7f0801ba;
        public static final int submit_price=0x7f0801bb;
        public static final int submit_price_hint=0x7f0801bc;
        public static final int submit_share_hint=0x7f0801bd;
        public static final int submit_share_title=0x7f0801be;
        public static final int submit_success=0x7f0801bf;
        public static final int submit_success_title=0x7f0801c0;
        public static final int submit_title=0x7f0801c1;
        public static final int submit_title_friend_visable=0x7f0801c2;
        public static final int submit_title_hint=0x7f0801c3;
        public static final int submit_title_neighbour_visable=0x7f0801c4;
        public static final int submit_title_submit=0x7f0801c5;
        public static final int submit_voice_record=0x7f0801c6;
        public static final int submiting=0x7f0801c7;
        public static final int supermen_warning=0x7f0801c8;
        public static final int take_photo=0x7f0801c9;
        public static final int tencentweibo=0x7f0801ca;
        public static final int third_regist_tips=0x7f0801cb;
        public static final int title_activity_add_friends=0x7f0801cc;
        public static final int title_activity_address_book_remind=0x7f0801cd;
        public static final int title_activity_recommend_friends=0x7f0801ce;
        public static final int title_activity_scan_bar_zbar=0x7f0801cf;
        public static final int title_activity_square_web_fragment=0x7f0801d0;
        public static final int title_activity_submit_share=0x7f0801d1;
        public static final int title_activity_web_view=0x7f0801d2;
        public static final int to_accept=0x7f0801d3;
        public static final int toast_empty_input=0x7f0801d4;
        public static final int today_label=0x7f0801d5;
        public static final int token_error=0x7f0801d6;
        public static final int topic=0x7f0801d7;
        public static final int translation_text=0x7f0801d8;
        public static final int tumblr=0x7f0801d9;
        public static final int twitter=0x7f0801da;
        public static final int up_to_cancel=0x7f0801db;
        public static final int upload_success=0x7f0801dc;
        public static final int use_login_button=0x7f0801dd;
        public static final int ver_error=0x7f0801de;
        public static final int ver_login=0x7f0801df;
        public static final int verify_code=0x7f0801e0;
        public static final int vkontakte=0x7f0801e1;
        public static final int voice_cancel=0x7f0801e2;
        public static final int voice_play_err=0x7f0801e3;
        public static final int voice_record_err=0x7f0801e4;
        public static final int voice_record_maxdur=0x7f0801e5;
        public static final int voice_record_tip=0x7f0801e6;
        public static final int voice_record_tooshort=0x7f0801e7;
        public static final int voice_speek_tip=0x7f0801e8;
        public static final int voice_speek_tooshort=0x7f0801e9;
        public static final int walk_see_see=0x7f0801ea;
        public static final int website=0x7f0801eb;
        public static final int wechat=0x7f0801ec;
        public static final int wechat_client_inavailable=0x7f0801ed;
        public static final int wechatfavorite=0x7f0801ee;
        public static final int wechatmoments=0x7f0801ef;
        public static final int weibo_oauth_regiseter=0x7f0801f0;
        public static final int weibo_upload_content=0x7f0801f1;
        public static final int whatsapp=0x7f0801f2;
        public static final int whatsapp_client_inavailable=0x7f0801f3;
        public static final int year_format=0x7f0801f4;
        public static final int yesterday=0x7f0801f5;
        public static final int yixin=0x7f0801f6;
        public static final int yixin_client_inavailable=0x7f0801f7;
        public static final int yixinmoments=0x7f0801f8;
        public static final int youdao=0x7f0801f9;
        public static final int zhifubao_input_hint=0x7f0801fa;
    }
    public static final class layout {
        public static final int act_pic_crop=0x7f030000;
        public static final int activity_about=0x7f030001;
        public static final int activity_add_friends=0x7f030002;
        public static final int activity_add_link=0x7f030003;
        public static final int activity_add_location=0x7f030004;
        public static final int activity_add_topic=0x7f030005;
        public static final int activity_address_book_guide=0x7f030006;
        public static final int activity_address_input=0x7f030007;
        public static final int activity_all_pictures=0x7f030008;
        public static final int activity_comment_push=0x7f030009;
        public static final int activity_common_list=0x7f03000a;
        public static final int activity_conversation_history=0x7f03000b;
        public static final int activity_detail=0x7f03000c;
        public static final int activity_fans=0x7f03000d;
        public static final int activity_favorite_list=0x7f03000e;
        public static final int activity_feedback=0x7f03000f;
        public static final int activity_follow_order=0x7f030010;
        public static final int activity_follow_record=0x7f030011;
        public static final int activity_forget_password=0x7f030012;
        public static final int activity_friends=0x7f030013;
        public static final int activity_gallery=0x7f030014;
        public static final int activity_input_loaction=0x7f030015;
        public static final int activity_input_nickname=0x7f030016;
        public static final int activity_input_text=0x7f030017;
        public static final int activity_insale=0x7f030018;
        public static final int activity_jump=0x7f030019;
        public static final int activity_list=0x7f03001a;
        public static final int activity_login=0x7f03001b;
        public static final int activity_login_new=0x7f03001c;
        public static final int activity_maintab=0x7f03001d;
        public static final int activity_my_recommend=0x7f03001e;
        public static final int activity_my_share=0x7f03001f;
        public static final int activity_navigater=0x7f030020;
        public static final int activity_offer=0x7f030021;
        public static final int activity_orderinfo=0x7f030022;
        public static final int activity_points=0x7f030023;
        public static final int activity_portrait=0x7f030024;
        public static final int activity_post_detail=0x7f030025;
        public static final int activity_product_detail=0x7f030026;
        public static final int activity_profile=0x7f030027;
        public static final int activity_recommend_push=0x7f030028;
        public static final int activity_register_new=0x7f030029;
        public static final int activity_registeredstep1=0x7f03002a;
        public static final int activity_registeredstep2=0x7f03002b;
        public static final int activity_reset_password=0x7f03002c;
        public static final int activity_scan_bar_zbar=0x7f03002d;
        public static final int activity_send_pin_head=0x7f03002e;
        public static final int activity_settings=0x7f03002f;
        public static final int activity_submit=0x7f030030;
        public static final int activity_submit_buy=0x7f030031;
        public static final int activity_submit_buy_alpha3=0x7f030032;
        public static final int activity_submit_pin=0x7f030033;
        public static final int activity_submit_post=0x7f030034;
        public static final int activity_submit_recommend=0x7f030035;
        public static final int activity_submit_share=0x7f030036;
        public static final int activity_submitsuccess=0x7f030037;
        public static final int activity_superman=0x7f030038;
        public static final int activity_swip_list=0x7f030039;
        public static final int activity_swipe_base=0x7f03003a;
        public static final int activity_sys_msg=0x7f03003b;
        public static final int activity_third_regist=0x7f03003c;
        public static final int activity_topic=0x7f03003d;
        public static final int activity_web=0x7f03003e;
        public static final int activity_yabe=0x7f03003f;
        public static final int audio_record_new=0x7f030040;
        public static final int bids_list_item=0x7f030041;
        public static final int camera_item=0x7f030042;
        public static final int chat=0x7f030043;
        public static final int chat_neterror_item=0x7f030044;
        public static final int chatting_item_msg_text_left=0x7f030045;
        public static final int chatting_item_msg_text_right=0x7f030046;
        public static final int fragment_discover=0x7f030047;
        public static final int fragment_home=0x7f030048;
        public static final int fragment_msg=0x7f030049;
        public static final int fragment_profile=0x7f03004a;
        public static final int fragment_profile_new=0x7f03004b;
        public static final int fragment_square=0x7f03004c;
        public static final int grid_item=0x7f03004d;
        public static final int his_join_pin_view=0x7f03004e;
        public static final int his_send_pin_view=0x7f03004f;
        public static final int item_chat=0x7f030050;
        public static final int item_friends=0x7f030051;
        public static final int item_join_pin=0x7f030052;
        public static final int item_like=0x7f030053;
        public static final int item_list_app=0x7f030054;
        public static final int item_myshare=0x7f030055;
        public static final int item_other_post=0x7f030056;
        public static final int item_pictures=0x7f030057;
        public static final int item_product=0x7f030058;
        public static final int item_superman=0x7f030059;
        public static final int item_sys_msg=0x7f03005a;
        public static final int item_uploading=0x7f03005b;
        public static final int list_dir=0x7f03005c;
        public static final int list_dir_item=0x7f03005d;
        public static final int modify_introduce_activity=0x7f03005e;
        public static final int modify_remark_activity=0x7f03005f;
        public static final int my_join_pin_view=0x7f030060;
        public static final int my_pin_head=0x7f030061;
        public static final int my_send_pin_order_view=0x7f030062;
        public static final int my_send_pin_view=0x7f030063;
        public static final int pull_to_refresh_header_horizontal=0x7f030064;
        public static final int pull_to_refresh_header_vertical=0x7f030065;
        public static final int row_chat_history=0x7f030066;
        public static final int taobao_link_item=0x7f030067;
        public static final int titlebar=0x7f030068;
        public static final int toast_progress_text=0x7f030069;
        public static final int tusdk_activity_fragment_context_layout=0x7f03006a;
        public static final int tusdk_impl_activity_webview_fragment=0x7f03006b;
        public static final int tusdk_impl_component_album_empty_view=0x7f03006c;
        public static final int tusdk_impl_component_album_list_cell=0x7f03006d;
        public static final int tusdk_impl_component_album_list_fragment=0x7f03006e;
        public static final int tusdk_impl_component_album_photo_list_cell=0x7f03006f;
        public static final int tusdk_impl_component_album_photo_list_fragment=0x7f030070;
        public static final int tusdk_impl_component_album_photo_list_grid=0x7f030071;
        public static final int tusdk_impl_component_album_photo_list_header=0x7f030072;
        public static final int tusdk_impl_component_camera_focus_range_view=0x7f030073;
        public static final int tusdk_impl_component_camera_focus_touch_view=0x7f030074;
        public static final int tusdk_impl_component_camera_fragment=0x7f030075;
        public static final int tusdk_impl_component_edit_cuter_fragment=0x7f030076;
        public static final int tusdk_impl_component_edit_entry_fragment=0x7f030077;
        public static final int tusdk_impl_component_edit_filter_bar_view=0x7f030078;
        public static final int tusdk_impl_component_edit_filter_fragment=0x7f030079;
        public static final int tusdk_impl_component_edit_turn_and_cut_filter_view=0x7f03007a;
        public static final int tusdk_impl_component_edit_turn_and_cut_fragment=0x7f03007b;
        public static final int tusdk_impl_component_sticker_edit_sticker_fragment=0x7f03007c;
        public static final int tusdk_impl_component_widget_filter_bar=0x7f03007d;
        public static final int tusdk_impl_component_widget_filter_cell_view=0x7f03007e;
        public static final int tusdk_impl_component_widget_filter_config_seekbar=0x7f03007f;
        public static final int tusdk_impl_component_widget_filter_config_view=0x7f030080;
        public static final int tusdk_impl_component_widget_filter_title_view=0x7f030081;
        public static final int tusdk_impl_component_widget_group_filter_bar=0x7f030082;
        public static final int tusdk_impl_component_widget_group_filter_group_view=0x7f030083;
        public static final int tusdk_impl_component_widget_group_filter_item_view=0x7f030084;
        public static final int tusdk_impl_component_widget_group_filter_view=0x7f030085;
        public static final int tusdk_impl_component_widget_parameter_config_view=0x7f030086;
        public static final int tusdk_impl_component_widget_sticker_item_view=0x7f030087;
        public static final int tusdk_impl_component_widget_sticker_list_cell=0x7f030088;
        public static final int tusdk_impl_component_widget_sticker_list_empty_view=0x7f030089;
        public static final int tusdk_impl_component_widget_sticker_list_fragment=0x7f03008a;
        public static final int tusdk_impl_component_widget_sticker_list_grid=0x7f03008b;
        public static final int tusdk_impl_component_widget_sticker_list_header=0x7f03008c;
        public static final int tusdk_view_widget_actionsheet=0x7f03008d;
        public static final int tusdk_view_widget_list_view_default_line_cell_view=0x7f03008e;
        public static final int tusdk_view_widget_list_view_refresh_footer_view=0x7f03008f;
        public static final int tusdk_view_widget_list_view_refresh_header_view=0x7f030090;
        public static final int tusdk_view_widget_list_view_total_footer_view=0x7f030091;
        public static final int tusdk_view_widget_navigator=0x7f030092;
        public static final int tusdk_view_widget_navigator_button=0x7f030093;
        public static final int tusdk_view_widget_progress_hud_view=0x7f030094;
        public static final int tusdk_view_widget_seekbar=0x7f030095;
        public static final int veiw_head_profile=0x7f030096;
        public static final int view_address=0x7f030097;
        public static final int view_address_item=0x7f030098;
        public static final int view_bid_popup=0x7f030099;
        public static final int view_bids_list_item=0x7f03009a;
        public static final int view_comment_list_item=0x7f03009b;
        public static final int view_comment_list_small_item=0x7f03009c;
        public static final int view_comment_popup=0x7f03009d;
        public static final int view_detail_head=0x7f03009e;
        public static final int view_detail_item=0x7f03009f;
        public static final int view_detail_likes=0x7f0300a0;
        public static final int view_detail_pic=0x7f0300a1;
        public static final int view_detail_recommend_goods=0x7f0300a2;
        public static final int view_detail_topic=0x7f0300a3;
        public static final int view_edit_topic=0x7f0300a4;
        public static final int view_empty_data=0x7f0300a5;
        public static final int view_group_popup=0x7f0300a6;
        public static final int view_head_favorite=0x7f0300a7;
        public static final int view_header_optionbar=0x7f0300a8;
        public static final int view_home_menu=0x7f0300a9;
        public static final int view_homegroup_item=0x7f0300aa;
        public static final int view_item_fans=0x7f0300ab;
        public static final int view_item_follow_record=0x7f0300ac;
        public static final int view_item_link=0x7f0300ad;
        public static final int view_item_more_recommend=0x7f0300ae;
        public static final int view_item_points=0x7f0300af;
        public static final int view_item_profile_grid=0x7f0300b0;
        public static final int view_menu_item=0x7f0300b1;
        public static final int view_msg_head=0x7f0300b2;
        public static final int view_news_commment=0x7f0300b3;
        public static final int view_pic_griditem=0x7f0300b4;
        public static final int view_pic_listitem=0x7f0300b5;
        public static final int view_popup_areaselect=0x7f0300b6;
        public static final int view_popup_login=0x7f0300b7;
        public static final int view_popup_menu=0x7f0300b8;
        public static final int view_popup_profile=0x7f0300b9;
        public static final int view_post_hearer=0x7f0300ba;
        public static final int view_product_grid_item=0x7f0300bb;
        public static final int view_product_header=0x7f0300bc;
        public static final int view_product_hearer=0x7f0300bd;
        public static final int view_product_item_bid=0x7f0300be;
        public static final int view_product_item_bid_gap=0x7f0300bf;
        public static final int view_product_item_bid_showall=0x7f0300c0;
        public static final int view_product_item_small=0x7f0300c1;
        public static final int view_product_list_item=0x7f0300c2;
        public static final int view_recommend_item=0x7f0300c3;
        public static final int view_report_list_item=0x7f0300c4;
        public static final int view_self_header=0x7f0300c5;
        public static final int view_single_circleimageview=0x7f0300c6;
        public static final int view_single_textview_blank=0x7f0300c7;
        public static final int view_superman_head=0x7f0300c8;
        public static final int view_text_item=0x7f0300c9;
        public static final int view_topic_card=0x7f0300ca;
        public static final int view_topic_item=0x7f0300cb;
        public static final int view_userinfo_list_item=0x7f0300cc;
        public static final int view_weather_background=0x7f0300cd;
        public static final int what_new_one=0x7f0300ce;
    }
    public static final class id {
        public static final int accept_btn=0x7f0a016c;
        public static final int action_layout=0x7f0a0200;
        public static final int add_image=0x7f0a00c8;
        public static final int add_link_layout=0x7f0a00d6;
        public static final int add_picture=0x7f0a00c4;
        public static final int add_picture_layout=0x7f0a00d5;
        public static final int add_topic_layout=0x7f0a00d7;
        public static final int address=0x7f0a0169;
        public static final int address_cancel=0x7f0a0206;
        public static final int address_sure=0x7f0a0207;
        public static final int audio_btns=0x7f0a00c1;
        public static final int avatar=0x7f0a0177;
        public static final int avatar_container=0x7f0a0176;
        public static final int base_swipe=0x7f0a00df;
        public static final int bid_input=0x7f0a0213;
        public static final int bid_memo=0x7f0a0211;
        public static final int bid_price=0x7f0a0212;
        public static final int blank=0x7f0a0032;
        public static final int both=0x7f0a0000;
		public static final int msg_v3                  = 0x7f0a0265;
		public static final int msg_v4                  = 0x7f0a025f;
		public static final int myfans_text             = 0x7f0a010f;
		public static final int myfollow_text           = 0x7f0a010e;
		public static final int name                    = 0x7f0a0178;
		public static final int nick_flag               = 0x7f0a0277;
		public static final int nickname                = 0x7f0a0168;
		public static final int nothing_layout          = 0x7f0a0093;
		public static final int number_text             = 0x7f0a0123;
		public static final int offer_message           = 0x7f0a0079;
		public static final int offer_price             = 0x7f0a0078;
		public static final int offer_submit            = 0x7f0a007a;
		public static final int order_count             = 0x7f0a00ae;
		public static final int original_price          = 0x7f0a00ba;
		public static final int pb_upload               = 0x7f0a0157;
		public static final int pd_main                 = 0x7f0a0090;
		public static final int photoshare_item_delete  = 0x7f0a00f2;
		public static final int photoshare_item_image   = 0x7f0a00f1;
		public static final int piView                  = 0x7f0a0270;
		public static final int pin_detail              = 0x7f0a0163;
		public static final int pin_image               = 0x7f0a00aa;
		public static final int pin_number              = 0x7f0a00ad;
		public static final int pinging_btn             = 0x7f0a011f;
		public static final int points_exchange         = 0x7f0a008b;
		public static final int points_item_desc        = 0x7f0a025b;
		public static final int points_item_num         = 0x7f0a025a;
		public static final int points_item_time        = 0x7f0a0259;
		public static final int points_listview         = 0x7f0a008c;
		public static final int points_num              = 0x7f0a008a;
		public static final int post_image              = 0x7f0a011d;
		public static final int preciew                 = 0x7f0a009b;
		public static final int price                   = 0x7f0a00c2;
		public static final int price_text              = 0x7f0a011e;
		public static final int product_detail_layout   = 0x7f0a0091;
		public static final int profile_action_layout   = 0x7f0a0201;
		public static final int profile_my_pin          = 0x7f0a0112;
		public static final int profile_my_points       = 0x7f0a0110;
		public static final int profile_new_buy         = 0x7f0a0118;
		public static final int profile_new_collect     = 0x7f0a0115;
		public static final int profile_new_goods       = 0x7f0a0114;
		public static final int profile_new_shared      = 0x7f0a0113;
		public static final int profile_new_sold        = 0x7f0a0116;
		public static final int profile_new_user        = 0x7f0a010a;
		public static final int profile_new_user_head   = 0x7f0a010b;
		public static final int profile_new_user_name   = 0x7f0a010d;
		public static final int profile_new_want        = 0x7f0a0117;
		public static final int progressBar1            = 0x7f0a00a8;
		public static final int pullDownFromTop         = 0x7f0a0003;
		public static final int pullFromEnd             = 0x7f0a0004;
		public static final int pullFromStart           = 0x7f0a0005;
		public static final int pullUpFromBottom        = 0x7f0a0006;
		public static final int pull_to_refresh_image   = 0x7f0a0171;
		public static final int pull_to_refresh_progress = 0x7f0a0172;
		public static final int pull_to_refresh_sub_text = 0x7f0a0174;
		public static final int pull_to_refresh_text    = 0x7f0a0173;
		public static final int recent_topic_layout     = 0x7f0a0020;
		public static final int recent_topic_list       = 0x7f0a0021;
		public static final int recommend_push_content  = 0x7f0a0097;
		public static final int recommend_push_edit     = 0x7f0a0095;
		public static final int recommend_push_img      = 0x7f0a0096;
		public static final int regist_scrollview       = 0x7f0a0027;
		public static final int register_text           = 0x7f0a006f;
		public static final int reject_btn              = 0x7f0a016d;
		public static final int relativeLayout1         = 0x7f0a013e;
		public static final int remark_edit             = 0x7f0a015f;
		public static final int rlSearchFrameDelete     = 0x7f0a0010;
		public static final int rl_about                = 0x7f0a00b6;
		public static final int rl_address              = 0x7f0a00b2;
		public static final int rl_bottom               = 0x7f0a0092;
		public static final int rl_clear                = 0x7f0a00b7;
		public static final int rl_error_item           = 0x7f0a003e;
		public static final int rl_feedback             = 0x7f0a00b5;
		public static final int rl_logout               = 0x7f0a00b9;
		public static final int rl_nickname             = 0x7f0a00b1;
		public static final int rl_portrait             = 0x7f0a00b0;
		public static final int rl_title                = 0x7f0a026e;
		public static final int rl_userinfo             = 0x7f0a027b;
		public static final int rl_zhifubao             = 0x7f0a00b4;
		public static final int rltitleleft             = 0x7f0a0180;
		public static final int rltitlemiddle           = 0x7f0a0186;
		public static final int rltitleright            = 0x7f0a0183;
		public static final int rotate                  = 0x7f0a0008;
		public static final int selectImage             = 0x7f0a0120;
		public static final int single_civ              = 0x7f0a02a0;
		public static final int state_text              = 0x7f0a012f;
		public static final int status                  = 0x7f0a016e;
		public static final int status_text             = 0x7f0a0161;
		public static final int superman_listview       = 0x7f0a00de;
		public static final int superman_tip            = 0x7f0a00dd;
		public static final int swipe_container         = 0x7f0a0119;
		public static final int swipe_listview          = 0x7f0a00e0;
		public static final int sys_msg_listview        = 0x7f0a00e2;
		public static final int sys_msg_swipe           = 0x7f0a00e1;
		public static final int taobao_image            = 0x7f0a017c;
		public static final int test                    = 0x7f0a02a4;
		public static final int testLogin               = 0x7f0a02a5;
		public static final int testMA                  = 0x7f0a02a7;
		public static final int testML                  = 0x7f0a02a8;
		public static final int testReg                 = 0x7f0a02a6;
		public static final int textView                = 0x7f0a022c;
		public static final int textView1               = 0x7f0a0063;
		public static final int time                    = 0x7f0a0179;
		public static final int time_text               = 0x7f0a0121;
		public static final int title                   = 0x7f0a0065;
		public static final int titleText               = 0x7f0a0187;
		public static final int title_text             	= 0x7f0a017d;
		public static final int titleleft               = 0x7f0a0182;
		public static final int titleright              = 0x7f0a0184;
		public static final int tl_order                = 0x7f0a0089;
		public static final int tl_transaction          = 0x7f0a007c;
		public static final int toast_progressbar       = 0x7f0a0189;
		public static final int toast_textview          = 0x7f0a018a;
		public static final int top                     = 0x7f0a000f;
		public static final int top_layout              = 0x7f0a0160;
		public static final int topic_edit              = 0x7f0a001e;
		public static final int topic_item_text         = 0x7f0a02a1;
		public static final int topic_layout            = 0x7f0a00d3;
		public static final int topic_value             = 0x7f0a0231;
		public static final int total_points            = 0x7f0a0111;
		public static final int triange                 = 0x7f0a02a2;
		public static final int triangle                = 0x7f0a0033;
		public static final int triangleI               = 0x7f0a0029;
		public static final int triangleII              = 0x7f0a002c;
		public static final int triangleIII             = 0x7f0a002f;
		public static final int tvEmptyGuidePrompt      = 0x7f0a0233;
		public static final int tv_about                = 0x7f0a0069;
		public static final int tv_action_remind        = 0x7f0a00ed;
		public static final int tv_add_aera             = 0x7f0a0034;
		public static final int tv_add_friend           = 0x7f0a027d;
		public static final int tv_agreement            = 0x7f0a0099;
		public static final int tv_all_price            = 0x7f0a0083;
		public static final int tv_audio_record         = 0x7f0a00bd;
		public static final int tv_back                 = 0x7f0a005c;
		public static final int tv_chat_to              = 0x7f0a016a;
		public static final int tv_city                 = 0x7f0a005d;
		public static final int tv_comment              = 0x7f0a0282;
		public static final int tv_comment_count        = 0x7f0a0275;
		public static final int tv_comment_title        = 0x7f0a0244;
		public static final int tv_connect_errormsg     = 0x7f0a00f8;
		public static final int tv_content             	= 0x7f0a0024;
		public static final int tv_content_title        = 0x7f0a00f0;
		public static final int tv_create_time          = 0x7f0a0287;
		public static final int tv_delete               = 0x7f0a005b;
		public static final int tv_desc                 = 0x7f0a01fd;
		public static final int tv_detail               = 0x7f0a0210;
		public static final int tv_fans                 = 0x7f0a01ff;
		public static final int tv_follow               = 0x7f0a01fe;
		public static final int tv_from                 = 0x7f0a027c;
		public static final int tv_haoyou               = 0x7f0a00db;
		public static final int tv_insale               = 0x7f0a0061;
		public static final int tv_join                 = 0x7f0a00e5;
		public static final int tv_like_title           = 0x7f0a0241;
		public static final int tv_liker_nick           = 0x7f0a0278;
		public static final int tv_liker_title          = 0x7f0a023a;
		public static final int tv_linktype             = 0x7f0a026f;
		public static final int tv_ll_home_comment      = 0x7f0a0296;
		public static final int tv_loc_title            = 0x7f0a001b;
		public static final int tv_location1            = 0x7f0a029e;
		public static final int tv_location2            = 0x7f0a029f;
		public static final int tv_mark                 = 0x7f0a01fc;
		public static final int tv_mem                  = 0x7f0a00b8;
		public static final int tv_name                 = 0x7f0a0139;
		public static final int tv_nickname             = 0x7f0a0087;
		public static final int tv_offer_title          = 0x7f0a00ee;
		public static final int tv_open                 = 0x7f0a00e6;
		public static final int tv_org_price            = 0x7f0a027e;
		public static final int tv_outsale              = 0x7f0a0062;
		public static final int tv_paymode              = 0x7f0a020f;
		public static final int tv_pengyouquan          = 0x7f0a00da;
		public static final int tv_phone                = 0x7f0a020e;
		public static final int tv_pin                  = 0x7f0a0236;
		public static final int tv_praise_count         = 0x7f0a0293;
		public static final int tv_price                = 0x7f0a00ef;
		public static final int tv_recode_status        = 0x7f0a00ec;
		public static final int tv_recommend_count      = 0x7f0a0290;
		public static final int tv_report_content       = 0x7f0a0297;
		public static final int tv_save                 = 0x7f0a023d;
		public static final int tv_search               = 0x7f0a0012;
		public static final int tv_send                 = 0x7f0a0165;
		public static final int tv_send_message         = 0x7f0a0203;
		public static final int tv_share                = 0x7f0a0204;
		public static final int tv_share_title          = 0x7f0a0299;
		public static final int tv_state                = 0x7f0a007b;
		public static final int tv_tab                  = 0x7f0a00c9;
		public static final int tv_tab_r1               = 0x7f0a00ca;
		public static final int tv_tab_r1_t1            = 0x7f0a00cb;
		public static final int tv_tab_r1_t2            = 0x7f0a00cc;
		public static final int tv_tab_r2               = 0x7f0a00cd;
		public static final int tv_tab_r2_t1            = 0x7f0a00ce;
		public static final int tv_tab_r2_t2            = 0x7f0a00cf;
		public static final int tv_tab_r3               = 0x7f0a00d0;
		public static final int tv_tab_r3_t1            = 0x7f0a00d1;
		public static final int tv_tab_r3_t2            = 0x7f0a00d2;
		public static final int tv_target_url           = 0x7f0a0269;
		public static final int tv_time                 = 0x7f0a0214;
		public static final int tv_title                = 0x7f0a0023;
		public static final int tv_title_nick           = 0x7f0a0084;
		public static final int tv_toast                = 0x7f0a0102;
		public static final int tv_veiw_profile         = 0x7f0a0202;
		public static final int tv_ver                  = 0x7f0a000e;
		public static final int tv_voice_ll             = 0x7f0a0272;
		public static final int tv_voice_long           = 0x7f0a00c0;
		public static final int tv_who_title            = 0x7f0a0298;
		public static final int tv_xiaobian_url         = 0x7f0a026a;
		public static final int unread_msg_number       = 0x7f0a016f;
		public static final int vCropRect               = 0x7f0a000b;
		public static final int ver_login_text          = 0x7f0a0071;
		public static final int viewGroup               = 0x7f0a00c3;
		public static final int view_mask               = 0x7f0a009c;
		public static final int viewer                  = 0x7f0a005a;
		public static final int vp_images               = 0x7f0a026c;
		public static final int vw_gap                  = 0x7f0a0283;
		public static final int walk_see_see            = 0x7f0a0073;
		public static final int web_progress            = 0x7f0a00e8;
		public static final int web_swipe               = 0x7f0a00e9;
		public static final int webview                 = 0x7f0a00ea;
		public static final int what_new                = 0x7f0a02aa;
		public static final int widget28                = 0x7f0a02a3;
		public static final int wv_square               = 0x7f0a011a;
    }

	public static final class drawable {
		public static final int action_bg               = 0x7f020000;
		public static final int address_list_edit       = 0x7f020001;
		public static final int album                   = 0x7f020002;
		public static final int alpha3_filter_brilliant = 0x7f020003;
		public static final int alpha3_filter_clear     = 0x7f020004;
		public static final int alpha3_filter_leica     = 0x7f020005;
		public static final int alpha3_filter_lightup   = 0x7f020006;
		public static final int alpha3_filter_newborn   = 0x7f020007;
		public static final int alpha3_filter_noir      = 0x7f020008;
		public static final int alpha3_filter_nostalgic = 0x7f020009;
		public static final int alpha3_filter_origin    = 0x7f02000a;
		public static final int alpha3_filter_skinpink  = 0x7f02000b;
		public static final int alpha3_filter_thick     = 0x7f02000c;
		public static final int bar_shadow              = 0x7f02000d;
		public static final int bg_bid                  = 0x7f02000e;
		public static final int bg_detail_collect       = 0x7f02000f;
		public static final int bg_detail_comment       = 0x7f020010;
		public static final int bg_detail_like          = 0x7f020011;
		public static final int bg_detail_recommend     = 0x7f020012;
		public static final int bg_detail_tab           = 0x7f020013;
		public static final int bg_fans_check           = 0x7f020014;
		public static final int bg_follow_order         = 0x7f020015;
		public static final int bg_launch_circle        = 0x7f020016;
		public static final int bg_msg_list             = 0x7f020017;
		public static final int bg_newyear              = 0x7f020018;
		public static final int bg_points_exchange      = 0x7f020019;
		public static final int bg_supermen_check       = 0x7f02001a;
		public static final int big_blue_bg             = 0x7f02001b;
		public static final int big_imagebutton         = 0x7f02001c;
		public static final int big_white_bg            = 0x7f02001d;
		public static final int big_white_bottom_bg     = 0x7f02001e;
		public static final int big_white_m_bg          = 0x7f02001f;
		public static final int big_white_top_bg        = 0x7f020020;
		public static final int box_putin               = 0x7f020021;
		public static final int box_shadow              = 0x7f020022;
		public static final int btn_bg                  = 0x7f020023;
		public static final int btn_bg_disable          = 0x7f020024;
		public static final int btn_bg_enable           = 0x7f020025;
		public static final int btn_map_cancel          = 0x7f020026;
		public static final int btn_map_ok              = 0x7f020027;
		public static final int btn_newyear_nomal       = 0x7f020028;
		public static final int btn_newyear_selected    = 0x7f020029;
		public static final int btn_unable              = 0x7f02002a;
		public static final int camera_toolbar_background = 0x7f02002b;
		public static final int chatfrom_bg             = 0x7f02002c;
		public static final int chatto_bg               = 0x7f02002d;
		public static final int clock_16x16             = 0x7f02002e;
		public static final int closebox                = 0x7f02002f;
		public static final int common_loading          = 0x7f020030;
		public static final int common_slider_background = 0x7f020031;
		public static final int common_slider_controler = 0x7f020032;
		public static final int common_slider_controler_selected = 0x7f020033;
		public static final int common_slider_frame     = 0x7f020034;
		public static final int common_slider_mask      = 0x7f020035;
		public static final int compose_photo_preview_default = 0x7f020036;
		public static final int compose_photo_preview_right = 0x7f020037;
		public static final int compose_pic_add         = 0x7f020038;
		public static final int compose_pic_add_highlighted = 0x7f020039;
		public static final int compose_pic_add_more    = 0x7f02003a;
		public static final int custom_info_bubble      = 0x7f02003b;
		public static final int default_pic_bg          = 0x7f02003c;
		public static final int default_ptr_flip        = 0x7f02003d;
		public static final int default_ptr_rotate      = 0x7f02003e;
		public static final int dir_choose              = 0x7f02003f;
		public static final int edit_feeds_nomal        = 0x7f020040;
		public static final int edit_feeds_selected     = 0x7f020041;
		public static final int eye                     = 0x7f020042;
		public static final int face113                 = 0x7f020043;
		public static final int feed_bg                 = 0x7f020044;
		public static final int feed_bg_dark            = 0x7f020045;
		public static final int flag_offline            = 0x7f020046;
		public static final int flag_slod               = 0x7f020047;
		public static final int flag_slod_big           = 0x7f020048;
		public static final int flash_bg                = 0x7f020049;
		public static final int flashlamp_bg            = 0x7f02004a;
		public static final int garbage                 = 0x7f02004b;
		public static final int garrey_dot              = 0x7f02004c;
		public static final int garrey_dot_select       = 0x7f02004d;
		public static final int grey_btn_bg             = 0x7f02004e;
		public static final int grey_icon_bg            = 0x7f02004f;
		public static final int grey_icon_bg_ece0       = 0x7f020050;
		public static final int grey_icon_bg_ef2        = 0x7f020051;
		public static final int guide_01_1080           = 0x7f020052;
		public static final int guide_02_1080           = 0x7f020053;
		public static final int guide_03_1080           = 0x7f020054;
		public static final int guide_04_1080           = 0x7f020055;
		public static final int head_bg                 = 0x7f020056;
		public static final int home_btn_bg             = 0x7f020057;
		public static final int ic_3                    = 0x7f020058;
		public static final int ic_accept_normal        = 0x7f020059;
		public static final int ic_accept_select        = 0x7f02005a;
		public static final int ic_add                  = 0x7f02005b;
		public static final int ic_add_inverse          = 0x7f02005c;
		public static final int ic_addded_inverse       = 0x7f02005d;
		public static final int ic_added                = 0x7f02005e;
		public static final int ic_addfirends           = 0x7f02005f;
		public static final int ic_addfirends_x         = 0x7f020060;
		public static final int ic_app_bg               = 0x7f020061;
		public static final int ic_app_bg2              = 0x7f020062;
		public static final int ic_attend_bg            = 0x7f020063;
		public static final int ic_attention            = 0x7f020064;
		public static final int ic_bid_nomal            = 0x7f020065;
		public static final int ic_bid_selected         = 0x7f020066;
		public static final int ic_break                = 0x7f020067;
		public static final int ic_buy                  = 0x7f020068;
		public static final int ic_buytag               = 0x7f020069;
		public static final int ic_cam                  = 0x7f02006a;
		public static final int ic_cam_nomal            = 0x7f02006b;
		public static final int ic_cam_selected         = 0x7f02006c;
		public static final int ic_cancel               = 0x7f02006d;
		public static final int ic_cancel_attention     = 0x7f02006e;
		public static final int ic_cancel_attention_selected = 0x7f02006f;
		public static final int ic_changing_over        = 0x7f020070;
		public static final int ic_changing_over_selected = 0x7f020071;
		public static final int ic_chat                 = 0x7f020072;
		public static final int ic_circle_of            = 0x7f020073;
		public static final int ic_comment_inverse      = 0x7f020074;
		public static final int ic_comment_nomal        = 0x7f020075;
		public static final int ic_comment_selected     = 0x7f020076;
		public static final int ic_cutout               = 0x7f020077;
		public static final int ic_date                 = 0x7f020078;
		public static final int ic_delete_button        = 0x7f020079;
		public static final int ic_delete_nomal         = 0x7f02007a;
		public static final int ic_edit_nomal           = 0x7f02007b;
		public static final int ic_esplanade            = 0x7f02007c;
		public static final int ic_explain              = 0x7f02007d;
		public static final int ic_favorite_nomal       = 0x7f02007e;
		public static final int ic_favorite_selected    = 0x7f02007f;
		public static final int ic_filter               = 0x7f020080;
		public static final int ic_flashlamp            = 0x7f020081;
		public static final int ic_folder               = 0x7f020082;
		public static final int ic_frame                = 0x7f020083;
		public static final int ic_have_bc              = 0x7f020084;
		public static final int ic_home_nomal           = 0x7f020085;
		public static final int ic_home_selected        = 0x7f020086;
		public static final int ic_ibought              = 0x7f020087;
		public static final int ic_icollection          = 0x7f020088;
		public static final int ic_interlink            = 0x7f020089;
		public static final int ic_ishare               = 0x7f02008a;
		public static final int ic_launcher             = 0x7f02008b;
		public static final int ic_launcher_msg         = 0x7f02008c;
		public static final int ic_like_new             = 0x7f02008d;
		public static final int ic_like_normal          = 0x7f02008e;
		public static final int ic_like_select          = 0x7f02008f;
		public static final int ic_link_nomal           = 0x7f020090;
		public static final int ic_linked               = 0x7f020091;
		public static final int ic_linked_nomal         = 0x7f020092;
		public static final int ic_location             = 0x7f020093;
		public static final int ic_look_bg              = 0x7f020094;
		public static final int ic_mail_nomal           = 0x7f020095;
		public static final int ic_message_inverse      = 0x7f020096;
		public static final int ic_message_nomal        = 0x7f020097;
		public static final int ic_message_selected     = 0x7f020098;
		public static final int ic_mine_nomal           = 0x7f020099;
		public static final int ic_mine_selected        = 0x7f02009a;
		public static final int ic_more                 = 0x7f02009b;
		public static final int ic_morething            = 0x7f02009c;
		public static final int ic_my_spell             = 0x7f02009d;
		public static final int ic_myfriend             = 0x7f02009e;
		public static final int ic_myintegral           = 0x7f02009f;
		public static final int ic_notice_inverse       = 0x7f0200a0;
		public static final int ic_password             = 0x7f0200a1;
		public static final int ic_pause                = 0x7f0200a2;
		public static final int ic_pecommended          = 0x7f0200a3;
		public static final int ic_phone_number         = 0x7f0200a4;
		public static final int ic_play                 = 0x7f0200a5;
		public static final int ic_plusinterest         = 0x7f0200a6;
		public static final int ic_praise_inverse       = 0x7f0200a7;
		public static final int ic_praise_nomal         = 0x7f0200a8;
		public static final int ic_praise_selected      = 0x7f0200a9;
		public static final int ic_qq                   = 0x7f0200aa;
		public static final int ic_recommend            = 0x7f0200ab;
		public static final int ic_recommend_selected   = 0x7f0200ac;
		public static final int ic_release              = 0x7f0200ad;
		public static final int ic_remarks              = 0x7f0200ae;
		public static final int ic_rf_alone             = 0x7f0200af;
		public static final int ic_sale                 = 0x7f0200b0;
		public static final int ic_saletag              = 0x7f0200b1;
		public static final int ic_send_idle            = 0x7f0200b2;
		public static final int ic_share                = 0x7f0200b3;
		public static final int ic_share_nomal          = 0x7f0200b4;
		public static final int ic_sharetag             = 0x7f0200b5;
		public static final int ic_sold_orders          = 0x7f0200b6;
		public static final int ic_spell                = 0x7f0200b7;
		public static final int ic_square_normal        = 0x7f0200b8;
		public static final int ic_square_selected      = 0x7f0200b9;
		public static final int ic_status_label_normal  = 0x7f0200ba;
		public static final int ic_status_label_select  = 0x7f0200bb;
		public static final int ic_stop                 = 0x7f0200bc;
		public static final int ic_stop1                = 0x7f0200bd;
		public static final int ic_switch               = 0x7f0200be;
		public static final int ic_ta_plusinterest_select = 0x7f0200bf;
		public static final int ic_text_editing         = 0x7f0200c0;
		public static final int ic_topic                = 0x7f0200c1;
		public static final int ic_user_name           = 0x7f0200c2;
		public static final int ic_verification_code   = 0x7f0200c3;
		public static final int ic_want                 = 0x7f0200c4;
		public static final int ic_weibo                = 0x7f0200c5;
		public static final int ic_weixin               = 0x7f0200c6;
		public static final int ic_wf                   = 0x7f0200c7;
		public static final int icon_add_loc            = 0x7f0200c8;
		public static final int icon_add_pic            = 0x7f0200c9;
		public static final int icon_addnew             = 0x7f0200ca;
		public static final int icon_att                = 0x7f0200cb;
		public static final int icon_att_ok             = 0x7f0200cc;
		public static final int icon_attetion           = 0x7f0200cd;
		public static final int icon_back               = 0x7f0200ce;
		public static final int icon_btn_bg             = 0x7f0200cf;
		public static final int icon_buyed              = 0x7f0200d0;
		public static final int icon_comment            = 0x7f0200d1;
		public static final int icon_delete             = 0x7f0200d2;
		public static final int icon_delete_pic         = 0x7f0200d3;
		public static final int icon_empty              = 0x7f0200d4;
		public static final int icon_grid_mode          = 0x7f0200d5;
		public static final int icon_home               = 0x7f0200d6;
		public static final int icon_i                  = 0x7f0200d7;
		public static final int icon_in_sale            = 0x7f0200d8;
		public static final int icon_in_sold            = 0x7f0200d9;
		public static final int icon_increase           = 0x7f0200da;
		public static final int icon_like_h             = 0x7f0200db;
		public static final int icon_link               = 0x7f0200dc;
		public static final int icon_list_mode          = 0x7f0200dd;
		public static final int icon_location           = 0x7f0200de;
		public static final int icon_location_bg        = 0x7f0200df;
		public static final int icon_map_compant        = 0x7f0200e0;
		public static final int icon_map_home           = 0x7f0200e1;
		public static final int icon_meassage           = 0x7f0200e2;
		public static final int icon_mic                = 0x7f0200e3;
		public static final int icon_mic_select         = 0x7f0200e4;
		public static final int icon_more               = 0x7f0200e5;
		public static final int icon_msg                = 0x7f0200e6;
	}

	public static final class dimen {
		public static final int square_radio_group_height = 0x7f070323;
		
		public static final int square_search_edit_padding_right = 0x7f070324;

		public static final int square_searchbar_padding_Top = 0x7f070326;

		public static final int square_searchbar_padding_Bottom = 0x7f070325;

		public static final int square_searchbar_padding_left = 0x7f070327;

		public static final int square_searchbar_padding_right = 0x7f070328;

		public static final int square_searchpop_margin_left = 0x7f070329;
		
		public static final int square_searchpop_margin_top = 0x7f07032a;

		public static final int square_title_filter_text_padding_left = 0x7f07032b;

		public static final int square_title_filter_text_padding_right = 0x7f07032c;

		public static final int square_title_padding = 0x7f07032d;

		public static final int sso_permission_item_height = 0x7f07032e;

		public static final int sso_permission_item_right_margin = 0x7f07032f;

		public static final int sso_permission_item_top_margin = 0x7f070330;

		public static final int sta_height = 0x7f070331;



        public static final int suggestion_item_height = 0x7f070332;

        public static final int suggestion_item_title_height = 0x7f070333;



        public static final int square_card_grid_divider_padding = 0x7f07031e;

		public static final int square_card_double_padding = 0x7f07031d;

		public static final int template_smallpage_marginbtm_in_weiyou = 0x7f070334;

		public static final int template_smallpage_marginleft_in_weiyou = 0x7f070335;

		public static final int template_smallpage_marginright_in_weiyou = 0x7f070336;

		public static final int template_smallpage_margintop_in_weiyou = 0x7f070337;

		public static final int square_ad_radio_distance = 0x7f07031c;

        public static final int square_card_grid_text_line_minheight = 0x7f070320;

        public static final int square_card_grid_item_line_minheight = 0x7f07031f;

        public static final int square_pic_width = 0x7f070322;

        public static final int square_item_pic_width = 0x7f070321;

		public static final int timeline_big_card_1_line_content_height = 0x7f070338;

		public static final int timeline_big_card_1_line_pic_height = 0x7f070339;

		public static final int timeline_big_card_1_line_pic_margin_top = 0x7f07033a;

		public static final int timeline_big_card_1_line_pic_width = 0x7f07033b;

		public static final int timeline_big_card_2_line_info2_linespace = 0x7f07033c;

		public static final int timeline_big_card_2_line_product_muti_info2_margin_top = 0x7f07033d;

		public static final int timeline_big_card_3_title_margin_top_bottom = 0x7f07033e;

		public static final int timeline_big_card_big_pic_offset = 0x7f07033f;

		public static final int timeline_big_card_decode_big_pic_length = 0x7f070340;

		public static final int timeline_big_card_decode_pic_length = 0x7f070341;

		public static final int timeline_big_card_group_top_bottom_padding_offset = 0x7f070342;

		public static final int timeline_big_card_height_offset = 0x7f070343;

		public static final int timeline_big_card_long_weibo_flag_margin_right = 0x7f070344;

		public static final int timeline_big_card_long_weibo_height = 0x7f070345;

		public static final int timeline_big_card_normal_content_height = 0x7f070346;

		public static final int timeline_big_card_normal_content_margin_right = 0x7f070347;

		public static final int timeline_big_card_normal_pic_height = 0x7f070348;

		public static final int timeline_big_card_normal_pic_margin_left_top_bottom = 0x7f070349;

		public static final int timeline_big_card_normal_pic_margin_right = 0x7f07034a;

		public static final int timeline_big_card_normal_pic_width = 0x7f07034b;

		public static final int timeline_big_card_subtitle_margin_left = 0x7f07034c;

		public static final int timeline_big_card_title_dot_size = 0x7f07034d;

		public static final int timeline_big_card_title_drawable_padding = 0x7f07034e;

		public static final int timeline_big_card_title_margin_top = 0x7f07034f;

		public static final int timeline_big_card_vmark_padding = 0x7f070350;

		public static final int timeline_card_button_margin_right = 0x7f070351;

		public static final int timeline_card_button_padding_bottom = 0x7f070352;

		public static final int timeline_card_info2_paddingRight = 0x7f070353;

		public static final int timeline_card_info2_paddingRight_button = 0x7f070354;

		public static final int timeline_card_info_content2_margin_top = 0x7f070355;

		public static final int timeline_card_info_content2_noauther_margin_top = 0x7f070356;

		public static final int timeline_card_info_content_author_top = 0x7f070357;

		public static final int timeline_card_info_content_margin_left = 0x7f070358;

		public static final int timeline_card_ori_cardinfo1_1_margin_left = 0x7f070359;

		public static final int timeline_card_ori_cardinfo1_margin_left = 0x7f07035a;

		public static final int timeline_card_ori_cardinfo1_margin_top = 0x7f07035b;

		public static final int timeline_card_ori_cardinfo2_margin_top = 0x7f07035c;

		public static final int timeline_card_ori_cardinfo2_product_margin_bottom = 0x7f07035d;

		public static final int timeline_card_ori_desc_margin_top = 0x7f07035e;

		public static final int timeline_card_ori_image_margin_left_offset = 0x7f07035f;

		public static final int timeline_card_ori_image_offset = 0x7f070360;

		public static final int timeline_card_ori_product_type_margin_top = 0x7f070361;

		public static final int timeline_card_ori_title_margin_left = 0x7f070362;

		public static final int timeline_card_ori_two_line_content_margin_right = 0x7f070363;

		public static final int timeline_card_ori_type_pic_cardinfo_margin_top = 0x7f070364;

		public static final int timeline_card_ori_type_pic_text_height = 0x7f070365;

		public static final int timeline_card_ori_type_pic_text_margin = 0x7f070366;

		public static final int timeline_group_helper_margin_top = 0x7f070367;

		public static final int timeline_keyword_icon_height = 0x7f070368;

		public static final int timeline_keyword_icon_width = 0x7f070369;

		public static final int timeline_loadmore_item_height = 0x7f07036a;

		public static final int timeline_mblog_comment_emotion_height = 0x7f07036b;

		public static final int timeline_mblog_emotion_height = 0x7f07036c;

		public static final int timeline_mblogtag_margin_left = 0x7f07036d;

		public static final int timeline_memeber_icon_left_margin = 0x7f07036e;

		public static final int timeline_padding_bottom = 0x7f07036f;

		public static final int timeline_padding_external = 0x7f070370;

		public static final int timeline_padding_left = 0x7f070371;

		public static final int timeline_padding_right = 0x7f070372;

		public static final int timeline_padding_right_anim = 0x7f070373;

		public static final int timeline_padding_top = 0x7f070374;

		public static final int timeline_small_card_height = 0x7f070375;

		public static final int timeline_small_card_icon_height = 0x7f070376;

		public static final int timeline_small_card_icon_margin_left = 0x7f070377;

		public static final int timeline_small_card_icon_padding = 0x7f070378;

		public static final int timeline_small_card_icon_padding_lr = 0x7f070379;

		public static final int timeline_small_card_icon_width = 0x7f07037a;

		public static final int timeline_small_card_mblogtag_height = 0x7f07037b;

		public static final int timeline_small_card_mblogtag_padding = 0x7f07037c;

		public static final int timeline_small_card_mblogtag_padding_top = 0x7f07037d;

		public static final int timeline_small_card_mblogtag_tv_padding_left = 0x7f07037e;

		public static final int timeline_small_card_mblogtag_tv_padding_top = 0x7f07037f;

		public static final int timeline_small_card_min_width = 0x7f070380;

		public static final int timeline_small_card_padding_right = 0x7f070381;

		public static final int timeline_small_card_title_margin_left = 0x7f070382;

		public static final int timeline_small_card_title_text_size = 0x7f070383;

		public static final int timeline_small_card_triangle_margin_left = 0x7f070384;

		public static final int timeline_small_card_triangle_margin_right = 0x7f070385;

		public static final int timeline_title_height = 0x7f070386;

		public static final int timeline_title_icon_padding = 0x7f070387;

		public static final int timeline_trend_card_button_padding_bottom = 0x7f070388;

		public static final int title_bar_btn_hight = 0x7f070389;

		public static final int title_bar_btn_padding_left = 0x7f07038a;

		public static final int title_bar_btn_padding_right = 0x7f07038b;

		public static final int title_bar_item_padding_right = 0x7f07038c;

		public static final int title_bar_item_padding_top = 0x7f07038d;

		public static final int title_flag_pic_margin_left = 0x7f07038e;

		public static final int title_iamge_mark_margin_left = 0x7f07038f;

		public static final int titlebar_button_height = 0x7f070390;

		public static final int titlebar_icon_height = 0x7f070391;

		public static final int titlebar_icon_margin = 0x7f070392;

		public static final int titlebar_icon_width = 0x7f070393;

		public static final int titlebar_leftbtn_padingleft = 0x7f070394;

		public static final int titlebar_padding = 0x7f070395;

		public static final int toolbar_height = 0x7f070396;

		public static final int toolbar_height_insid = 0x7f070397;

		public static final int toolbar_padding_top = 0x7f070398;

		public static final int touch_slop = 0x7f070399;

		public static final int trend_desc_line_spacing = 0x7f07039a;

		public static final int trend_item_desc_single_line_top_magin = 0x7f07039b;

		public static final int trend_item_excluded_width = 0x7f07039c;

		public static final int trend_item_padding_vertical_bottom = 0x7f07039d;

		public static final int trend_item_padding_vertical_top = 0x7f07039e;

		public static final int trend_item_right_margin = 0x7f07039f;

		public static final int trend_like_left_margin = 0x7f0703a0;

		public static final int trend_out_of_screen = 0x7f0703a1;

		public static final int trend_vertical_bottom_btn_height = 0x7f0703a2;

		public static final int updatebar_height = 0x7f0703a3;

		public static final int updatebar_icon_space = 0x7f0703a4;

		public static final int user_app_scroll_height = 0x7f0703a5;

		public static final int user_info_app_name_size = 0x7f0703a6;

		public static final int user_info_app_num_size = 0x7f0703a7;

		public static final int user_info_detail_title_marginbottom = 0x7f0703a8;

		public static final int user_info_detail_title_marginleft = 0x7f0703a9;

		public static final int user_info_detail_title_margintop = 0x7f0703aa;

		public static final int user_info_icon_marginleft = 0x7f0703ab;

		public static final int user_info_portrait_height = 0x7f0703ac;

		public static final int user_info_portrait_round = 0x7f0703ad;

		public static final int user_info_portrait_shadow_height = 0x7f0703ae;

		public static final int user_info_portrait_shadow_width = 0x7f0703af;

		public static final int user_info_portrait_width = 0x7f0703b0;

		public static final int video_preview_bottom_bar_size = 0x7f0703b1;

		public static final int video_preview_top_bar_size = 0x7f0703b2;

		public static final int visitor_bottom_layout_height = 0x7f0703b3;

		public static final int visitor_button_bottom_padding = 0x7f070429;
		
		public static final int visitor_button_height = 0x7f0703b4;

		public static final int visitor_card_item_distance_inner_b = 0x7f0703b5;

		public static final int visitor_card_item_distance_inner_h = 0x7f0703b6;

		public static final int visitor_card_item_distance_inner_l = 0x7f0703b7;

		public static final int visitor_card_item_distance_inner_r = 0x7f0703b8;

		public static final int visitor_card_item_distance_inner_t = 0x7f0703b9;

		public static final int visitor_card_item_pic_width = 0x7f0703ba;

		public static final int visitor_content_top_padding = 0x7f07042a;

		public static final int visitor_dialog_foot_padding = 0x7f0703bb;

		public static final int visitor_dialog_regist_height_et = 0x7f0703bc;

		public static final int visitor_dialog_smscode_height_et = 0x7f0703bd;

		public static final int visitor_dialog_title_maxwidth = 0x7f0703be;

		public static final int visitor_grid_height = 0x7f0703bf;

		public static final int visitor_grid_item_line_minheight = 0x7f0703c0;

		public static final int visitor_grid_padding_bottom = 0x7f0703c1;

		public static final int visitor_gridimage_height = 0x7f0703c2;

		public static final int visitor_height = 0x7f07042b;

		public static final int visitor_home_dashgradient = 0x7f07042c;
		
		public static final int visitor_home_dashposition = 0x7f07042d;
		
		public static final int visitor_home_dashwidth = 0x7f07042e;
		
		public static final int visitor_home_househeight = 0x7f07042f;
		
		public static final int visitor_home_housepadding = 0x7f070430;
		
		public static final int visitor_home_housewidth = 0x7f070431;
		
		public static final int visitor_hotweibo_border_width = 0x7f0703c3;

		public static final int visitor_hotweibo_border_width_left = 0x7f0703c4;

		public static final int visitor_hotweibo_filter_mask_height = 0x7f0703c5;

		public static final int visitor_hotweibo_height = 0x7f0703c6;

		public static final int visitor_hotweibo_height_inner = 0x7f0703c7;

		public static final int visitor_hotweibo_paddingtop = 0x7f0703c8;
		
		public static final int visitor_login_height = 0x7f070432;

		public static final int visitor_margin = 0x7f0703c9;

		public static final int visitor_text_maxwidth = 0x7f070433;

		public static final int watermark_address_margin_bottom = 0x7f0703ca;

		public static final int watermark_address_text_size = 0x7f0703cb;

		public static final int watermark_edit_panel_height = 0x7f0703cc;

		public static final int watermark_icon_margin_bottom = 0x7f0703cd;
		
		public static final int watermark_icon_margin_right = 0x7f0703ce;

		public static final int watermark_layout_height = 0x7f0703cf;

		public static final int watermark_pic_margin_bottom = 0x7f0703d0;

		public static final int watermark_pic_margin_left = 0x7f0703d1;

		public static final int watermark_pic_margin_right = 0x7f0703d2;

		public static final int watermark_topic1_margin_bottom = 0x7f0703d3;

		public static final int watermark_topic1_text_size = 0x7f0703d4;

		public static final int watermark_topic2_margin_bottom = 0x7f0703d5;

		public static final int watermark_topic2_text_size = 0x7f0703d6;

		public static final int weibo_artical_cover_padding = 0x7f0703d7;

		public static final int weibo_card_attachment_margin_left = 0x7f0703d8;

		public static final int weibo_card_attachment_margin_right = 0x7f0703d9;

		public static final int weibo_card_attachment_margin_top = 0x7f0703da;

		public static final int weibo_pic_attachment_gap = 0x7f0703db;

		public static final int weibo_pic_attachment_maring_left = 0x7f0703dc;

		public static final int weibo_pic_attachment_maring_right = 0x7f0703dd;

		public static final int weibo_pic_attachment_padding = 0x7f0703de;

		public static final int weibo_url_card_attachment_margin = 0x7f0703df;

		public static final int weibobrowser_loadingbar_height = 0x7f0703e0;

		public static final int widget_content_margin_left = 0x7f0703e1;

		public static final int widget_content_margin_top = 0x7f0703e2;

		public static final int widget_height = 0x7f0703e3;

		public static final int widget_logo_size = 0x7f0703e4;

		public static final int wirte_msg_item_height = 0x7f0703e5;


	}

	public static final class color {
		public static final int bg_normal_gray = 0x7f060000;

		public static final int black = 0x7f060001;

		public static final int empty_view_text_color = 0x7f060002;

		public static final int group_name_text_color = 0x7f060003;

		public static final int line = 0x7f060004;

		public static final int line1 = 0x7f060005;

		public static final int login_oversea_text_color = 0x7f060006;

		public static final int lsq_actionsheet_boutton_bg = 0x7f060007;

		public static final int lsq_actionsheet_boutton_bg_selected = 0x7f060008;

		public static final int lsq_actionsheet_mask_bg = 0x7f060009;

		public static final int lsq_actionsheet_text_color = 0x7f06000a;

		public static final int lsq_actionsheet_text_stress = 0x7f06000b;

		public static final int lsq_actionsheet_title_color = 0x7f06000c;

		public static final int lsq_alpha_black_66 = 0x7f06000d;

		public static final int lsq_alpha_black_80 = 0x7f06000e;

		public static final int lsq_alpha_black_B4 = 0x7f06000f;

		public static final int lsq_alpha_black_CO = 0x7f060010;

		public static final int lsq_backgroud_default = 0x7f060011;

		public static final int lsq_backgroud_default_cell = 0x7f060012;

		public static final int lsq_backgroud_default_header = 0x7f060013;

		public static final int lsq_backgroud_edit_bar = 0x7f060014;

		public static final int lsq_color_black = 0x7f060015;

		public static final int lsq_color_gray = 0x7f060016;

		public static final int lsq_color_orange = 0x7f060017;

		public static final int lsq_color_red = 0x7f060018;

		public static final int lsq_color_transparent = 0x7f060019;

		public static final int lsq_color_white = 0x7f06001a;

		public static final int lsq_focus_failed = 0x7f06001b;

		public static final int lsq_focus_normal = 0x7f06001c;

		public static final int lsq_focus_succeed = 0x7f06001d;

		public static final int lsq_link_action = 0x7f06001e;

		public static final int lsq_navigator_bg = 0x7f06001f;

		public static final int lsq_navigator_button_title = 0x7f060020;

		public static final int lsq_navigator_split = 0x7f060021;

		public static final int lsq_navigator_title = 0x7f060022;

		public static final int lsq_seekbar_drag_color = 0x7f060023;

		public static final int lsq_seekbar_view_color = 0x7f060024;

		public static final int lsq_split_alpha = 0x7f060025;

		public static final int lsq_split_bg = 0x7f060026;

		public static final int lsq_split_cell = 0x7f060027;

		public static final int lsq_sticker_title_color = 0x7f060028;

		public static final int lsq_sticker_title_selected_color = 0x7f060029;

		public static final int lsq_text_group_header = 0x7f06002a;

		public static final int main_background_color = 0x7f06002b;

		public static final int main_content_subtitle_text_color = 0x7f06002c;

		public static final int main_content_text_color = 0x7f06002d;

		public static final int main_link_text_color = 0x7f06002e;

		public static final int navigationbar_title_color = 0x7f06002f;

		public static final int nick_blue = 0x7f060030;

		public static final int progress_drawable = 0x7f060031;

		public static final int province_line_border = 0x7f060032;

		public static final int recording_overlay_state_textcolor = 0x7f060033;

		public static final int recording_overlay_tips_textcolor = 0x7f060034;

		public static final int red = 0x7f060035;

		public static final int search_input_text = 0x7f060036;

		public static final int second_progress = 0x7f060037;

		public static final int tabbar_badge_text_color = 0x7f060038;

		public static final int tabbar_selected_title_color = 0x7f060039;

		public static final int tabbar_title_color = 0x7f06003a;

		public static final int text_dark = 0x7f06003b;

		public static final int text_grey = 0x7f06003c;

		public static final int text_grey_light = 0x7f06003d;

		public static final int text_red = 0x7f06003e;

		public static final int toolbar_button_text_color = 0x7f06003f;

		public static final int tran_bg = 0x7f060040;

		public static final int transparent = 0x7f060041;

		public static final int user_profile_screenname_lable_text_shadow = 0x7f060042;

		public static final int white = 0x7f060043;

		public static final int swipe_a = 0x7f060044;
		public static final int swipe_b = 0x7f060045;
		public static final int swipe_c = 0x7f060046;
		public static final int swipe_d = 0x7f060047;

		public static final int title_red_text = 0x7f06004a;

		public static final int title_blue_text = 0x7f060048;

		public static final int title_profile_text = 0x7f060049;

	}

	public static final class attr {
		public static final int backId = 0x7f010019;

		public static final int border_color = 0x7f010015;

		public static final int border_width = 0x7f010014;

		public static final int corner_radius = 0x7f010013;


		public static final int cover_border_color = 0x7f010017;

		public static final int cover_border_width = 0x7f010016;

		public static final int drawablePadding = 0x7f01001c;

		public static final int ptrAdapterViewBackground = 0x7f010010;

		public static final int ptrAnimationStyle = 0x7f01000c;

		public static final int ptrDrawable = 0x7f010006;

		public static final int ptrDrawableBottom = 0x7f010012;

		public static final int ptrDrawableEnd = 0x7f010008;

		public static final int ptrDrawableStart = 0x7f010007;

		public static final int ptrDrawableTop = 0x7f010011;

		public static final int ptrHeaderBackground = 0x7f010001;

		public static final int ptrHeaderSubTextColor = 0x7f010003;

		public static final int ptrHeaderTextAppearance = 0x7f01000a;

		public static final int ptrHeaderTextColor = 0x7f010002;

		public static final int ptrListViewExtrasEnabled = 0x7f01000e;

		public static final int ptrMode = 0x7f010004;

		public static final int ptrOverScroll = 0x7f010009;

		public static final int ptrRefreshableViewBackground = 0x7f010000;

		public static final int ptrRotateDrawableWhilePulling = 0x7f01000f;

		public static final int ptrScrollingWhileRefreshingEnabled = 0x7f01000d;

		public static final int ptrShowIndicator = 0x7f010005;

		public static final int ptrSubHeaderTextAppearance = 0x7f01000b;

		public static final int round_background = 0x7f010018;

		public static final int selectId = 0x7f01001a;

		public static final int text = 0x7f01001e;

		public static final int textSize = 0x7f01001b;

		public static final int toastBackgroundType = 0x7f01001f;

		public static final int toastTextSize = 0x7f01001d;
	}

	public static final class anim {
		public static final int detail_like = 0x7f040000;

		public static final int fading_in = 0x7f040001;

		public static final int fading_out = 0x7f040002;

		public static final int lsq_accelerate_decelerate = 0x7f040003;

		public static final int lsq_accelerate_interpolator = 0x7f040004;

		public static final int lsq_decelerate_interpolator = 0x7f040005;

		public static final int lsq_empty = 0x7f040006;

		public static final int lsq_fade_in = 0x7f040007;

		public static final int lsq_fade_out = 0x7f040008;

		public static final int lsq_flip_left_in = 0x7f040009;

		public static final int lsq_flip_left_out = 0x7f04000a;

		public static final int lsq_flip_right_in = 0x7f04000b;

		public static final int lsq_flip_right_out = 0x7f04000c;

		public static final int lsq_pull_in = 0x7f04000d;

		public static final int lsq_pull_out = 0x7f04000e;

		public static final int lsq_pull_sub_y_out = 0x7f04000f;

		public static final int lsq_pull_y_in = 0x7f040010;

		public static final int lsq_pull_y_out = 0x7f040011;

		public static final int lsq_push_bottom_in = 0x7f040012;

		public static final int lsq_push_bottom_out = 0x7f040013;

		public static final int lsq_push_in = 0x7f040014;

		public static final int lsq_push_out = 0x7f040015;

		public static final int lsq_push_sub_y_in = 0x7f040016;

		public static final int lsq_push_y_in = 0x7f040017;

		public static final int lsq_push_y_out = 0x7f040018;

		public static final int lsq_scale_in = 0x7f040019;

		public static final int lsq_scale_out = 0x7f04001a;

		public static final int lsq_throw_right_in = 0x7f04001b;

		public static final int lsq_throw_right_out = 0x7f04001c;

		public static final int lsq_turn_back = 0x7f04001d;

		public static final int lsq_turn_front = 0x7f04001e;

		public static final int new_progressbar_style = 0x7f04001f;

		public static final int push_bottom_in = 0x7f040020;

		public static final int push_bottom_out = 0x7f040021;

		public static final int slide_in = 0x7f040022;

		public static final int slide_in_from_bottom = 0x7f040023;

		public static final int slide_in_from_top = 0x7f040024;

		public static final int slide_out = 0x7f040025;

		public static final int slide_out_to_bottom = 0x7f040026;

		public static final int slide_out_to_top = 0x7f040027;
	}
}
