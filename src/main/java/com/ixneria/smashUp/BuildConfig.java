package com.ixneria.smashUp;

public final class BuildConfig {

    public final static boolean DEBUG = false;
}
