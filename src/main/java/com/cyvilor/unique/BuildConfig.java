package com.cyvilor.unique;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.cyvilor.unique";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1606459851;
  public static final String VERSION_NAME = "2.4.0";
  public static final String LAUNCH_URL = "http://192.168.0.2:8098/dist/index.js";
  public static final String LOCAL_URL = "file://assets/index.js";
  public static final boolean launch_locally = true;
  public static final String WEBSOCKET_URL = "ws://ws.host.example:8098";
}
