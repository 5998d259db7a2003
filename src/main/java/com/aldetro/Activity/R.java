package com.aldetro.Activity;

/** Automatically generated file. DO NOT MODIFY */
public final class R {

	public static final class anim {
		public static final int anim_enter = 0x7f040000;

		public static final int anim_exit = 0x7f040001;

		public static final int back_enter = 0x7f040002;

		public static final int back_exit = 0x7f040003;

		public static final int chilun_circle = 0x7f040004;

		public static final int left_in = 0x7f040005;

		public static final int left_out = 0x7f040006;

		public static final int myphoto_gridview_anim = 0x7f040007;

		public static final int push_bottom_in = 0x7f040008;

		public static final int push_bottom_in2 = 0x7f040009;

		public static final int push_bottom_out = 0x7f04000a;

		public static final int push_left_in = 0x7f04000b;

		public static final int push_left_out = 0x7f04000c;

		public static final int push_right_in = 0x7f04000d;

		public static final int push_right_out = 0x7f04000e;

		public static final int scale_in = 0x7f04000f;

		public static final int scale_out = 0x7f040010;

		public static final int slide_in = 0x7f040011;

		public static final int slide_left_in = 0x7f040012;

		public static final int slide_left_out = 0x7f040013;

		public static final int slide_max_in = 0x7f040014;

		public static final int slide_min_out = 0x7f040015;

		public static final int slide_out = 0x7f040016;

		public static final int slide_right_in = 0x7f040017;

		public static final int slide_right_out = 0x7f040018;

		public static final int spin = 0x7f040019;
	}

	public static final class array {
		public static final int phrasebook = 0x7f0a0000;
	}

	public static final class attr {
		public static final int border_color = 0x7f010007;

		public static final int border_width = 0x7f010006;

		public static final int max = 0x7f010005;

		public static final int roundColor = 0x7f010000;

		public static final int roundProgressColor = 0x7f010001;

		public static final int roundTextColor = 0x7f010003;

		public static final int roundTextSize = 0x7f010004;

		public static final int roundWidth = 0x7f010002;
	}

	public static final class color {
		public static final int C4C4C4 = 0x7f050033;

		public static final int aliceblue = 0x7f050019;

		public static final int app_background = 0x7f050017;

		public static final int app_color = 0x7f050016;

		public static final int app_title_color = 0x7f05001d;

		public static final int author_text = 0x7f05003e;

		public static final int bgcolor = 0x7f050011;

		public static final int black = 0x7f050004;

		public static final int blue = 0x7f050002;

		public static final int bright_foreground_light = 0x7f050036;

		public static final int bright_foreground_light_disabled = 0x7f050038;

		public static final int bright_foreground_light_inverse = 0x7f050037;

		public static final int btn_background_aboutdialog = 0x7f05004a;

		public static final int btn_background_aboutdialog_checked = 0x7f05004b;

		public static final int btn_default = 0x7f05001e;

		public static final int btn_default_f = 0x7f05001f;

		public static final int btn_default_p = 0x7f050020;

		public static final int buttonbackground = 0x7f050049;

		public static final int course_mc_back = 0x7f050008;

		public static final int courselist = 0x7f05000e;

		public static final int dark = 0x7f05000a;

		public static final int dark_ = 0x7f05000b;

		public static final int darkorange = 0x7f05002e;

		public static final int dim_foreground_light = 0x7f050039;

		public static final int dim_foreground_light_disabled = 0x7f05003a;

		public static final int dim_foreground_light_inverse = 0x7f05003b;

		public static final int dim_foreground_light_inverse_disabled = 0x7f05003c;

		public static final int dimgray = 0x7f05002d;

		public static final int discuss_text = 0x7f05001c;

		public static final int editextcolor = 0x7f050012;

		public static final int face_bg = 0x7f05003f;

		public static final int frame_button_text_nor = 0x7f050040;

		public static final int frame_button_text_select = 0x7f050041;

		public static final int frame_left_bg = 0x7f05001b;

		public static final int from = 0x7f05004d;

		public static final int full_transparent = 0x7f050034;

		public static final int fz_red = 0x7f05000d;

		public static final int gold = 0x7f050024;

		public static final int gray = 0x7f050023;

		public static final int grayslate = 0x7f05002b;

		public static final int graywhite = 0x7f05002a;

		public static final int green = 0x7f050001;

		public static final int groupch = 0x7f050018;

		public static final int half_transparent = 0x7f050035;

		public static final int head_text = 0x7f05003d;

		public static final int lemonyellow = 0x7f050029;

		public static final int lightblue = 0x7f05002c;

		public static final int linecolor = 0x7f050014;

		public static final int listitem_black = 0x7f050043;

		public static final int listitem_gray = 0x7f050045;

		public static final int listitem_green = 0x7f050046;

		public static final int listitem_greenyellow = 0x7f050047;

		public static final int listitem_transparent = 0x7f050042;

		public static final int listitem_white = 0x7f050044;

		public static final int listitem_yellow = 0x7f050048;

		public static final int listview_divider = 0x7f050021;

		public static final int lucency = 0x7f050032;

		public static final int main_bg = 0x7f05000c;

		public static final int main_info = 0x7f050009;

		public static final int mc_checked = 0x7f05000f;

		public static final int mc_unchecked = 0x7f050010;

		public static final int menu_back = 0x7f050005;

		public static final int menu_item = 0x7f050006;

		public static final int orange = 0x7f050028;

		public static final int orange2 = 0x7f050030;

		public static final int pink = 0x7f050027;

		public static final int progressbar = 0x7f050031;

		public static final int purple = 0x7f050026;

		public static final int rb_select_color = 0x7f05001a;

		public static final int red = 0x7f050000;

		public static final int requiredcolor = 0x7f050015;

		public static final int skyblue = 0x7f05002f;

		public static final int textviewcolor = 0x7f050013;

		public static final int title_back = 0x7f050007;

		public static final int transparent = 0x7f050022;

		public static final int weijj = 0x7f05004c;

		public static final int white = 0x7f050003;

		public static final int yellow = 0x7f050025;
	}

	public static final class dimen {
		public static final int Chatting_layout_marginLeft = 0x7f060005;

		public static final int activity_horizontal_margin = 0x7f060003;

		public static final int activity_vertical_margin = 0x7f060004;

		public static final int bodyfour = 0x7f06000a;

		public static final int bodysix = 0x7f06000b;

		public static final int bodytwo = 0x7f060009;

		public static final int list_padding = 0x7f060001;

		public static final int shadow_width = 0x7f060002;

		public static final int slidingmenu_offset = 0x7f060000;

		public static final int textSize_chatTime = 0x7f060007;

		public static final int textSize_context = 0x7f060008;

		public static final int textSize_teaName = 0x7f060006;
	}

	public static final class drawable {
		public static final int add = 0x7f020000;

		public static final int add_scort = 0x7f020001;

		public static final int apply = 0x7f020002;

		public static final int arrow = 0x7f020003;

		public static final int back = 0x7f020004;

		public static final int backlogin = 0x7f020005;

		public static final int backlogin2 = 0x7f020006;

		public static final int bar_up = 0x7f020007;

		public static final int bg_bar = 0x7f020008;

		public static final int bg_btn_send_message_left_normal = 0x7f020009;

		public static final int bg_btn_send_message_left_pressed = 0x7f02000a;

		public static final int bg_btn_send_message_right_normal = 0x7f02000b;

		public static final int bg_btn_send_message_right_pressed = 0x7f02000c;

		public static final int bg_dialong_bg = 0x7f02000d;

		public static final int bg_frame = 0x7f02000e;

		public static final int bg_group_listview_tiem = 0x7f02000f;

		public static final int bg_home_apps = 0x7f020010;

		public static final int bg_home_bottom = 0x7f020011;

		public static final int bg_listview_tiem = 0x7f020012;

		public static final int bg_login_btn = 0x7f020013;

		public static final int bg_login_btn_d = 0x7f020014;

		public static final int bg_login_btn_f = 0x7f020015;

		public static final int bg_login_btn_p = 0x7f020016;

		public static final int bg_login_btn_selector = 0x7f020017;

		public static final int bg_login_edit = 0x7f020018;

		public static final int bg_login_edit_f = 0x7f020019;

		public static final int bg_photo_del = 0x7f02001a;

		public static final int bg_toast_bg = 0x7f02001b;

		public static final int biji = 0x7f02001c;

		public static final int blackscreen_silence = 0x7f02001d;

		public static final int box_normal = 0x7f02001e;

		public static final int box_selected = 0x7f02001f;

		public static final int btn_about_selector = 0x7f020020;

		public static final int btn_aboutdialog_negative = 0x7f020021;

		public static final int btn_addfile_selector = 0x7f020022;

		public static final int btn_answer_selector = 0x7f020023;

		public static final int btn_back_nor = 0x7f020024;

		public static final int btn_delete_selector = 0x7f020025;

		public static final int btn_downfile_selector = 0x7f020026;

		public static final int btn_filefrm_folder = 0x7f020027;

		public static final int btn_filefrm_normal = 0x7f020028;

		public static final int btn_filefrm_onclick = 0x7f020029;

		public static final int btn_filefrm_photo = 0x7f02002a;

		public static final int btn_frmhome_bg = 0x7f02002b;

		public static final int btn_frmhome_bg_f = 0x7f02002c;

		public static final int btn_home_setstuname_shape = 0x7f02002d;

		public static final int btn_login = 0x7f02002e;

		public static final int btn_login1 = 0x7f02002f;

		public static final int btn_login3 = 0x7f020030;

		public static final int btn_msg_selector = 0x7f020031;

		public static final int btn_regester1 = 0x7f020032;

		public static final int btn_regester3 = 0x7f020033;

		public static final int btn_reset = 0x7f020034;

		public static final int btn_stop_selector = 0x7f020035;

		public static final int btn_submit_seltctor = 0x7f020036;

