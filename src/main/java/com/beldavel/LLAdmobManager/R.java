package com.beldavel.LLAdmobManager;

public final class R {
  public static final class array {
  }
  public static final class attr {
    public static final int adSize=0x7f010021;
    public static final int adSizes=0x7f010022;
    public static final int adUnitId=0x7f010023;
    public static final int buttonSize=0x7f0100ef;
    public static final int circleCrop=0x7f0100d1;
    public static final int colorScheme=0x7f0100f0;
    public static final int imageAspectRatio=0x7f0100d0;
    public static final int imageAspectRatioAdjust=0x7f0100cf;
    public static final int scopeUris=0x7f0100f1;
  }
  public static final class color {
    public static final int common_google_signin_btn_text_dark=0x7f0b0073;
    public static final int common_google_signin_btn_text_dark_default=0x7f0b0001;
    public static final int common_google_signin_btn_text_dark_disabled=0x7f0b0002;
    public static final int common_google_signin_btn_text_dark_focused=0x7f0b0003;
    public static final int common_google_signin_btn_text_dark_pressed=0x7f0b0004;
    public static final int common_google_signin_btn_text_light=0x7f0b0074;
    public static final int common_google_signin_btn_text_light_default=0x7f0b0005;
    public static final int common_google_signin_btn_text_light_disabled=0x7f0b0006;
    public static final int common_google_signin_btn_text_light_focused=0x7f0b0007;
    public static final int common_google_signin_btn_text_light_pressed=0x7f0b0008;
    public static final int common_google_signin_btn_tint=0x7f0b0075;
  }
  public static final class dimen {
  }
  public static final class drawable {
    public static final int common_full_open_on_phone=0x7f02006e;
    public static final int common_google_signin_btn_icon_dark=0x7f02006f;
    public static final int common_google_signin_btn_icon_dark_focused=0x7f020070;
    public static final int common_google_signin_btn_icon_dark_normal=0x7f020071;
    public static final int common_google_signin_btn_icon_dark_normal_background=0x7f020072;
    public static final int common_google_signin_btn_icon_disabled=0x7f020073;
    public static final int common_google_signin_btn_icon_light=0x7f020074;
    public static final int common_google_signin_btn_icon_light_focused=0x7f020075;
    public static final int common_google_signin_btn_icon_light_normal=0x7f020076;
    public static final int common_google_signin_btn_icon_light_normal_background=0x7f020077;
    public static final int common_google_signin_btn_text_dark=0x7f020078;
    public static final int common_google_signin_btn_text_dark_focused=0x7f020079;
    public static final int common_google_signin_btn_text_dark_normal=0x7f02007a;
    public static final int common_google_signin_btn_text_dark_normal_background=0x7f02007b;
    public static final int common_google_signin_btn_text_disabled=0x7f02007c;
    public static final int common_google_signin_btn_text_light=0x7f02007d;
    public static final int common_google_signin_btn_text_light_focused=0x7f02007e;
    public static final int common_google_signin_btn_text_light_normal=0x7f02007f;
    public static final int common_google_signin_btn_text_light_normal_background=0x7f020080;
    public static final int googleg_disabled_color_18=0x7f020081;
    public static final int googleg_standard_color_18=0x7f020082;
    public static final int ic_plusone_medium_off_client=0x7f020084;
    public static final int ic_plusone_small_off_client=0x7f020085;
    public static final int ic_plusone_standard_off_client=0x7f020086;
    public static final int ic_plusone_tall_off_client=0x7f020087;
  }
  public static final class id {
    public static final int adjust_height=0x7f0c0028;
    public static final int adjust_width=0x7f0c0029;
    public static final int auto=0x7f0c0038;
    public static final int button=0x7f0c0041;
    public static final int center=0x7f0c0043;
    public static final int dark=0x7f0c0039;
    public static final int icon_only=0x7f0c0035;
    public static final int light=0x7f0c003a;
    public static final int none=0x7f0c0014;
    public static final int normal=0x7f0c0010;
    public static final int radio=0x7f0c0066;
    public static final int standard=0x7f0c0036;
    public static final int text=0x7f0c000b;
    public static final int text2=0x7f0c000c;
    public static final int wide=0x7f0c0037;
    public static final int wrap_content=0x7f0c0020;
  }
  public static final class integer {
    public static final int google_play_services_version=0x7f0d0004;
  }
  public static final class layout {
  }
  public static final class raw {
  }
  public static final class string {
    public static final int app_name=0x7f070050;
    public static final int common_google_play_services_enable_button=0x7f070028;
    public static final int common_google_play_services_enable_text=0x7f070029;
    public static final int common_google_play_services_enable_title=0x7f07002a;
    public static final int common_google_play_services_install_button=0x7f07002b;
    public static final int common_google_play_services_install_text=0x7f07002c;
    public static final int common_google_play_services_install_title=0x7f07002d;
    public static final int common_google_play_services_notification_channel_name=0x7f07002e;
    public static final int common_google_play_services_notification_ticker=0x7f07002f;
    public static final int common_google_play_services_unknown_issue=0x7f070030;
    public static final int common_google_play_services_unsupported_text=0x7f070031;
    public static final int common_google_play_services_update_button=0x7f070032;
    public static final int common_google_play_services_update_text=0x7f070033;
    public static final int common_google_play_services_update_title=0x7f070034;
    public static final int common_google_play_services_updating_text=0x7f070035;
    public static final int common_google_play_services_wear_update_text=0x7f070036;
    public static final int common_open_on_phone=0x7f070037;
    public static final int common_signin_button_text=0x7f070038;
    public static final int common_signin_button_text_long=0x7f070039;
    public static final int s1=0x7f07003a;
    public static final int s2=0x7f07003b;
    public static final int s3=0x7f07003c;
    public static final int s4=0x7f07003d;
    public static final int s5=0x7f07003e;
    public static final int s6=0x7f07003f;
    public static final int s7=0x7f070040;
  }
  public static final class style {
    public static final int Theme_IAPTheme=0x7f09011c;
  }
  public static final class styleable {
    public static final int[] AdsAttrs={ 0x7f010021, 0x7f010022, 0x7f010023 };
    public static final int AdsAttrs_adSize=0;
    public static final int AdsAttrs_adSizes=1;
    public static final int AdsAttrs_adUnitId=2;
    public static final int[] LoadingImageView={ 0x7f0100cf, 0x7f0100d0, 0x7f0100d1 };
    public static final int LoadingImageView_circleCrop=2;
    public static final int LoadingImageView_imageAspectRatio=1;
    public static final int LoadingImageView_imageAspectRatioAdjust=0;
    public static final int[] SignInButton={ 0x7f0100ef, 0x7f0100f0, 0x7f0100f1 };
    public static final int SignInButton_buttonSize=0;
    public static final int SignInButton_colorScheme=1;
    public static final int SignInButton_scopeUris=2;
  }
}
