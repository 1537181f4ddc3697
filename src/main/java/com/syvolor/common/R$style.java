package com.syvolor.common;

/**
 * Style IDs use type 0x11, the same as the cardview styles.
 */
public final class R$style {
  public static final int AppTheme_Toolbar_Subtitle = 0x7f11000f;

  public static final int AppTheme_Toolbar_TitleText = 0x7f110010;

  public static final int PopupAppearanceTransparent = 0x7f11014d;

  public static final int PopupTheme_RectangleWhite = 0x7f11014f;
}