		public static final int btn_upfile_no = 0x7f020037;

		public static final int btn_upfile_ok = 0x7f020038;

		public static final int btn_upfile_selector = 0x7f020039;

		public static final int btn_upfilefrm_selector = 0x7f02003a;

		public static final int btn_upfilefrm_shape = 0x7f02003b;

		public static final int btn_uphand_selector = 0x7f02003c;

		public static final int button_about_checked = 0x7f02003d;

		public static final int button_about_disabled = 0x7f02003e;

		public static final int button_about_normal = 0x7f02003f;

		public static final int button_about_pressed = 0x7f020040;

		public static final int button_addfile_normal = 0x7f020041;

		public static final int button_addfile_onclick = 0x7f020042;

		public static final int button_back_normal = 0x7f020043;

		public static final int button_clear_history_noclick = 0x7f020044;

		public static final int button_clear_history_normal = 0x7f020045;

		public static final int button_delete_normal = 0x7f020046;

		public static final int button_icon = 0x7f020047;

		public static final int button_send_left_normal = 0x7f020048;

		public static final int button_send_left_pressed = 0x7f020049;

		public static final int button_send_middle = 0x7f02004a;

		public static final int button_send_right_normal = 0x7f02004b;

		public static final int button_send_right_pressed = 0x7f02004c;

		public static final int button_standard_normal = 0x7f02004d;

		public static final int button_stop_noclick = 0x7f02004e;

		public static final int button_stop_normal = 0x7f02004f;

		public static final int button_style_function = 0x7f020050;

		public static final int button_style_function_checked = 0x7f020051;

		public static final int button_style_function_disabled = 0x7f020052;

		public static final int button_style_function_normal = 0x7f020053;

		public static final int button_style_function_pressed = 0x7f020054;

		public static final int button_submit_noclick = 0x7f020055;

		public static final int button_submit_normal = 0x7f020056;

		public static final int ceyan_1 = 0x7f020057;

		public static final int chat_editbox_background_focus = 0x7f020058;

		public static final int chat_editbox_background_normal = 0x7f020059;

		public static final int check = 0x7f02005a;

		public static final int checkbox = 0x7f02005b;

		public static final int checked = 0x7f02005c;

		public static final int class_background = 0x7f02005d;

		public static final int class_bg = 0x7f02005e;

		public static final int class_camera = 0x7f02005f;

		public static final int class_coures = 0x7f020060;

		public static final int class_dc = 0x7f020061;

		public static final int class_exe = 0x7f020062;

		public static final int class_fz = 0x7f020063;

		public static final int class_ks = 0x7f020064;

		public static final int class_logo = 0x7f020065;

		public static final int class_refresh = 0x7f020066;

		public static final int class_set = 0x7f020067;

		public static final int class_study_time = 0x7f020068;

		public static final int class_tert = 0x7f020069;

		public static final int class_unup = 0x7f02006a;

		public static final int class_up = 0x7f02006b;

		public static final int class_uup = 0x7f02006c;

		public static final int class_wd = 0x7f02006d;

		public static final int class_wifi = 0x7f02006e;

		public static final int class_xc = 0x7f02006f;

		public static final int class_xt = 0x7f020070;

		public static final int classroom_camera = 0x7f020071;

		public static final int classroom_file_recv = 0x7f020072;

		public static final int classroom_file_recv_dir = 0x7f020073;

		public static final int classroom_file_recv_file = 0x7f020074;

		public static final int classroom_file_submit = 0x7f020075;

		public static final int classroom_handdown_function = 0x7f020076;

		public static final int classroom_handup_function = 0x7f020077;

		public static final int classroom_handup_function_not = 0x7f020078;

		public static final int classroom_handup_pressed = 0x7f020079;

		public static final int classroom_home = 0x7f02007a;

		public static final int classroom_home_downfile = 0x7f02007b;

		public static final int classroom_home_downfile_pressed = 0x7f02007c;

		public static final int classroom_home_msg = 0x7f02007d;

		public static final int classroom_home_msg_pressed = 0x7f02007e;

		public static final int classroom_home_upfile = 0x7f02007f;

		public static final int classroom_home_upfile_pressed = 0x7f020080;

		public static final int classroom_learnspce = 0x7f020081;

		public static final int classroom_message = 0x7f020082;

		public static final int classroom_screen = 0x7f020083;

		public static final int clear_data = 0x7f020084;

		public static final int corners_bg = 0x7f020085;

		public static final int corners_loginbg = 0x7f020086;

		public static final int coures_s = 0x7f020087;

		public static final int coures_x = 0x7f020088;

		public static final int course_101 = 0x7f020089;

		public static final int course_102 = 0x7f02008a;

		public static final int course_103 = 0x7f02008b;

		public static final int course_104 = 0x7f02008c;

		public static final int course_105 = 0x7f02008d;

		public static final int course_106 = 0x7f02008e;

		public static final int course_107 = 0x7f02008f;

		public static final int course_108 = 0x7f020090;

		public static final int course_109 = 0x7f020091;

		public static final int course_110 = 0x7f020092;

		public static final int custom_scroll_style = 0x7f020093;

		public static final int de_ic_new = 0x7f020094;

		public static final int default_picture = 0x7f020095;

		public static final int default_video_poster = 0x7f020096;

		public static final int del = 0x7f020097;

		public static final int del_g = 0x7f020098;

		public static final int delete = 0x7f020099;

		public static final int desktop_float_icon_click_fade1 = 0x7f02009a;

		public static final int desktop_float_icon_click_fade2 = 0x7f02009b;

		public static final int desktop_float_icon_click_fade3 = 0x7f02009c;

		public static final int desktop_float_icon_click_fade4 = 0x7f02009d;

		public static final int desktop_float_icon_click_fade5 = 0x7f02009e;

		public static final int desktop_float_icon_click_fade6 = 0x7f02009f;

		public static final int desktop_float_icon_pressed = 0x7f0200a0;

		public static final int dialog_bg = 0x7f0200a1;

		public static final int dian_title = 0x7f0200a2;

		public static final int diaocha_1 = 0x7f0200a3;

		public static final int discuss_icon = 0x7f0200a4;

		public static final int divide_vertical = 0x7f0200a5;

		public static final int down_choose = 0x7f0200a6;

		public static final int download_again = 0x7f0200a7;

		public static final int download_finish = 0x7f0200a8;

		public static final int download_start = 0x7f0200a9;

		public static final int download_update = 0x7f0200aa;

		public static final int dropdown_style1 = 0x7f0200ab;

		public static final int ed_clear = 0x7f0200ac;

		public static final int exam1 = 0x7f0200ad;

		public static final int exam11 = 0x7f0200ae;

		public static final int exam12 = 0x7f0200af;

		public static final int exam2 = 0x7f0200b0;

		public static final int exam21 = 0x7f0200b1;

		public static final int exam22 = 0x7f0200b2;

		public static final int exam3 = 0x7f0200b3;

		public static final int exam31 = 0x7f0200b4;

		public static final int exam32 = 0x7f0200b5;

		public static final int exam4 = 0x7f0200b6;

		public static final int exam41 = 0x7f0200b7;

		public static final int exam42 = 0x7f0200b8;

		public static final int exam43 = 0x7f0200b9;

		public static final int expand_down = 0x7f0200ba;

		public static final int fabu = 0x7f0200bb;

		public static final int fabuhover = 0x7f0200bc;

		public static final int face = 0x7f0200bd;

		public static final int file_collect_accept_all = 0x7f0200be;

		public static final int file_collect_deny_all = 0x7f0200bf;

		public static final int free_course_discuss = 0x7f0200c0;

		public static final int free_course_exam = 0x7f0200c1;

		public static final int free_course_file = 0x7f0200c2;

		public static final int free_course_flash = 0x7f0200c3;

		public static final int free_course_folder = 0x7f0200c4;

		public static final int free_course_homework = 0x7f0200c5;

		public static final int free_course_interaciton = 0x7f0200c6;

		public static final int free_course_investigate = 0x7f0200c7;

		public static final int free_course_operate = 0x7f0200c8;

		public static final int free_course_rich_text = 0x7f0200c9;

		public static final int free_course_system_operate = 0x7f0200ca;

		public static final int free_exam_timed = 0x7f0200cb;

		public static final int friend = 0x7f0200cc;

		public static final int func_pic = 0x7f0200cd;

		public static final int gray_bg = 0x7f0200ce;

		public static final int grid_selector = 0x7f0200cf;

		public static final int gv_photo_bg = 0x7f0200d0;

		public static final int gv_photoitem_plan = 0x7f0200d1;

		public static final int handwritting_camera = 0x7f0200d2;

		public static final int home_hand = 0x7f0200d3;

		public static final int home_student = 0x7f0200d4;

		public static final int home_teacher = 0x7f0200d5;

		public static final int homefragment_bg = 0x7f0200d6;

		public static final int huida = 0x7f0200d7;

		public static final int huida_big = 0x7f0200d8;

		public static final int huifu = 0x7f0200d9;

		public static final int iamge_title_setting = 0x7f0200da;

		public static final int ic_add = 0x7f0200db;

		public static final int ic_back = 0x7f0200dc;

		public static final int ic_del32 = 0x7f0200dd;

		public static final int ic_download = 0x7f0200de;

		public static final int ic_launcher = 0x7f0200df;

		public static final int ic_next = 0x7f0200e0;

		public static final int ic_text = 0x7f0200e1;

		public static final int icon = 0x7f0200e2;

		public static final int icon_12 = 0x7f0200e3;

		public static final int icon_bg_login_btn_f = 0x7f0200e4;

		public static final int icon_bg_login_btn_p = 0x7f0200e5;

		public static final int icon_emptydata = 0x7f0200e6;

		public static final int icon_exam = 0x7f0200e7;

		public static final int icon_exam_item_photo_default = 0x7f0200e8;

