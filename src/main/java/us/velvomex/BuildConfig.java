package us.velvomex;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
