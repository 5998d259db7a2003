package com.elberio.tool.activity;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