		public static final int icon_home_apps_add = 0x7f0200e9;

		public static final int icon_home_apps_all = 0x7f0200ea;

		public static final int icon_home_apps_del = 0x7f0200eb;

		public static final int icon_home_apps_save = 0x7f0200ec;

		public static final int icon_image_default = 0x7f0200ed;

		public static final int icon_job_school_left = 0x7f0200ee;

		public static final int icon_load_0 = 0x7f0200ef;

		public static final int icon_load_1 = 0x7f0200f0;

		public static final int icon_load_2 = 0x7f0200f1;

		public static final int icon_load_3 = 0x7f0200f2;

		public static final int icon_load_4 = 0x7f0200f3;

		public static final int icon_load_5 = 0x7f0200f4;

		public static final int icon_load_6 = 0x7f0200f5;

		public static final int icon_load_7 = 0x7f0200f6;

		public static final int icon_login_mail = 0x7f0200f7;

		public static final int icon_login_network_f = 0x7f0200f8;

		public static final int icon_login_network_n = 0x7f0200f9;

		public static final int icon_login_servce = 0x7f0200fa;

		public static final int icon_login_suo = 0x7f0200fb;

		public static final int icon_mygraded = 0x7f0200fc;

		public static final int icon_myscore = 0x7f0200fd;

		public static final int icon_notnetwork = 0x7f0200fe;

		public static final int icon_photo = 0x7f0200ff;

		public static final int icon_quest = 0x7f020100;

		public static final int icon_red_message = 0x7f020101;

		public static final int icon_scene = 0x7f020102;

		public static final int icon_study = 0x7f020103;

		public static final int icon_survey_judge_button = 0x7f020104;

		public static final int icon_survey_judge_buttons = 0x7f020105;

		public static final int icon_teamscore = 0x7f020106;

		public static final int icon_teamscored = 0x7f020107;

		public static final int icon_type_left_check = 0x7f020108;

		public static final int icon_type_message = 0x7f020109;

		public static final int icon_type_survey = 0x7f02010a;

		public static final int icon_warning = 0x7f02010b;

		public static final int icon_web_cancel = 0x7f02010c;

		public static final int icon_web_refresh = 0x7f02010d;

		public static final int id_del = 0x7f02010e;

		public static final int id_del_g = 0x7f02010f;

		public static final int image_frmhome_line = 0x7f020110;

		public static final int image_homefrg_bxh = 0x7f020111;

		public static final int image_homefrg_camera = 0x7f020112;

		public static final int image_homefrg_cfeval = 0x7f020113;

		public static final int image_homefrg_course = 0x7f020114;

		public static final int image_homefrg_exam = 0x7f020115;

		public static final int image_homefrg_msg = 0x7f020116;

		public static final int image_homefrg_photo_back = 0x7f020117;

		public static final int image_homefrg_statistics = 0x7f020118;

		public static final int image_homefrg_survey = 0x7f020119;

		public static final int image_homefrg_user = 0x7f02011a;

		public static final int image_homefrg_weibo = 0x7f02011b;

		public static final int image_homefrg_wenda = 0x7f02011c;

		public static final int image_loading = 0x7f02011d;

		public static final int image_title_connect = 0x7f02011e;

		public static final int image_upfrm_delect = 0x7f02011f;

		public static final int imagebtn_notselecte = 0x7f020120;

		public static final int imagev_hound_shape = 0x7f020121;

		public static final int img_clear = 0x7f020122;

		public static final int img_main_set = 0x7f020123;

		public static final int img_upload = 0x7f020124;

		public static final int imgbtn_groutfrm_selector = 0x7f020125;

		public static final int index_backg = 0x7f020126;

		public static final int index_bg = 0x7f020127;

		public static final int index_text = 0x7f020128;

		public static final int jiaoxupingtai = 0x7f020129;

		public static final int lead_bac = 0x7f02012a;

		public static final int line_round = 0x7f02012b;

		public static final int list_down = 0x7f02012c;

		public static final int list_head = 0x7f02012d;

		public static final int list_selected = 0x7f02012e;

		public static final int list_up = 0x7f02012f;

		public static final int listhead_mygrade = 0x7f020130;

		public static final int listhead_studnt = 0x7f020131;

		public static final int listview_cut_offrule = 0x7f020132;

		public static final int listview_head = 0x7f020133;

		public static final int listview_line = 0x7f020134;

		public static final int load_animation = 0x7f020135;

		public static final int login_icon_password = 0x7f020136;

		public static final int login_icon_username = 0x7f020137;

		public static final int login_schedule = 0x7f020138;

		public static final int logo = 0x7f020139;

		public static final int logo1 = 0x7f02013a;

		public static final int logo_2 = 0x7f02013b;

		public static final int main_left_bg = 0x7f02013c;

		public static final int main_ll_bxh_background = 0x7f02013d;

		public static final int main_ll_cfeval_background = 0x7f02013e;

		public static final int main_ll_chanage_background = 0x7f02013f;

		public static final int main_ll_course_background = 0x7f020140;

		public static final int main_ll_exam_background = 0x7f020141;

		public static final int main_ll_hand_background = 0x7f020142;

		public static final int main_ll_mesage_background = 0x7f020143;

		public static final int main_ll_statistics_background = 0x7f020144;

		public static final int main_ll_stuinfo_background = 0x7f020145;

		public static final int main_ll_survey_background = 0x7f020146;

		public static final int main_ll_weibo_background = 0x7f020147;

		public static final int main_ll_wenda_background = 0x7f020148;

		public static final int maintab_downfile_normal = 0x7f020149;

		public static final int maintab_downfile_pressed = 0x7f02014a;

		public static final int maintab_file_normal = 0x7f02014b;

		public static final int maintab_file_pressed = 0x7f02014c;

		public static final int maintab_homepage_normal = 0x7f02014d;

		public static final int maintab_homepage_pressed = 0x7f02014e;

		public static final int maintab_localapp_normal = 0x7f02014f;

		public static final int maintab_localapp_pressed = 0x7f020150;

		public static final int maintab_message_normal = 0x7f020151;

		public static final int maintab_message_pressed = 0x7f020152;

		public static final int maintab_photo_normal = 0x7f020153;

		public static final int maintab_photo_pressed = 0x7f020154;

		public static final int maintab_pressed = 0x7f020155;

		public static final int me_head_bg = 0x7f020156;

		public static final int menu = 0x7f020157;

		public static final int menu_checked = 0x7f020158;

		public static final int menu_pressed = 0x7f020159;

		public static final int mooc_bofang = 0x7f02015a;

		public static final int msg_background_left_teacher = 0x7f02015b;

		public static final int msg_background_right_student = 0x7f02015c;

		public static final int new_header_bg = 0x7f02015d;

		public static final int notif_logo = 0x7f02015e;

		public static final int number_score = 0x7f02015f;

		public static final int particulars_jiao = 0x7f020160;

		public static final int photo_play_camera = 0x7f020161;

		public static final int popu_bg = 0x7f020162;

		public static final int popu_bg_s = 0x7f020163;

		public static final int popu_bg_select = 0x7f020164;

		public static final int popup_del = 0x7f020165;

		public static final int progress = 0x7f020166;

		public static final int progress_bar = 0x7f020167;

		public static final int question_icon = 0x7f020168;

		public static final int radio_off = 0x7f020169;

		public static final int radio_on = 0x7f02016a;

		public static final int radio_select_a = 0x7f02016b;

		public static final int radio_select_b = 0x7f02016c;

		public static final int radio_select_c = 0x7f02016d;

		public static final int radio_select_d = 0x7f02016e;

		public static final int radio_select_e = 0x7f02016f;

		public static final int radio_select_f = 0x7f020170;

		public static final int rb_bg_frameleft_select = 0x7f020171;

		public static final int rb_bg_home_camrea = 0x7f020172;

		public static final int rb_login_network = 0x7f020173;

		public static final int rc_default_discussion_portrait = 0x7f020174;

		public static final int reduce = 0x7f020175;

		public static final int response_answer_down = 0x7f020176;

		public static final int response_answer_normal = 0x7f020177;

		public static final int response_answering = 0x7f020178;

		public static final int response_thinking = 0x7f020179;

		public static final int roll_closes = 0x7f02017a;

		public static final int round_background = 0x7f02017b;

		public static final int save_g = 0x7f02017c;

		public static final int scanner = 0x7f02017d;

		public static final int score_icon = 0x7f02017e;

		public static final int scroll = 0x7f02017f;

		public static final int seek_bar_bg = 0x7f020180;

		public static final int seek_bg = 0x7f020181;

		public static final int seekup = 0x7f020182;

		public static final int select = 0x7f020183;

		public static final int select_scort = 0x7f020184;

		public static final int selected_scort = 0x7f020185;

		public static final int selector_filefrm_checkbox = 0x7f020186;

		public static final int selector_main_home = 0x7f020187;

		public static final int selector_main_layoutl = 0x7f020188;

		public static final int selector_main_localapp = 0x7f020189;

		public static final int selector_main_message = 0x7f02018a;

		public static final int selector_main_photo = 0x7f02018b;

		public static final int selector_main_receive = 0x7f02018c;

		public static final int selector_main_upfile = 0x7f02018d;

		public static final int selector_register = 0x7f02018e;

		public static final int selector_send_left = 0x7f02018f;

		public static final int selector_send_right = 0x7f020190;

		public static final int set = 0x7f020191;

		public static final int shadow = 0x7f020192;

		public static final int shadows = 0x7f020193;

		public static final int shadowset = 0x7f020194;

		public static final int shadowsetc = 0x7f020195;

		public static final int shadowsets = 0x7f020196;

		public static final int shape_exam_btn = 0x7f020197;

		public static final int shape_exam_btn_moren = 0x7f020198;

		public static final int shoucang = 0x7f020199;

		public static final int shoucanghover = 0x7f02019a;

