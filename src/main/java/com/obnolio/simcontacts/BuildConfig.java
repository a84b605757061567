package com.obnolio.simcontacts;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
