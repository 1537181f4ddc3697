package com.syvolor.common;

/**
 * Color IDs share the 0x7f05 type prefix with the cardview colors, since both live in one app
 * table.
 */
public final class R$color {
  public static final int c_l_transparent_1 = 0x7f050063;

  public static final int c_p_text_2 = 0x7f05007d;

  public static final int c_white_1 = 0x7f0500c1;
}