		public static final int shuxian = 0x7f02019b;

		public static final int skyblue_actionbar_back_btn = 0x7f02019c;

		public static final int skyblue_actionbar_ok_btn = 0x7f02019d;

		public static final int skyblue_editpage_bg = 0x7f02019e;

		public static final int skyblue_editpage_close = 0x7f02019f;

		public static final int skyblue_editpage_divider = 0x7f0201a0;

		public static final int skyblue_editpage_image_bg = 0x7f0201a1;

		public static final int skyblue_editpage_image_remove = 0x7f0201a2;

		public static final int skyblue_platform_checked = 0x7f0201a3;

		public static final int skyblue_platform_checked_disabled = 0x7f0201a4;

		public static final int ssdk_auth_title_back = 0x7f0201a5;

		public static final int ssdk_back_arr = 0x7f0201a6;

		public static final int ssdk_logo = 0x7f0201a7;

		public static final int ssdk_title_div = 0x7f0201a8;

		public static final int star8 = 0x7f0201a9;

		public static final int star9 = 0x7f0201aa;

		public static final int survey_judge_a = 0x7f0201ab;

		public static final int survey_judge_a_click = 0x7f0201ac;

		public static final int survey_judge_b = 0x7f0201ad;

		public static final int survey_judge_b_click = 0x7f0201ae;

		public static final int survey_judge_c = 0x7f0201af;

		public static final int survey_judge_c_click = 0x7f0201b0;

		public static final int survey_judge_d = 0x7f0201b1;

		public static final int survey_judge_d_click = 0x7f0201b2;

		public static final int survey_judge_e = 0x7f0201b3;

		public static final int survey_judge_e_click = 0x7f0201b4;

		public static final int survey_judge_f = 0x7f0201b5;

		public static final int survey_judge_f_click = 0x7f0201b6;

		public static final int survey_judge_no = 0x7f0201b7;

		public static final int survey_judge_no_click = 0x7f0201b8;

		public static final int survey_judge_yes = 0x7f0201b9;

		public static final int survey_judge_yes_click = 0x7f0201ba;

		public static final int surveys_title_back = 0x7f0201bb;

		public static final int taolun_1 = 0x7f0201bc;

		public static final int task = 0x7f0201bd;

		public static final int text_password = 0x7f0201be;

		public static final int text_user = 0x7f0201bf;

		public static final int textview_msgfrm_itembg_checked = 0x7f0201c0;

		public static final int textview_msgfrm_itembg_normal = 0x7f0201c1;

		public static final int tigger = 0x7f0201c2;

		public static final int tiggeron = 0x7f0201c3;

		public static final int tishi_dian = 0x7f0201c4;

		public static final int title_back = 0x7f0201c5;

		public static final int title_back_ground = 0x7f0201c6;

		public static final int title_backs = 0x7f0201c7;

		public static final int title_logo = 0x7f0201c8;

		public static final int title_logo2 = 0x7f0201c9;

		public static final int title_logos = 0x7f0201ca;

		public static final int tool_dialog_bg = 0x7f0201cb;

		public static final int triangle_down = 0x7f0201cc;

		public static final int umeng_socialize_share_pic = 0x7f0201cd;

		public static final int unchecked = 0x7f0201ce;

		public static final int upload_finish = 0x7f0201cf;

		public static final int uploading = 0x7f0201d0;

		public static final int viewpager_title_dian = 0x7f0201d1;

		public static final int viewpager_title_dian_sel = 0x7f0201d2;

		public static final int weibo_allmic = 0x7f0201d3;

		public static final int weibo_item = 0x7f0201d4;

		public static final int welcome = 0x7f0201d5;

		public static final int welcome2 = 0x7f0201d6;

		public static final int xianchang_1 = 0x7f0201d7;

		public static final int zhuomian = 0x7f0201d8;

		public static final int zuoye_1 = 0x7f0201d9;
	}

	public static final class id {
		public static final int Button03 = 0x7f0c0082;

		public static final int Button04 = 0x7f0c0083;

		public static final int LinearLayout1 = 0x7f0c006d;

		public static final int LinearLayout12 = 0x7f0c006b;

		public static final int LinearLayoutbottm = 0x7f0c0193;

		public static final int WebView01 = 0x7f0c0081;

		public static final int action_settings = 0x7f0c01df;

		public static final int arrow = 0x7f0c014d;

		public static final int avatarcustom = 0x7f0c015c;

		public static final int baifenbi_textView2 = 0x7f0c007f;

		public static final int bg_image = 0x7f0c005e;

		public static final int btn_activity_framework = 0x7f0c001a;

		public static final int btn_activity_study_time = 0x7f0c0019;

		public static final int btn_button = 0x7f0c01a2;

		public static final int btn_exam_item = 0x7f0c0049;

		public static final int btn_fileFrm_ok = 0x7f0c00f0;

		public static final int btn_filefrm_cancle = 0x7f0c00f2;

		public static final int btn_home_add_apps_cancel = 0x7f0c01dd;

		public static final int btn_home_add_apps_submit = 0x7f0c01de;

		public static final int btn_home_deselect = 0x7f0c016d;

		public static final int btn_home_setStuName = 0x7f0c016a;

		public static final int btn_image = 0x7f0c01b8;

		public static final int btn_local_start = 0x7f0c00e1;

		public static final int btn_login = 0x7f0c0128;

		public static final int btn_main_login_setting = 0x7f0c012d;

		public static final int btn_message_send = 0x7f0c00d2;

		public static final int btn_mian_login = 0x7f0c003d;

		public static final int btn_photo_finish = 0x7f0c00e6;

		public static final int btn_popu_update = 0x7f0c01af;

		public static final int btn_reset = 0x7f0c0130;

		public static final int btn_set = 0x7f0c0160;

		public static final int btn_survey_item = 0x7f0c0057;

		public static final int caozuo = 0x7f0c0156;

		public static final int caozuoeditext = 0x7f0c0159;

		public static final int cfeval = 0x7f0c00b9;

		public static final int checkB_file_select = 0x7f0c0105;

		public static final int clearcache = 0x7f0c013e;

		public static final int close = 0x7f0c006c;

		public static final int content = 0x7f0c0071;

		public static final int coures_name = 0x7f0c0112;

		public static final int course_icon = 0x7f0c0060;

		public static final int course_info = 0x7f0c0063;

		public static final int course_list = 0x7f0c0131;

		public static final int course_mc = 0x7f0c0062;

		public static final int course_task = 0x7f0c0061;

		public static final int course_uplad = 0x7f0c01b5;

		public static final int cover_photo = 0x7f0c005f;

		public static final int data_btn = 0x7f0c0195;

		public static final int dialog_confirmcontent = 0x7f0c006e;

		public static final int dialog_confirmcontents = 0x7f0c0074;

		public static final int dialog_confirmok = 0x7f0c006f;

		public static final int dialog_confirmoks = 0x7f0c0075;

		public static final int dialog_confirmres = 0x7f0c0070;

		public static final int dialog_confirmress = 0x7f0c0076;

		public static final int dialog_grid_qudi = 0x7f0c0077;

		public static final int dialog_grid_quxi = 0x7f0c0078;

		public static final int dialog_list_quxi = 0x7f0c007a;

		public static final int dialog_list_zeng = 0x7f0c0079;

		public static final int downladitem_progressBar1 = 0x7f0c0080;

		public static final int download = 0x7f0c013c;

		public static final int downloadlistView1 = 0x7f0c015f;

		public static final int editT_Dialog_setStuName = 0x7f0c0161;

		public static final int editT_answer = 0x7f0c0089;

		public static final int editT_dialog_id = 0x7f0c0171;

		public static final int editT_dialog_stuname = 0x7f0c016f;

		public static final int editText1 = 0x7f0c0126;

		public static final int editText2 = 0x7f0c0127;

		public static final int edtext_ip = 0x7f0c01ac;

		public static final int error_console = 0x7f0c0065;

		public static final int et_home_add_app_name = 0x7f0c01db;

		public static final int et_home_add_app_url = 0x7f0c01dc;

		public static final int et_message_input = 0x7f0c00d4;

		public static final int finish = 0x7f0c0059;

		public static final int first_answer_reflect = 0x7f0c008c;

		public static final int fl_main_placeholder = 0x7f0c002d;

		public static final int fragment_home = 0x7f0c0092;

		public static final int framelayout = 0x7f0c0190;

		public static final int frm_upfile_addfile = 0x7f0c00ed;

		public static final int frm_upfile_head = 0x7f0c00fb;

		public static final int fullscreen_custom_content = 0x7f0c0064;

		public static final int gridV_upfilefrm_photo = 0x7f0c00e3;

		public static final int gridView = 0x7f0c01ce;

		public static final int gridView_fragemnt_showtea = 0x7f0c0096;

		public static final int gridv_item_delect = 0x7f0c010a;

		public static final int gridv_item_photo = 0x7f0c0108;

		public static final int gridv_item_select = 0x7f0c0109;

		public static final int gridview = 0x7f0c0106;

		public static final int group_name = 0x7f0c01aa;

		public static final int gv_home_add_apps_show = 0x7f0c01d8;

		public static final int gv_upFrm_item = 0x7f0c0107;

		public static final int hlistView_group_show = 0x7f0c00e2;

		public static final int ib_message_chooseInfo = 0x7f0c00d3;

		public static final int id_drawer = 0x7f0c002e;

		public static final int id_drawerlayout = 0x7f0c001e;

		public static final int imageBtn_main_gd = 0x7f0c0023;

		public static final int imageBtn_main_home = 0x7f0c0021;

		public static final int imageBtn_main_localApp = 0x7f0c002b;

		public static final int imageBtn_main_myphoto = 0x7f0c0029;

		public static final int imageBtn_main_receiveFile = 0x7f0c0027;

		public static final int imageBtn_main_upFile = 0x7f0c0025;

