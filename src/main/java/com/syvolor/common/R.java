package com.syvolor.common;

public final class R {
  /**
   * Color IDs share the 0x7f05 type prefix with the cardview colors, since both live in one app
   * table.
   */
  public static final class color {
    public static final int c_l_transparent_1 = 0x7f050063;

    public static final int c_p_text_2 = 0x7f05007d;

    public static final int c_white_1 = 0x7f0500c1;
  }

  /**
   * Dimension resource IDs. Each int packs package, type and entry: 0x7f0600af splits into package
   * 0x7f, type 0x06 and entry 0x00af.
   */
  public static final class dimen {
    /**
     * Values must match the compiled resource table, so never edit them by hand; they shift when
     * resources are added or removed.
     */
    public static final int banner_height = 0x7f06005b;

    public static final int d_p_applovin_banner_height_1 = 0x7f060069;

    public static final int d_p_applovin_banner_height_2 = 0x7f06006a;

    public static final int dimen_100_dp = 0x7f0600af;

    public static final int dimen_10_dp = 0x7f0600b0;

    public static final int dimen_110_dp = 0x7f0600b3;

    public static final int dimen_12_sp = 0x7f0600bb;

    public static final int dimen_16_sp = 0x7f0600cb;

    public static final int dimen_250_dp = 0x7f0600e3;

    public static final int dimen_260_dp = 0x7f0600e6;

    public static final int dimen_280_dp = 0x7f0600e8;

    public static final int dimen_290_dp = 0x7f0600ea;

    public static final int dimen_30_dp = 0x7f0600ee;

    public static final int dimen_50_dp = 0x7f060102;

    public static final int dimen_5_dp = 0x7f060107;

    public static final int dimen_60_dp = 0x7f060109;

    public static final int dimen_90_dp = 0x7f060118;

    /**
     * These are compile-time constants, so callers compiled against an older copy keep the old
     * number inlined.
     */
    public static final int qureka_1080 = 0x7f0602e7;

    public static final int qureka_1200 = 0x7f0602e8;

    public static final int qureka_1280 = 0x7f0602e9;

    public static final int qureka_200 = 0x7f0602ea;

    public static final int qureka_250 = 0x7f0602eb;

    public static final int qureka_300 = 0x7f0602ec;

    public static final int qureka_320 = 0x7f0602ed;

    public static final int qureka_360 = 0x7f0602ee;

    public static final int qureka_400 = 0x7f0602ef;

    public static final int qureka_470 = 0x7f0602f0;

    public static final int qureka_474 = 0x7f0602f1;

    public static final int qureka_480 = 0x7f0602f2;

    public static final int qureka_50 = 0x7f0602f3;

    public static final int qureka_500 = 0x7f0602f4;

    public static final int qureka_506 = 0x7f0602f5;

    public static final int qureka_512 = 0x7f0602f6;

    public static final int qureka_55 = 0x7f0602f7;

    public static final int qureka_640 = 0x7f0602f8;

    public static final int qureka_708 = 0x7f0602f9;

    public static final int qureka_720 = 0x7f0602fa;

    public static final int qureka_800 = 0x7f0602fb;

    public static final int qureka_900 = 0x7f0602fc;
  }

  /**
   * Drawable IDs use type byte 0x07 under package 0x7f.
   */
  public static final class drawable {
    public static final int v_net_disconnect = 0x7f0700f5;
  }

  /**
   * View IDs under type 0x08. Entry numbers skip values held by other IDs in the same app table, so
   * gaps are expected and a number means nothing beyond being unique.
   */
  public static final class id {
    public static final int x_ad = 0x7f0801e5;

    public static final int x_ad_body_1 = 0x7f0801e7;

    public static final int x_appbar = 0x7f0801ea;

    public static final int x_background_view = 0x7f0801eb;

    public static final int x_banner_1 = 0x7f0801ed;

    public static final int x_body = 0x7f0801ee;

    public static final int x_cancel = 0x7f0801f2;

    public static final int x_code = 0x7f0801f5;

    public static final int x_image = 0x7f080203;

    public static final int x_item_image = 0x7f080208;

    public static final int x_item_info = 0x7f080209;

    public static final int x_logo = 0x7f08020d;

    public static final int x_ok = 0x7f080214;

    public static final int x_progress = 0x7f080219;

    public static final int x_retry = 0x7f08021d;

    public static final int x_text = 0x7f080226;

    public static final int x_text_loading = 0x7f080227;

    public static final int x_toolbar = 0x7f080229;

    public static final int x_toolbar_container = 0x7f08022a;
  }

  /**
   * Layout IDs under type 0x0b; refer to them by name, since the numbers can change between builds.
   */
  public static final class layout {
    public static final int l_a_network = 0x7f0b0030;

    public static final int l_control_progress = 0x7f0b003a;

    public static final int l_license_popup = 0x7f0b0045;

    public static final int l_qureka_dialog = 0x7f0b004a;

    public static final int l_simple_popup = 0x7f0b004c;

    public static final int l_toolbar_item_1 = 0x7f0b004f;

    public static final int l_zoomable_image_view = 0x7f0b0055;
  }

  /**
   * Mipmap IDs have their own type 0x0d, separate from drawable type 0x07.
   */
  public static final class mipmap {
    public static final int i_fix = 0x7f0d0004;
  }

  /**
   * String IDs under type 0x10. The int is only an index into the resource table; the text comes
   * from a Resources or Context lookup.
   */
  public static final class string {
    /**
     * Entry numbers rise in name order within this type.
     */
    public static final int s_admob_banner_qa = 0x7f1000b5;

    public static final int s_admob_interstitial_qa = 0x7f1000b6;

    public static final int s_checking_license = 0x7f1000be;

    public static final int s_choose_one = 0x7f1000bf;

    public static final int s_device = 0x7f1000c6;

    public static final int s_dont_delete = 0x7f1000c8;

    public static final int s_download_in_progress = 0x7f1000c9;

    public static final int s_exit = 0x7f1000cd;

    public static final int s_install_google_play_store = 0x7f1000d7;

    public static final int s_no_app_to_handle_this_file = 0x7f1000ed;

    public static final int s_no_internet_connection = 0x7f1000ef;

    public static final int s_oops_something_wrong_with_the_url = 0x7f1000f3;

    public static final int s_os = 0x7f1000f5;

    public static final int s_please_check_your_net_connection_and_try_again = 0x7f1000f9;

    public static final int s_please_enable_x = 0x7f1000fa;

    public static final int s_please_install_x = 0x7f1000fd;

    public static final int s_resolution = 0x7f100106;

    public static final int s_retry = 0x7f100107;

    public static final int s_update = 0x7f100124;

    public static final int s_url_market_details = 0x7f100125;

    public static final int s_url_playstore_app = 0x7f100127;
  }

  /**
   * Style IDs use type 0x11, the same as the cardview styles.
   */
  public static final class style {
    public static final int AppTheme_Toolbar_Subtitle = 0x7f11000f;

    public static final int AppTheme_Toolbar_TitleText = 0x7f110010;

    public static final int PopupAppearanceTransparent = 0x7f11014d;

    public static final int PopupTheme_RectangleWhite = 0x7f11014f;
  }
}
