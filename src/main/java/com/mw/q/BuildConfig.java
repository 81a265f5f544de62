package com.mw.q;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
