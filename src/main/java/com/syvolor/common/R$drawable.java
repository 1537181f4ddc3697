package com.syvolor.common;

/**
 * Drawable IDs use type byte 0x07 under package 0x7f.
 */
public final class R$drawable {
  public static final int v_net_disconnect = 0x7f0700f5;
}
