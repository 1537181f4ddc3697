package com.syvolor.bhojpuribhajan;

public final class BuildConfig {
  public static final String APPLICATION_ID = "com.syvolor.bhojpuribhajan";
}
