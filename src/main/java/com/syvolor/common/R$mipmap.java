package com.syvolor.common;

/**
 * Mipmap IDs have their own type 0x0d, separate from drawable type 0x07.
 */
public final class R$mipmap {
  public static final int i_fix = 0x7f0d0004;
}
