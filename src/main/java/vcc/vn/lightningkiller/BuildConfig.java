package vcc.vn.lightningkiller;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
