package com.syvolor.common;

/**
 * Layout IDs under type 0x0b; refer to them by name, since the numbers can change between builds.
 */
public final class R$layout {
  public static final int l_a_network = 0x7f0b0030;

  public static final int l_control_progress = 0x7f0b003a;

  public static final int l_license_popup = 0x7f0b0045;

  public static final int l_qureka_dialog = 0x7f0b004a;

  public static final int l_simple_popup = 0x7f0b004c;

  public static final int l_toolbar_item_1 = 0x7f0b004f;

  public static final int l_zoomable_image_view = 0x7f0b0055;
}
