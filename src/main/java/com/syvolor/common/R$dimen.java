package com.syvolor.common;

/**
 * Dimension resource IDs. Each int packs package, type and entry: 0x7f0600af splits into package
 * 0x7f, type 0x06 and entry 0x00af.
 */
public final class R$dimen {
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
