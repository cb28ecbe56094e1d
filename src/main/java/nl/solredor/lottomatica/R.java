package nl.solredor.lottomatica;

public final class R {
	public static final class attr {
		public static final int adSize = 0x7f010000;
		public static final int adSizes = 0x7f010001;
		public static final int adUnitId = 0x7f010002;
		public static final int buttonSize = 0x7f010003;
		public static final int circleCrop = 0x7f010004;
		public static final int colorScheme = 0x7f010005;
		public static final int imageAspectRatio = 0x7f010006;
		public static final int imageAspectRatioAdjust = 0x7f010007;
		public static final int scopeUris = 0x7f010008;
	}
	public static final class color {
		public static final int common_google_signin_btn_text_dark = 0x7f020000;
		public static final int common_google_signin_btn_text_dark_default = 0x7f020001;
		public static final int common_google_signin_btn_text_dark_disabled = 0x7f020002;
		public static final int common_google_signin_btn_text_dark_focused = 0x7f020003;
		public static final int common_google_signin_btn_text_dark_pressed = 0x7f020004;
		public static final int common_google_signin_btn_text_light = 0x7f020005;
		public static final int common_google_signin_btn_text_light_default = 0x7f020006;
		public static final int common_google_signin_btn_text_light_disabled = 0x7f020007;
		public static final int common_google_signin_btn_text_light_focused = 0x7f020008;
		public static final int common_google_signin_btn_text_light_pressed = 0x7f020009;
		public static final int common_google_signin_btn_tint = 0x7f02000a;
	}
	public static final class drawable {
		public static final int backgroundstate = 0x7f030000;
		public static final int common_full_open_on_phone = 0x7f030001;
		public static final int common_google_signin_btn_icon_dark = 0x7f030002;
		public static final int common_google_signin_btn_icon_dark_focused = 0x7f030003;
		public static final int common_google_signin_btn_icon_dark_normal = 0x7f030004;
		public static final int common_google_signin_btn_icon_dark_normal_background = 0x7f030005;
		public static final int common_google_signin_btn_icon_disabled = 0x7f030006;
		public static final int common_google_signin_btn_icon_light = 0x7f030007;
		public static final int common_google_signin_btn_icon_light_focused = 0x7f030008;
		public static final int common_google_signin_btn_icon_light_normal = 0x7f030009;
		public static final int common_google_signin_btn_icon_light_normal_background = 0x7f03000a;
		public static final int common_google_signin_btn_text_dark = 0x7f03000b;
		public static final int common_google_signin_btn_text_dark_focused = 0x7f03000c;
		public static final int common_google_signin_btn_text_dark_normal = 0x7f03000d;
		public static final int common_google_signin_btn_text_dark_normal_background = 0x7f03000e;
		public static final int common_google_signin_btn_text_disabled = 0x7f03000f;
		public static final int common_google_signin_btn_text_light = 0x7f030010;
		public static final int common_google_signin_btn_text_light_focused = 0x7f030011;
		public static final int common_google_signin_btn_text_light_normal = 0x7f030012;
		public static final int common_google_signin_btn_text_light_normal_background = 0x7f030013;
		public static final int diecielotto = 0x7f030014;
		public static final int eurosmall = 0x7f030015;
		public static final int googleg_disabled_color_18 = 0x7f030016;
		public static final int googleg_standard_color_18 = 0x7f030017;
		public static final int ic_action_search = 0x7f030018;
		public static final int ic_launcher = 0x7f030019;
		public static final int lotomaticasmall = 0x7f03001a;
		public static final int sq_br_next_small = 0x7f03001b;
		public static final int sq_br_prev_small = 0x7f03001c;
	}

	public static final class id {
		public static final int EditText01 = 0x7f040000;
		public static final int EditText02 = 0x7f040001;
		public static final int EditText03 = 0x7f040002;
		public static final int EditText04 = 0x7f040003;
		public static final int EditText05 = 0x7f040004;
		public static final int LinearLayout01 = 0x7f040005;
		public static final int TextView01 = 0x7f040006;
		public static final int adView = 0x7f040007;
		public static final int adjust_height = 0x7f040008;
		public static final int adjust_width = 0x7f040009;
		public static final int auto = 0x7f04000a;
		public static final int dark = 0x7f04000b;
		public static final int diecielottoHeaderTextView = 0x7f04000c;
		public static final int diecielottoImageView = 0x7f04000d;
		public static final int diecielottoTableLayout = 0x7f04000e;
		public static final int editText1 = 0x7f04000f;
		public static final int editText2 = 0x7f040010;
		public static final int editText3 = 0x7f040011;
		public static final int editText4 = 0x7f040012;
		public static final int editText5 = 0x7f040013;
		public static final int errorTextView = 0x7f040014;
		public static final int extractionNameTextView = 0x7f040015;
		public static final int icon_only = 0x7f040016;
		public static final int image = 0x7f040017;
		public static final int imageView1 = 0x7f040018;
		public static final int layout_root = 0x7f040019;
		public static final int light = 0x7f04001a;
		public static final int linearLayout1 = 0x7f04001b;
		public static final int menu_settings = 0x7f04001c;
		public static final int nextButton = 0x7f04001d;
		public static final int none = 0x7f04001e;
		public static final int okButton = 0x7f04001f;
		public static final int prevButton = 0x7f040020;
		public static final int resultsTableLayout = 0x7f040021;
		public static final int scrollView1 = 0x7f040022;
		public static final int standard = 0x7f040023;
		public static final int text = 0x7f040024;
		public static final int textView1 = 0x7f040025;
		public static final int textView2 = 0x7f040026;
		public static final int textView3 = 0x7f040027;
		public static final int wide = 0x7f040028;
	}