		public static final int imageV_file_icon = 0x7f0c00f4;

		public static final int imageV_filefrm_return = 0x7f0c00ee;

		public static final int imageV_frm_hands = 0x7f0c001d;

		public static final int imageV_listview_photo = 0x7f0c0140;

		public static final int imageV_local_icon = 0x7f0c00de;

		public static final int imageV_recfrm_clear = 0x7f0c00ea;

		public static final int imageV_survey_judge_ok = 0x7f0c0167;

		public static final int imageV_survey_multiplechoice_ok = 0x7f0c0178;

		public static final int imageV_survey_radio_ok = 0x7f0c0180;

		public static final int imageV_surveys_MultiplEchoice_A = 0x7f0c0172;

		public static final int imageV_surveys_MultiplEchoice_B = 0x7f0c0173;

		public static final int imageV_surveys_MultiplEchoice_C = 0x7f0c0174;

		public static final int imageV_surveys_MultiplEchoice_D = 0x7f0c0175;

		public static final int imageV_surveys_MultiplEchoice_E = 0x7f0c0176;

		public static final int imageV_surveys_MultiplEchoice_F = 0x7f0c0177;

		public static final int imageV_surveys_no = 0x7f0c0166;

		public static final int imageV_surveys_yes = 0x7f0c0165;

		public static final int imageV_tishi = 0x7f0c00e8;

		public static final int imageV_upfile_delete = 0x7f0c00fa;

		public static final int imageV_viewPager_BottomLift = 0x7f0c010f;

		public static final int imageV_viewPager_BottomRight = 0x7f0c0110;

		public static final int imageV_viewPager_TopLift = 0x7f0c010d;

		public static final int imageV_viewPager_TopRight = 0x7f0c010e;

		public static final int imageView = 0x7f0c0168;

		public static final int imageView1 = 0x7f0c0001;

		public static final int imageView10 = 0x7f0c00a5;

		public static final int imageView11 = 0x7f0c00a7;

		public static final int imageView12 = 0x7f0c00ab;

		public static final int imageView13 = 0x7f0c00af;

		public static final int imageView14 = 0x7f0c00bd;

		public static final int imageView15 = 0x7f0c00c0;

		public static final int imageView16 = 0x7f0c00ba;

		public static final int imageView17 = 0x7f0c01bb;

		public static final int imageView18 = 0x7f0c00c6;

		public static final int imageView19 = 0x7f0c00c3;

		public static final int imageView2 = 0x7f0c00d7;

		public static final int imageView20 = 0x7f0c00c9;

		public static final int imageView21 = 0x7f0c00cc;

		public static final int imageView3 = 0x7f0c00d8;

		public static final int imageView4 = 0x7f0c00d9;

		public static final int imageView5 = 0x7f0c0099;

		public static final int imageView6 = 0x7f0c01cb;

		public static final int imageView7 = 0x7f0c01cc;

		public static final int imageView8 = 0x7f0c01cd;

		public static final int imageView9 = 0x7f0c00a2;

		public static final int image_logo = 0x7f0c01b4;

		public static final int img_clears = 0x7f0c0058;

		public static final int img_group_name = 0x7f0c01ab;

		public static final int img_home_set = 0x7f0c009a;

		public static final int img_home_userview = 0x7f0c009c;

		public static final int img_home_wifi = 0x7f0c009d;

		public static final int img_linea = 0x7f0c009b;

		public static final int img_main_head = 0x7f0c01c1;

		public static final int img_quse_userview = 0x7f0c004a;

		public static final int img_type = 0x7f0c0111;

		public static final int img_upload = 0x7f0c01bf;

		public static final int include1 = 0x7f0c000a;

		public static final int index_bg_jb = 0x7f0c001c;

		public static final int iv_activity_framework_type = 0x7f0c0017;

		public static final int iv_down_clear = 0x7f0c011e;

		public static final int iv_exam_item_photo = 0x7f0c0045;

		public static final int iv_frame_back = 0x7f0c0016;

		public static final int iv_home_add_app_btn = 0x7f0c01d6;

		public static final int iv_home_add_app_del = 0x7f0c01d7;

		public static final int iv_home_add_app_icon = 0x7f0c01da;

		public static final int iv_home_add_apps_item_del = 0x7f0c0043;

		public static final int iv_home_add_apps_item_icon = 0x7f0c0042;

		public static final int iv_home_app_edit = 0x7f0c00cb;

		public static final int iv_home_title = 0x7f0c0094;

		public static final int iv_homefrg_gridview = 0x7f0c010c;

		public static final int iv_layout_empty = 0x7f0c0117;

		public static final int iv_layout_not_network = 0x7f0c011a;

		public static final int iv_login_pwd_clear = 0x7f0c0036;

		public static final int iv_login_url_clear = 0x7f0c003a;

		public static final int iv_login_url_list = 0x7f0c0039;

		public static final int iv_login_user_clear = 0x7f0c0033;

		public static final int iv_login_user_down = 0x7f0c0034;

		public static final int iv_study_item_photo = 0x7f0c0051;

		public static final int iv_web_back = 0x7f0c01a4;

		public static final int iv_web_refresh = 0x7f0c01a5;

		public static final int jid = 0x7f0c0185;

		public static final int jidtishi = 0x7f0c0186;

		public static final int kemu = 0x7f0c0150;

		public static final int lastUpdate = 0x7f0c014c;

		public static final int layout = 0x7f0c0149;

		public static final int left = 0x7f0c01cf;

		public static final int line = 0x7f0c018f;

		public static final int line_clear_finish = 0x7f0c005a;

		public static final int line_roll = 0x7f0c01bc;

		public static final int linea_WindowManager_dialog = 0x7f0c0084;

		public static final int linea_group_name = 0x7f0c01a9;

		public static final int linea_home_popu = 0x7f0c00cf;

		public static final int linea_home_tongji = 0x7f0c00a4;

		public static final int linea_include = 0x7f0c0085;

		public static final int linea_set_camcel = 0x7f0c01b1;

		public static final int linea_set_save = 0x7f0c01b0;

		public static final int linea_webview = 0x7f0c0013;

		public static final int linearLayout = 0x7f0c007b;

		public static final int linearLayout1 = 0x7f0c000d;

		public static final int linearLayout2 = 0x7f0c0098;

		public static final int linearLayout3 = 0x7f0c00b5;

		public static final int linearLayout4 = 0x7f0c01c7;

		public static final int linearLayout6 = 0x7f0c01a6;

		public static final int linearLayout7 = 0x7f0c01ad;

		public static final int linearLayoutright2 = 0x7f0c0192;

		public static final int linearLayoutright3 = 0x7f0c0191;

		public static final int linear_welcom = 0x7f0c01d4;

		public static final int linearl_fileFrm_addFile = 0x7f0c00fc;

		public static final int linearl_filefrm_delete = 0x7f0c0102;

		public static final int linearl_upfile_stop = 0x7f0c0100;

		public static final int linearl_upfile_submit = 0x7f0c00fe;

		public static final int linebreaklayout = 0x7f0c015a;

		public static final int link_refresh = 0x7f0c00b6;

		public static final int link_state = 0x7f0c00b2;

		public static final int link_up = 0x7f0c00b0;

		public static final int listItemText = 0x7f0c0122;

		public static final int listV_gdfragment_message = 0x7f0c00d6;

		public static final int listV_local_app = 0x7f0c00dd;

		public static final int listV_message_chat = 0x7f0c00d5;

		public static final int listV_receivefrm_file = 0x7f0c0091;

		public static final int listV_upfileFrm_up = 0x7f0c00ec;

		public static final int listV_upfrm_photo = 0x7f0c00e4;

		public static final int listView_home_right = 0x7f0c00b7;

		public static final int list_chushi = 0x7f0c0068;

		public static final int list_class = 0x7f0c000c;

		public static final int ll_activity_framework_content = 0x7f0c001b;

		public static final int ll_dialog_conetnt = 0x7f0c006a;

		public static final int ll_file_select = 0x7f0c0104;

		public static final int ll_file_username = 0x7f0c00f6;

		public static final int ll_home_add_app_all = 0x7f0c01d5;

		public static final int ll_home_add_app_view = 0x7f0c01d9;

		public static final int ll_home_blank = 0x7f0c00d1;

		public static final int ll_home_showListV = 0x7f0c0095;

		public static final int ll_home_tea = 0x7f0c016b;

		public static final int ll_home_unlink_tarcher = 0x7f0c00b4;

		public static final int ll_homefrg_exam = 0x7f0c00c5;

		public static final int ll_homefrg_home = 0x7f0c0093;

		public static final int ll_homefrg_system = 0x7f0c00bc;

		public static final int ll_layout_empty = 0x7f0c0116;

		public static final int ll_layout_not_network = 0x7f0c0119;

		public static final int ll_main_gd = 0x7f0c0022;

		public static final int ll_main_home = 0x7f0c0020;

		public static final int ll_main_learn = 0x7f0c002c;

		public static final int ll_main_localApp = 0x7f0c002a;

		public static final int ll_main_myphoto = 0x7f0c0028;

		public static final int ll_main_receiveFile = 0x7f0c0026;

		public static final int ll_main_search = 0x7f0c001f;

		public static final int ll_main_upFile = 0x7f0c0024;

		public static final int ll_recfrm_clear = 0x7f0c00e9;

		public static final int ll_show_data_network = 0x7f0c0041;

		public static final int ll_upload_dialog = 0x7f0c01c0;

		public static final int loadingImageView = 0x7f0c0125;

		public static final int login = 0x7f0c013f;

		public static final int login_cancel = 0x7f0c01a8;

		public static final int login_name_editText1 = 0x7f0c0032;

		public static final int login_name_ll = 0x7f0c0031;

		public static final int login_password_editText2 = 0x7f0c0035;

		public static final int login_url_editText3 = 0x7f0c0038;

		public static final int login_url_ll = 0x7f0c0037;

