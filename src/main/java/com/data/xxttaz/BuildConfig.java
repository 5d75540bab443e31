package com.data.xxttaz;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
    public static final String APPLICATION_ID = "com.data.xxttaz";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 10100;
    public static final String VERSION_NAME = "1.0.1";
    public static final boolean LOG_MODE = false;
}
