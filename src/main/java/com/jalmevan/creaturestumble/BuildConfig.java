package com.jalmevan.creaturestumble;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