		public static final int lv_autolistview = 0x7f0c0114;

		public static final int lv_fragment_frame_list = 0x7f0c0097;

		public static final int lv_login_name_window = 0x7f0c011c;

		public static final int main_RelativeLayout1 = 0x7f0c002f;

		public static final int main_activity_titile_state = 0x7f0c012a;

		public static final int main_activity_title_teaname = 0x7f0c0129;

		public static final int main_content = 0x7f0c0066;

		public static final int main_scrollView1 = 0x7f0c0030;

		public static final int meicikoufen = 0x7f0c0152;

		public static final int menu_frame = 0x7f0c0132;

		public static final int message = 0x7f0c0072;

		public static final int more = 0x7f0c0124;

		public static final int mutual = 0x7f0c019e;

		public static final int mutual_btn = 0x7f0c0197;

		public static final int name = 0x7f0c01d1;

		public static final int name_textView1 = 0x7f0c007e;

		public static final int negativeButton = 0x7f0c0009;

		public static final int networkserver = 0x7f0c0188;

		public static final int noData = 0x7f0c0123;

		public static final int nt_progressBar = 0x7f0c01ba;

		public static final int nt_textView1 = 0x7f0c01b9;

		public static final int password = 0x7f0c012f;

		public static final int pic_show_back = 0x7f0c0162;

		public static final int popu_group_text = 0x7f0c0146;

		public static final int popu_home_text = 0x7f0c0147;

		public static final int popu_listview = 0x7f0c0148;

		public static final int popu_listviewss = 0x7f0c0145;

		public static final int popu_text = 0x7f0c00d0;

		public static final int positiveButton = 0x7f0c0008;

		public static final int progressBar1 = 0x7f0c0067;

		public static final int progressBarweb = 0x7f0c0014;

		public static final int progress_indicator = 0x7f0c01d3;

		public static final int prsbar_lv_photo = 0x7f0c0144;

		public static final int rb_login_loca = 0x7f0c003c;

		public static final int rb_login_network = 0x7f0c003b;

		public static final int rbtn_surveys_A = 0x7f0c017a;

		public static final int rbtn_surveys_B = 0x7f0c017b;

		public static final int rbtn_surveys_C = 0x7f0c017c;

		public static final int rbtn_surveys_D = 0x7f0c017d;

		public static final int rbtn_surveys_E = 0x7f0c017e;

		public static final int rbtn_surveys_F = 0x7f0c017f;

		public static final int refres_text = 0x7f0c011b;

		public static final int refreshing = 0x7f0c014a;

		public static final int rela_camera = 0x7f0c00a1;

		public static final int rela_home_fragment = 0x7f0c00ce;

		public static final int rela_hp = 0x7f0c0011;

		public static final int rela_link_tarcher = 0x7f0c00ae;

		public static final int rela_zp = 0x7f0c000f;

		public static final int relativeLayout = 0x7f0c0157;

		public static final int relativeLayout2 = 0x7f0c00a9;

		public static final int relativeLayout3 = 0x7f0c00aa;

		public static final int relativeLayout4 = 0x7f0c00ad;

		public static final int relativeLayout5 = 0x7f0c00b8;

		public static final int relativeLayout7 = 0x7f0c01c8;

		public static final int remove = 0x7f0c018c;

		public static final int rg_activity_framework = 0x7f0c0018;

		public static final int rg_surceus_btn = 0x7f0c0179;

		public static final int right = 0x7f0c01d0;

		public static final int right_list_time = 0x7f0c0113;

		public static final int rightcaozuo = 0x7f0c0154;

		public static final int rightmx = 0x7f0c0155;

		public static final int rl_data_list_view = 0x7f0c0115;

		public static final int rl_homefrg_message = 0x7f0c00bf;

		public static final int rl_layout_loading = 0x7f0c0118;

		public static final int rl_photo_finish = 0x7f0c00e5;

		public static final int save = 0x7f0c018d;

		public static final int score = 0x7f0c0151;

		public static final int scoreing = 0x7f0c015b;

		public static final int scoreitem_Re = 0x7f0c014f;

		public static final int seekBar1 = 0x7f0c0158;

		public static final int self_btn = 0x7f0c0194;

		public static final int self_icon = 0x7f0c015e;

		public static final int selftext = 0x7f0c019d;

		public static final int serip = 0x7f0c018a;

		public static final int server = 0x7f0c0136;

		public static final int setinfo = 0x7f0c0135;

		public static final int setport = 0x7f0c018b;

		public static final int showpic_drageimageView1 = 0x7f0c0163;

		public static final int softupdate = 0x7f0c0137;

		public static final int student_ask_before = 0x7f0c0086;

		public static final int student_ib_answer = 0x7f0c008b;

		public static final int student_name = 0x7f0c015d;

		public static final int student_progressbar_waittime = 0x7f0c0090;

		public static final int student_sruvey_judge = 0x7f0c0184;

		public static final int student_survey_before = 0x7f0c0181;

		public static final int student_survey_multiplechoice = 0x7f0c0183;

		public static final int student_survey_radio = 0x7f0c0182;

		public static final int student_waitting = 0x7f0c0087;

		public static final int studyfinish_num = 0x7f0c01c6;

		public static final int studyfinish_time = 0x7f0c01c5;

		public static final int stuent_IB_countdown = 0x7f0c008e;

		public static final int stuent_ll_countdown = 0x7f0c008d;

		public static final int stuent_tv_countdown = 0x7f0c008f;

		public static final int task = 0x7f0c019c;

		public static final int task_icon = 0x7f0c0198;

		public static final int task_info = 0x7f0c019b;

		public static final int task_mc = 0x7f0c0199;

		public static final int taskinfo = 0x7f0c007d;

		public static final int tasklist = 0x7f0c018e;

		public static final int taskname = 0x7f0c007c;

		public static final int teacehr = 0x7f0c019f;

		public static final int teacher_btn = 0x7f0c0196;

		public static final int teacher_name = 0x7f0c00b1;

		public static final int textV_chatTime = 0x7f0c005c;

		public static final int textV_context = 0x7f0c005d;

		public static final int textV_dialog_id = 0x7f0c0170;

		public static final int textV_dialog_stuname = 0x7f0c016e;

		public static final int textV_fileFrm_addFile = 0x7f0c00fd;

		public static final int textV_fileFrm_path = 0x7f0c00ef;

		public static final int textV_file_name = 0x7f0c00f5;

		public static final int textV_file_size = 0x7f0c00f9;

		public static final int textV_file_username = 0x7f0c00f7;

		public static final int textV_filefrm_delete = 0x7f0c0103;

		public static final int textV_groupfrm_name = 0x7f0c00e7;

		public static final int textV_gv_speeding = 0x7f0c010b;

		public static final int textV_local_all = 0x7f0c00da;

		public static final int textV_local_appname = 0x7f0c00df;

		public static final int textV_local_other = 0x7f0c00dc;

		public static final int textV_local_pagername = 0x7f0c00e0;

		public static final int textV_local_system = 0x7f0c00db;

		public static final int textV_lv_filename = 0x7f0c0141;

		public static final int textV_lv_filesize = 0x7f0c0142;

		public static final int textV_message_name = 0x7f0c0002;

		public static final int textV_recfrm_clear = 0x7f0c00eb;

		public static final int textV_set_name = 0x7f0c0169;

		public static final int textV_set_teaname = 0x7f0c016c;

		public static final int textV_survey_title = 0x7f0c0164;

		public static final int textV_teaName = 0x7f0c005b;

		public static final int textV_teadaper_teaip = 0x7f0c01a1;

		public static final int textV_teadaper_teaname = 0x7f0c01a0;

		public static final int textV_upfile_state = 0x7f0c00f8;

		public static final int textV_upfile_stop = 0x7f0c0101;

		public static final int textV_upfile_submit = 0x7f0c00ff;

		public static final int textV_version = 0x7f0c0003;

		public static final int textV_version_number = 0x7f0c0004;

		public static final int textV_versions_explain = 0x7f0c0007;

		public static final int textV_web = 0x7f0c0005;

		public static final int textView = 0x7f0c000b;

		public static final int textView1 = 0x7f0c0006;

		public static final int textView10 = 0x7f0c00c4;

		public static final int textView11 = 0x7f0c00c7;

		public static final int textView12 = 0x7f0c00ca;

		public static final int textView13 = 0x7f0c00cd;

		public static final int textView14 = 0x7f0c01c9;

		public static final int textView15 = 0x7f0c01ca;

		public static final int textView2 = 0x7f0c000e;

		public static final int textView3 = 0x7f0c0189;

		public static final int textView4 = 0x7f0c00ac;

		public static final int textView5 = 0x7f0c0134;

		public static final int textView6 = 0x7f0c00be;

		public static final int textView7 = 0x7f0c00a3;

		public static final int textView8 = 0x7f0c00c1;

		public static final int textView9 = 0x7f0c00bb;

		public static final int textView_hint = 0x7f0c011f;

		public static final int text_bcun = 0x7f0c013b;

		public static final int text_classname = 0x7f0c01c4;

		public static final int text_home_classname = 0x7f0c00a0;

		public static final int text_home_name = 0x7f0c009e;

		public static final int text_home_shcoolname = 0x7f0c009f;

		public static final int text_hp = 0x7f0c0012;

		public static final int text_ma = 0x7f0c0121;

		public static final int text_quse_from = 0x7f0c0050;

		public static final int text_quse_name = 0x7f0c004c;

		public static final int text_quse_nums = 0x7f0c004f;

		public static final int text_quse_solves = 0x7f0c004d;

		public static final int text_quse_times = 0x7f0c004e;

		public static final int text_quse_username = 0x7f0c004b;

		public static final int text_qxiao = 0x7f0c013a;

		public static final int text_school = 0x7f0c01c3;

		public static final int text_set = 0x7f0c0138;

		public static final int text_state = 0x7f0c00b3;

