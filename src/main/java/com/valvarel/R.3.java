package com.valvarel;

/**
 * Generated class that holds resource identifiers. The dimension, colour,
 * attribute and animation identifiers sit in their own nested classes.
 */
public final class R {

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
