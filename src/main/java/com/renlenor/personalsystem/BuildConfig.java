package com.renlenor.personalsystem;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