		public static final int text_studycoures = 0x7f0c00a8;

		public static final int text_studytime = 0x7f0c00a6;

		public static final int text_urls = 0x7f0c0069;

		public static final int text_user = 0x7f0c01a7;

		public static final int text_username = 0x7f0c01c2;

		public static final int text_zh = 0x7f0c0120;

		public static final int text_zp = 0x7f0c0010;

		public static final int texttishi = 0x7f0c019a;

		public static final int textv_fileFrm_ok = 0x7f0c00f1;

		public static final int textv_filefrm_cancle = 0x7f0c00f3;

		public static final int textv_ok = 0x7f0c008a;

		public static final int textview = 0x7f0c0073;

		public static final int time = 0x7f0c012c;

		public static final int tip = 0x7f0c014b;

		public static final int title = 0x7f0c0000;

		public static final int title_del = 0x7f0c01b6;

		public static final int title_logo_to_home = 0x7f0c012b;

		public static final int titlelefttextm = 0x7f0c01b2;

		public static final int titlemiddletext = 0x7f0c01b3;

		public static final int titlerighttext = 0x7f0c01b7;

		public static final int tool_main_set = 0x7f0c0139;

		public static final int tv_exam_item_progress = 0x7f0c0048;

		public static final int tv_exam_item_time = 0x7f0c0047;

		public static final int tv_exam_item_title = 0x7f0c0046;

		public static final int tv_home_add_apps_item_name = 0x7f0c0044;

		public static final int tv_homefrg_survey = 0x7f0c00c8;

		public static final int tv_homefrg_wenda = 0x7f0c00c2;

		public static final int tv_login_name_email = 0x7f0c011d;

		public static final int tv_popu_versions = 0x7f0c01ae;

		public static final int tv_student_status = 0x7f0c0088;

		public static final int tv_study_item_progress = 0x7f0c0054;

		public static final int tv_study_item_time = 0x7f0c0053;

		public static final int tv_study_item_title = 0x7f0c0052;

		public static final int tv_survey_item_progress = 0x7f0c0056;

		public static final int tv_survey_item_title = 0x7f0c0055;

		public static final int tv_upfile_reup = 0x7f0c0143;

		public static final int up_no = 0x7f0c01be;

		public static final int up_yes = 0x7f0c01bd;

		public static final int upload = 0x7f0c013d;

		public static final int username = 0x7f0c012e;

		public static final int usernumber = 0x7f0c0133;

		public static final int usertasklist = 0x7f0c01d2;

		public static final int wb_statistical = 0x7f0c0040;

		public static final int webView_class = 0x7f0c0015;

		public static final int webView_ques = 0x7f0c014e;

		public static final int web_title = 0x7f0c01a3;

		public static final int webview_sf = 0x7f0c003f;

		public static final int wv_pro_bar = 0x7f0c003e;

		public static final int xxmc = 0x7f0c0187;

		public static final int ziwopingfen = 0x7f0c0153;
	}

	public static final class integer {
		public static final int num_cols = 0x7f070000;
	}

	public static final class layout {
		public static final int aboutdialog_normal_layout = 0x7f030000;

		public static final int activity_class_intro = 0x7f030001;

		public static final int activity_exam_manage = 0x7f030002;

		public static final int activity_framework = 0x7f030003;

		public static final int activity_index = 0x7f030004;

		public static final int activity_lock_screen = 0x7f030005;

		public static final int activity_main = 0x7f030006;

		public static final int activity_main_login = 0x7f030007;

		public static final int activity_show_pic = 0x7f030008;

		public static final int activity_statistical = 0x7f030009;

		public static final int adapter_add_apps_item = 0x7f03000a;

		public static final int adapter_exam_item = 0x7f03000b;

		public static final int adapter_ques_item = 0x7f03000c;

		public static final int adapter_study_item = 0x7f03000d;

		public static final int adapter_survey_item = 0x7f03000e;

		public static final int cache = 0x7f03000f;

		public static final int chatting_item_from = 0x7f030010;

		public static final int chatting_item_to = 0x7f030011;

		public static final int circular_icon = 0x7f030012;

		public static final int course_list = 0x7f030013;

		public static final int custom_screen = 0x7f030014;

		public static final int dialog = 0x7f030015;

		public static final int dialog_confirm = 0x7f030016;

		public static final int dialog_normal_homefrm = 0x7f030017;

		public static final int dialog_normal_layout = 0x7f030018;

		public static final int dialog_progress = 0x7f030019;

		public static final int dialog_tool = 0x7f03001a;

		public static final int dialog_tool_gridview = 0x7f03001b;

		public static final int dialog_tool_listview = 0x7f03001c;

		public static final int down_notification = 0x7f03001d;

		public static final int downladitem = 0x7f03001e;

		public static final int downloads = 0x7f03001f;

		public static final int exam = 0x7f030020;

		public static final int first_answer = 0x7f030021;

		public static final int first_answer_student_ask_before = 0x7f030022;

		public static final int first_answer_student_reflect = 0x7f030023;

		public static final int first_answer_student_waitting = 0x7f030024;

		public static final int fmg_seceivefile = 0x7f030025;

		public static final int fragemt_home = 0x7f030026;

		public static final int fragment_frame_list = 0x7f030027;

		public static final int fragment_homes = 0x7f030028;

		public static final int fragment_massage_bottom = 0x7f030029;

		public static final int fragment_message = 0x7f03002a;

		public static final int frm_gdfragment = 0x7f03002b;

		public static final int frm_home_logged = 0x7f03002c;

		public static final int frm_localapp = 0x7f03002d;

		public static final int frm_localapp_item = 0x7f03002e;

		public static final int frm_message_grouplist = 0x7f03002f;

		public static final int frm_mphotofrm = 0x7f030030;

		public static final int frm_msg_hlistviewitem = 0x7f030031;

		public static final int frm_receive_top = 0x7f030032;

		public static final int frm_upfile = 0x7f030033;

		public static final int frm_upfile_addfile = 0x7f030034;

		public static final int frm_upfile_checkedfile = 0x7f030035;

		public static final int frm_upfile_head = 0x7f030036;

		public static final int frm_upfile_item = 0x7f030037;

		public static final int gridview = 0x7f030038;

		public static final int gridview_upfrm_photoitem = 0x7f030039;

		public static final int gv_upfrm_upphotoitem = 0x7f03003a;

		public static final int homefrg_gridview_item = 0x7f03003b;

		public static final int homefrg_viewpager_itme = 0x7f03003c;

		public static final int item_home_list_right = 0x7f03003d;

		public static final int last = 0x7f03003e;

		public static final int layout_autolistview = 0x7f03003f;

		public static final int layout_list = 0x7f030040;

		public static final int layout_list_empty = 0x7f030041;

		public static final int layout_list_empty_home_right = 0x7f030042;

		public static final int layout_list_loading_data = 0x7f030043;

		public static final int layout_list_not_network = 0x7f030044;

		public static final int layout_login_name_email = 0x7f030045;

		public static final int layout_login_name_email_text = 0x7f030046;

		public static final int layout_toast_view = 0x7f030047;

		public static final int list_chushi_item = 0x7f030048;

		public static final int list_item = 0x7f030049;

		public static final int listview_footer = 0x7f03004a;

		public static final int login = 0x7f03004b;

		public static final int main_activity_title_tea = 0x7f03004c;

		public static final int main_title = 0x7f03004d;

		public static final int mainlogin = 0x7f03004e;

		public static final int mainscore = 0x7f03004f;

		public static final int meidaactivity = 0x7f030050;

		public static final int menu_frame = 0x7f030051;

		public static final int menu_itemss = 0x7f030052;

		public static final int photofrm_listview_item = 0x7f030053;

		public static final int popu_cou_list = 0x7f030054;

		public static final int popu_group_item = 0x7f030055;

		public static final int popu_home_item = 0x7f030056;

		public static final int popu_list = 0x7f030057;

		public static final int pull_to_refresh_header = 0x7f030058;

		public static final int queswebfragment = 0x7f030059;

		public static final int scoreitem = 0x7f03005a;

		public static final int scoreitem_title = 0x7f03005b;

		public static final int selectstudent_item = 0x7f03005c;

		public static final int self = 0x7f03005d;

		public static final int server = 0x7f03005e;

		public static final int setinfo = 0x7f03005f;

		public static final int setstunamedialog = 0x7f030060;

		public static final int showpic = 0x7f030061;

		public static final int sruvey_judge = 0x7f030062;

		public static final int stu_message_homefragment = 0x7f030063;

		public static final int student = 0x7f030064;

		public static final int student_item = 0x7f030065;

		public static final int stuinfodialog = 0x7f030066;

		public static final int survey_multiplechoice = 0x7f030067;

		public static final int survey_radio = 0x7f030068;

		public static final int surveys = 0x7f030069;

		public static final int systemset = 0x7f03006a;

		public static final int task = 0x7f03006b;

		public static final int task_student_list = 0x7f03006c;

		public static final int task_teacher_list = 0x7f03006d;

		public static final int taskitem = 0x7f03006e;

		public static final int tea_adapter = 0x7f03006f;

		public static final int test = 0x7f030070;

		public static final int title = 0x7f030071;

		public static final int title_install_popuwindow = 0x7f030072;

		public static final int top_title = 0x7f030073;

		public static final int update_progressbar = 0x7f030074;

		public static final int updatedialog = 0x7f030075;

		public static final int upload = 0x7f030076;

		public static final int uploaddialog_normal_layout = 0x7f030077;

		public static final int user = 0x7f030078;

		public static final int userlistitem = 0x7f030079;

		public static final int usertasklist = 0x7f03007a;

		public static final int video_loading_progress = 0x7f03007b;

		public static final int view_list_divider = 0x7f03007c;

		public static final int view_listview = 0x7f03007d;

		public static final int welcome = 0x7f03007e;

