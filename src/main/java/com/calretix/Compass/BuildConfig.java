package com.calretix.Compass;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