	public static final class integer {
		public static final int google_play_services_version = 0x7f050000;
	}

	public static final class layout {
		public static final int activity_main = 0x7f060000;
		public static final int ajuto_dialog = 0x7f060001;
	}

	public static final class menu {
		public static final int activity_main = 0x7f070000;
	}

	public static final class string {
		public static final int ajuto = 0x7f080000;
		public static final int ajuto1 = 0x7f080001;
		public static final int ajuto2 = 0x7f080002;
		public static final int ajuto3 = 0x7f080003;
		public static final int app_name = 0x7f080004;
		public static final int common_google_play_services_enable_button = 0x7f080005;
		public static final int common_google_play_services_enable_text = 0x7f080006;
		public static final int common_google_play_services_enable_title = 0x7f080007;
		public static final int common_google_play_services_install_button = 0x7f080008;
		public static final int common_google_play_services_install_text = 0x7f080009;
		public static final int common_google_play_services_install_title = 0x7f08000a;
		public static final int common_google_play_services_notification_ticker = 0x7f08000b;
		public static final int common_google_play_services_unknown_issue = 0x7f08000c;
		public static final int common_google_play_services_unsupported_text = 0x7f08000d;
		public static final int common_google_play_services_update_button = 0x7f08000e;
		public static final int common_google_play_services_update_text = 0x7f08000f;
		public static final int common_google_play_services_update_title = 0x7f080010;
		public static final int common_google_play_services_updating_text = 0x7f080011;
		public static final int common_google_play_services_wear_update_text = 0x7f080012;
		public static final int common_open_on_phone = 0x7f080013;
		public static final int common_signin_button_text = 0x7f080014;
		public static final int common_signin_button_text_long = 0x7f080015;
		public static final int default_web_client_id = 0x7f080016;
		public static final int diecielottoheader = 0x7f080017;
		public static final int error = 0x7f080018;
		public static final int error_tryagain = 0x7f080019;
		public static final int firebase_database_url = 0x7f08001a;
		public static final int gcm_defaultSenderId = 0x7f08001b;
		public static final int google_api_key = 0x7f08001c;
		public static final int google_app_id = 0x7f08001d;
		public static final int google_crash_reporting_api_key = 0x7f08001e;
		public static final int google_storage_bucket = 0x7f08001f;
		public static final int ilnumeri = 0x7f080020;
		public static final int ilnumeri2 = 0x7f080021;
		public static final int incorso = 0x7f080022;
		public static final int logo = 0x7f080023;
		public static final int menu_settings = 0x7f080024;
		public static final int momento = 0x7f080025;
		public static final int okButton = 0x7f080026;
		public static final int s1 = 0x7f080027;
		public static final int s2 = 0x7f080028;
		public static final int s3 = 0x7f080029;
		public static final int s4 = 0x7f08002a;
		public static final int s5 = 0x7f08002b;
		public static final int s6 = 0x7f08002c;
		public static final int title_activity_main = 0x7f08002d;
		public static final int ultima = 0x7f08002e;
	}

	public static final class style {
		public static final int AppTheme = 0x7f090000;
		public static final int Theme_IAPTheme = 0x7f090001;
	}

	public static final class styleable {
		public static final int[] AdsAttrs = { 0x7f010000, 0x7f010001, 0x7f010002 
		};
		public static final int AdsAttrs_adSize = 0;
		public static final int AdsAttrs_adSizes = 1;
		public static final int AdsAttrs_adUnitId = 2;
		public static final int[] LoadingImageView = { 0x7f010004, 0x7f010006, 0x7f010007 
		};
		public static final int LoadingImageView_circleCrop = 0;
		public static final int LoadingImageView_imageAspectRatio = 1;
		public static final int LoadingImageView_imageAspectRatioAdjust = 2;
		public static final int[] SignInButton = { 0x7f010003, 0x7f010005, 0x7f010008 
		};
		public static final int SignInButton_buttonSize = 0;
		public static final int SignInButton_colorScheme = 1;
		public static final int SignInButton_scopeUris = 2;
	}
}
