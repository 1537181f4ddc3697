package com.syvolor.common;

/**
 * View IDs under type 0x08. Entry numbers skip values held by other IDs in the same app table, so
 * gaps are expected and a number means nothing beyond being unique.
 */
public final class R$id {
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