		public static final int window_home_add_apps = 0x7f03007f;
	}

	public static final class string {
		public static final int B1 = 0x7f080059;

		public static final int B2 = 0x7f08005a;

		public static final int B3 = 0x7f08005b;

		public static final int B4 = 0x7f08005c;

		public static final int B5 = 0x7f08005d;

		public static final int B6 = 0x7f08005e;

		public static final int DirDamaged = 0x7f080051;

		public static final int DirLose = 0x7f080052;

		public static final int FileDamaged = 0x7f080054;

		public static final int Filelose = 0x7f080053;

		public static final int StopSendNotice = 0x7f080050;

		public static final int action_settings = 0x7f080001;

		public static final int add = 0x7f080063;

		public static final int app_name = 0x7f080000;

		public static final int back = 0x7f080003;

		public static final int btn_message_sed = 0x7f080049;

		public static final int cancel = 0x7f08004e;

		public static final int classlist = 0x7f080004;

		public static final int clear = 0x7f08005f;

		public static final int clearcache = 0x7f08000f;

		public static final int close = 0x7f080029;

		public static final int crush = 0x7f080010;

		public static final int del = 0x7f08002b;

		public static final int dialog_about = 0x7f08006e;

		public static final int downloadinfo = 0x7f080006;

		public static final int downloadinfo11 = 0x7f080046;

		public static final int downloads = 0x7f08000b;

		public static final int editT_message_hint = 0x7f08004a;

		public static final int emptydata = 0x7f08007d;

		public static final int everytime = 0x7f080027;

		public static final int file_not_existence = 0x7f080073;

		public static final int grade = 0x7f080026;

		public static final int groupid = 0x7f08001e;

		public static final int groupiddemo = 0x7f08001f;

		public static final int groupinfo = 0x7f080022;

		public static final int groupname = 0x7f080020;

		public static final int groupnamedemo = 0x7f080021;

		public static final int groupset = 0x7f08003f;

		public static final int hello_world = 0x7f080002;

		public static final int in = 0x7f08002c;

		public static final int initscore = 0x7f080015;

		public static final int ip = 0x7f080036;

		public static final int ipdz = 0x7f080038;

		public static final int ipdzdemo = 0x7f080039;

		public static final int lanserver = 0x7f080041;

		public static final int lastUpdateTime = 0x7f08007c;

		public static final int login = 0x7f080017;

		public static final int mainlogin = 0x7f08002f;

		public static final int max_error = 0x7f080055;

		public static final int mutualinfo = 0x7f080012;

		public static final int networkserver = 0x7f080040;

		public static final int networkserveraddr = 0x7f080042;

		public static final int networkserveraddrdemo = 0x7f080043;

		public static final int no_data = 0x7f08007b;

		public static final int not_network = 0x7f08007e;

		public static final int not_upphoto = 0x7f080075;

		public static final int notification_message = 0x7f080066;

		public static final int notification_title = 0x7f080065;

		public static final int ok = 0x7f08004d;

		public static final int online = 0x7f080032;

		public static final int online_updater = 0x7f08006f;

		public static final int onload = 0x7f080034;

		public static final int operation = 0x7f080028;

		public static final int passwordhint = 0x7f08002e;

		public static final int playerwin = 0x7f08004c;

		public static final int please_login = 0x7f080074;

		public static final int port = 0x7f080037;

		public static final int portdemo = 0x7f08003a;

		public static final int progress_error = 0x7f080056;

		public static final int pull_to_refresh = 0x7f080079;

		public static final int pull_to_refresh_auto_list = 0x7f080077;

		public static final int regester = 0x7f080030;

		public static final int regist_digits_password = 0x7f080070;

		public static final int release_to_refresh = 0x7f08007a;

		public static final int release_to_refresh_auto_list = 0x7f080078;

		public static final int remove = 0x7f080044;

		public static final int rightmenu = 0x7f080009;

		public static final int save = 0x7f08001c;

		public static final int save_data = 0x7f08002a;

		public static final int save_system = 0x7f080045;

		public static final int saveserver = 0x7f080018;

		public static final int score = 0x7f080014;

		public static final int select_stu = 0x7f08001d;

		public static final int selfinfo = 0x7f080013;

		public static final int selfscore = 0x7f080025;

		public static final int server = 0x7f080035;

		public static final int serverport = 0x7f08003b;

		public static final int serverset = 0x7f08003c;

		public static final int service_error = 0x7f080076;

		public static final int service_runing = 0x7f080071;

		public static final int setinfo = 0x7f080016;

		public static final int setjid = 0x7f08003e;

		public static final int setschoole = 0x7f08003d;

		public static final int showPic = 0x7f080058;

		public static final int softupdate = 0x7f08000c;

		public static final int stage = 0x7f080023;

		public static final int stop = 0x7f080061;

		public static final int string_message = 0x7f080080;

		public static final int string_message1 = 0x7f080081;

		public static final int string_system = 0x7f08007f;

		public static final int subject = 0x7f080024;

		public static final int submit = 0x7f080060;

		public static final int survey_MultiplEchoice = 0x7f08006a;

		public static final int survey_commit = 0x7f08006d;

		public static final int survey_judge = 0x7f08006b;

		public static final int survey_radio = 0x7f080069;

		public static final int survey_tishi = 0x7f08006c;

		public static final int tasklist = 0x7f080008;

		public static final int teacherinfo = 0x7f080011;

		public static final int textV_home_empty = 0x7f080048;

		public static final int text_set = 0x7f08000d;

		public static final int this_stop = 0x7f080062;

		public static final int ticker_text = 0x7f080064;

		public static final int title = 0x7f080031;

		public static final int title_activity_class_intro = 0x7f080047;

		public static final int title_activity_exam_manage = 0x7f080057;

		public static final int title_activity_index = 0x7f080068;

		public static final int title_activity_lock_screen = 0x7f08004b;

		public static final int title_activity_show_pic = 0x7f080067;

		public static final int title_alert = 0x7f08004f;

		public static final int unlogin = 0x7f080019;

		public static final int unonline = 0x7f080033;

		public static final int up_photo_fail = 0x7f080072;

		public static final int updateapk = 0x7f080005;

		public static final int updateapkversion = 0x7f080007;

		public static final int uploads = 0x7f08000e;

		public static final int userhint = 0x7f08002d;

		public static final int username = 0x7f08001a;

		public static final int usernumber = 0x7f08000a;

		public static final int userpassword = 0x7f08001b;
	}

	public static final class style {
		public static final int AlertDialogCustom = 0x7f09000d;

		public static final int AnimationActivity = 0x7f090001;

		public static final int AppBaseTheme = 0x7f090000;

		public static final int AppStart_noTitleTheme = 0x7f09000f;

		public static final int AppTheme = 0x7f09000e;

		public static final int Dialog = 0x7f090014;

		public static final int H_TextViewLineStyle = 0x7f09001c;

		public static final int ListViewStyle = 0x7f09001d;

		public static final int MyDialogStyle = 0x7f090015;

		public static final int TextView_list_content = 0x7f09002a;

		public static final int TextView_list_title = 0x7f090029;

		public static final int TextView_main_choose = 0x7f090017;

		public static final int V_TextViewLineStyle = 0x7f09001b;

		public static final int activityAnimation = 0x7f090010;

		public static final int button_style = 0x7f090011;

		public static final int buttonstyle = 0x7f090024;

		public static final int editext_style = 0x7f09000c;

		public static final int image_view = 0x7f090007;

		public static final int imageBtn_main_choose = 0x7f090016;

		public static final int line_style = 0x7f09000a;

		public static final int ll_main_choose = 0x7f090018;

		public static final int login_style = 0x7f090012;

		public static final int not_empty_network_content = 0x7f09002b;

		public static final int popwin_anim_style = 0x7f090025;

		public static final int sdw_79351b = 0x7f090021;

		public static final int sdw_white = 0x7f090020;

		public static final int task_info = 0x7f090004;

		public static final int task_mc = 0x7f090005;

		public static final int task_text = 0x7f090003;

		public static final int tV_Frg_choose = 0x7f09001a;

		public static final int tV_HomeFrg_choose = 0x7f090019;

		public static final int tv_homeragment = 0x7f090026;

		public static final int tv_homeragment_econdary = 0x7f090028;

		public static final int tv_homeragment_username = 0x7f090027;

		public static final int text_15_666666_sdw = 0x7f090023;

		public static final int text_15_ffffff_sdw = 0x7f090022;

		public static final int text_16_666666 = 0x7f09001f;

		public static final int text_18_ffffff = 0x7f09001e;

		public static final int text_item = 0x7f090006;

		public static final int text_style = 0x7f090002;

		public static final int text_style_max = 0x7f090008;

		public static final int text_style_min = 0x7f090009;

		public static final int text_style_task_tishi = 0x7f09000b;

		public static final int textview_style_my_xuanzhe_ask_item = 0x7f090013;
	}

	public static final class styleable {
		public static final int[] CircleImageView = { 0x7f010006, 0x7f010007 };

		public static final int CircleImageView_border_color = 1;

		public static final int CircleImageView_border_width = 0;

		public static final int[] RoundProgressBar = { 0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004,
				0x7f010005 };

		public static final int RoundProgressBar_max = 5;

		public static final int RoundProgressBar_roundColor = 0;

		public static final int RoundProgressBar_roundProgressColor = 1;

		public static final int RoundProgressBar_roundTextColor = 3;

		public static final int RoundProgressBar_roundTextSize = 4;

		public static final int RoundProgressBar_roundWidth = 2;
	}

	public static final class menu {
		public static final int class_intro = 0x7f0b0000;

		public static final int exam_manage = 0x7f0b0001;

		public static final int index = 0x7f0b0002;

		public static final int lock_screen = 0x7f0b0003;

		public static final int main = 0x7f0b0004;

		public static final int show_pic = 0x7f0b0005;
	}
}
