package com.syvolor.common;

/**
 * String IDs under type 0x10. The int is only an index into the resource table; the text comes
 * from a Resources or Context lookup.
 */
public final class R$string {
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
