package com.hikvision.carservice;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.hikvision.lc.mcmk";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "maoming";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "0.0.1";
  public static final String HIK_SERVER_URL = "https://api.parking-service.example/";
  public static final String SERVER_URL = "https://server.parking-vendor.example/";
}
