package com.talterio.timetablev4;

public final class BuildConfig {
    public final static boolean DEBUG = Boolean.parseBoolean("true");
}
